package de.dalvorio.cxcommons.elf.client.handler;

import de.dalvorio.cxcommons.elf.common.handler.AbstractElfHandler;
import de.dalvorio.cxcommons.elf.common.handler.HandlerCallback;
import de.dalvorio.cxcommons.elf.common.layout.ElfLayout;
import de.dalvorio.cxcommons.elf.common.message.Message;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Enhanced ELF handler which shows message to the user using a modal dialog.
 * Full messages will be shown in the message dialog. The handler can be used in
 * two ways: An optional callback mechanism followed by a fire and forget
 * strategy (e.g. exceptions within EDT), where the execution of callback will
 * be confirmed by user interaction (yes/no options); or waiting of the handler
 * for the execution of the callback (e.g. failures within model code). The
 * default {@link SimpleDialogElfHandler#handle(HandlerCallback, Message...)}
 * and {@link SimpleDialogElfHandler#handle(HandlerCallback, Throwable)} methods
 * use only the first strategy in order to bring the UI back to state where it
 * can be used. If it is important to the UI that the user views all the
 * displayed messages, the thrown exceptions should be rethrown.
 * <p>
 * To waiting for the execution of the callback and to returning the selected
 * values, the methods
 * {@link SimpleDialogElfHandler#handleMessage(Message...)} or
 * {@link SimpleDialogElfHandler#handleMessage(OptionType, DialogType, Message...)}
 * or
 * {@link SimpleDialogElfHandler#handleMessage(Frame, OptionType, DialogType, String, Message...)}
 * should be used.
 * 
 */
public class SimpleDialogElfHandler extends AbstractElfHandler {

    /** The class specific logger. */
    private static final Logger logger = Logger.getLogger(SimpleDialogElfHandler.class);

    /** The default owner frame for the dialogs. Could be {@code null}. */
    private final Frame defaultOwner;

    /** The default option type for the dialogs. */
    private final OptionType defaultOptionType;

    /** The default dialog type for the dialogs. */
    private final DialogType defaultDialogType;

    /** The default title for the dialogs. Could be {@code null}. */
    private final String defaultTitle;

    /**
     * Creates a dialog handler with type {@link OptionType#OK_OPTION},
     * {@code null} owner and title and dialog type {@link DialogType#PLAIN}.
     * 
     * @param messageLayout
     *            Layout of messages shown within dialog.
     */
    public SimpleDialogElfHandler(ElfLayout messageLayout) {
        this(messageLayout, null);
    }

    /**
     * Creates a dialog handler with type {@link OptionType#OK_OPTION},
     * {@code null} title and dialog type {@link DialogType#PLAIN}.
     * 
     * @param messageLayout
     *            Layout of messages shown within dialog.
     * @param parent
     *            The parent window used by default.
     */
    public SimpleDialogElfHandler(ElfLayout messageLayout, Frame parent) {
        this(messageLayout, parent, null);
    }

    /**
     * Creates a dialog handler with title {@code null} dialog type
     * {@link DialogType#PLAIN}.
     * 
     * @param messageLayout
     *            Layout of messages shown within dialog.
     * @param parent
     *            The parent window used by default.
     * @param optionType
     *            The defined type of the option dialog.
     */
    public SimpleDialogElfHandler(ElfLayout messageLayout, Frame parent, OptionType optionType) {
        this(messageLayout, parent, optionType, null);
    }

    /**
     * Creates a dialog handler with title {@code null}.
     * 
     * @param messageLayout
     *            Layout of messages shown within dialog.
     * @param parent
     *            The parent window used by default.
     * @param optionType
     *            Style of the option displayed dialog.
     * @param dialogType
     *            Style of the shown dialog.
     */
    public SimpleDialogElfHandler(ElfLayout messageLayout, Frame parent, OptionType optionType, DialogType dialogType) {
        this(messageLayout, parent, optionType, dialogType, null);
    }

    /**
     * Initializes a new instance of a {@link SimpleDialogElfHandler} class.
     * 
     * @param messageLayout
     *            Layout of messages shown within dialog.
     * @param parent
     *            The parent window used by default.
     * @param optionType
     *            Style of the option displayed dialog.
     * @param dialogType
     *            Style of the shown dialog.
     * @param title
     *            Tile of the dialog.
     */
    public SimpleDialogElfHandler(ElfLayout messageLayout, Frame parent, OptionType optionType, DialogType dialogType,
            String title) {
        // Null option or dialog types are kept as null here. They are replaced by OK_OPTION and
        // PLAIN only when a dialog is shown. Owner and title may stay null.
        super(messageLayout);
        this.defaultOwner = parent;
        this.defaultOptionType = optionType;
        this.defaultDialogType = dialogType;
        this.defaultTitle = title;
    }

    @Override
    public void close() {
        // Not necessary - each dialog will be closed / disposed...
    }

    @Override
    public void handle(HandlerCallback callback, Message... messages) {
        String messageText = getMessageLayout().format(messages);
        handle(callback, messageText);
    }

    @Override
    public void handle(HandlerCallback callback, Throwable t) {
        logger.error("Error delegated to handler", t);

        String messageText = getExceptionLayout().format(t);
        handle(callback, messageText);
    }

    /** Internal class holding the result of the user interaction. */
    private static final class ResultContainer {
        /**
         * Holds the value set inside the invokeAndWait runnable, because an anonymous class cannot
         * assign the caller's local variable.
         */
        public OptionResultType resultType = null;
    }

    /**
     * Shows a given messages using the default parameters and waits for the
     * result of the user interaction. This method is not ment to be called on
     * the EDT.
     * 
     * @param messages
     *            The messages to be shown.
     * @return The result type.
     * 
     * @see #handleMessage(OptionType, DialogType, Message...)
     */
    public OptionResultType handleMessage(Message... messages) {
        return handleMessage(defaultOptionType, defaultDialogType, messages);
    }

    /**
     * Shows a given messages using the default parameters and waits for the
     * result of the user interaction. This method is not ment to be called on
     * the EDT.
     * 
     * @param optionType
     *            The defined type of the option dialog.
     * @param dialogType
     *            Style of the shown dialog.
     * @param message
     *            The messages to be shown.
     * @return The result type.
     * 
     * @see #handleMessage(OptionType, DialogType, Message...)
     */
    public OptionResultType handleMessage(OptionType optionType, DialogType dialogType, Message... messages) {
        return handleMessage(this.defaultOwner, optionType, dialogType, this.defaultTitle, messages);
    }

    /**
     * Handles the given messages and waits for the result of a user interaction
     * via option dialog.
     * 
     * @param owner
     *            The parent of the option dialog.
     * @param optionType
     *            The defined type of the option dialog.
     * @param dialogType
     *            Style of the shown dialog.
     * @param title
     *            Tile of the dialog.
     * @param message
     *            The messages to be shown.
     * @return The result type.
     * 
     * @see #handleMessage(OptionType, DialogType, Message...)
     */
    public OptionResultType handleMessage(final Frame owner, final OptionType optionType, final DialogType dialogType,
            final String title, final Message... messages) {

        // The text is formatted on the calling thread, before any switch to the EDT.
        final String messageText = getMessageLayout().format(messages);
        final OptionResultType result;

        // On the EDT the modal dialog is shown directly, and its nested event loop keeps the UI
        // responsive while this call waits.
        if (SwingUtilities.isEventDispatchThread()) {
            result = showConfirmDialogOnEDT(messageText, owner, optionType, dialogType, title);
        } else {
            final ResultContainer resultContainer = new ResultContainer();
            try {
                // invokeAndWait blocks the calling thread until the user closes the dialog. That
                // blocking is what lets this method return the user's choice.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        resultContainer.resultType = showConfirmDialogOnEDT(messageText, owner, optionType, dialogType,
                                title);
                    }
                });
            } catch (Exception e) {
                // If the wait is interrupted or the dialog code throws, null is returned and the
                // exception is also passed to handle(e).
                resultContainer.resultType = null;
                logger.error("Error occured", e);
                handle(e);
            }

            // Null also results when the window is closed without a button, because CLOSED_OPTION
            // has no OptionResultType.
            result = resultContainer.resultType;
        }

        return result;
    }

    /**
     * Shows the given message to the user using the default dialog settings.
     * 
     * @param callback
     *            Callback object, executed when the message is shown.
     * @param message
     *            The message to be shown.
     */
    private void handle(final HandlerCallback callback, final String message) {
        // Unlike handleMessage, this never waits. Off the EDT the dialog is queued and the caller
        // continues at once.
        if (SwingUtilities.isEventDispatchThread()) {
            handleOnEDT(callback, message);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    handleOnEDT(callback, message);
                }
            });
        }
    }

    /**
     * Handles the given {@code message} using a modal dialog.
     * 
     * @param callback
     *            The callback to be executed when the handling was done and the
     *            result was selected.
     * @param message
     *            The message to be shown.
     */
    private void handleOnEDT(final HandlerCallback callback, String message) {
        // Each call opens its own modal dialog, so several messages produce several dialogs, one
        // after another.
        OptionResultType optionResult = showConfirmDialogOnEDT(message, this.defaultOwner, this.defaultOptionType, this.defaultDialogType, this.defaultTitle);

        if (callback != null) {
            // Runs on the EDT after the dialog closes. The array always holds exactly one element,
            // which is null if the window was closed without a choice.
            callback.handlerFinished(new Object[] { optionResult });
        }
    }

    /**
     * Shows a dialog using given parameters.
     * 
     * @param message
     *            The message to be shown.
     * @param owner
     *            The parent of the option dialog.
     * @param optionType
     *            The defined type of the option dialog.
     * @param dialogType
     *            Style of the shown dialog.
     * @param title
     *            Tile of the dialog.
     * @return The result type.
     */
    private static OptionResultType showConfirmDialogOnEDT(final String message, final Frame owner,
            final OptionType optionType, final DialogType dialogType, final String title) {

        final OptionType usedOptionType = (optionType == null) ? OptionType.OK_OPTION : optionType;
        final DialogType usedDialogType = (dialogType == null) ? DialogType.PLAIN : dialogType;
        final int result;

        // As option types, the codes 0 and 2 would mean YES_NO and OK_CANCEL. These two are
        // therefore shown as plain message dialogs with only an OK button, and the stored code is
        // reported as the choice. The result is OK_YES_OPTION or CANCEL_OPTION even when the
        // window is just closed.
        if (usedOptionType == OptionType.CANCEL_OPTION || usedOptionType == OptionType.OK_OPTION) {
            JOptionPane.showMessageDialog(owner, message, title, usedDialogType.getMessageType());
            result = usedOptionType.getOptionType();
        } else {
            // Returns the code of the pressed button. Closing the window gives CLOSED_OPTION (-1),
            // which maps to null below.
            result = JOptionPane.showConfirmDialog(owner, message, title, usedOptionType.getOptionType(),
                    usedDialogType.getMessageType());
        }

        return OptionResultType.getOptionResultType(result);
    }

}
