package de.dalvorio.cxcommons.elf.client.handler;

import de.dalvorio.cxcommons.elf.common.handler.AbstractElfHandler;
import de.dalvorio.cxcommons.elf.common.handler.HandlerCallback;
import de.dalvorio.cxcommons.elf.common.layout.ElfLayout;
import de.dalvorio.cxcommons.elf.common.message.Message;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * ELF handler implementation which shows message to the user using a modal
 * dialog.
 * 
 */
public class DialogElfHandler extends AbstractElfHandler {

    /** The class specific logger. */
    private static final Logger logger = Logger.getLogger(DialogElfHandler.class);

    /** The message pane for display of messages. */
    private MessagePanel messagePanel;

    /** The modal dialog used by the handler. */
    private JDialog messageDialog;

    /** The callback list. */
    private List<HandlerCallback> callbackList = null;

    /**
     * Creates a dialog handler with title {@code null} and dialog type
     * {@link DialogType#PLAIN}.
     * 
     * @param messageLayout
     *            Layout of messages shown within dialog.
     */
    public DialogElfHandler(ElfLayout messageLayout) {
        this(messageLayout, null);
    }

    /**
     * Creates a dialog handler with title {@code null} and dialog type
     * {@link DialogType#PLAIN}.
     * 
     * @param messageLayout
     *            Layout of messages shown within dialog.
     * @param parent
     *            The owner of the dialog.
     */
    public DialogElfHandler(ElfLayout messageLayout, Frame parent) {
        this(messageLayout, parent, null);
    }

    /**
     * Creates a dialog handler with title {@code null}.
     * 
     * @param messageLayout
     *            Layout of messages shown within dialog.
     * @param parent
     *            The owner of the dialog.
     * @param dialogType
     *            Type of displayed dialog.
     */
    public DialogElfHandler(ElfLayout messageLayout, Frame parent, DialogType dialogType) {
        this(messageLayout, parent, dialogType, null);
    }

    /**
     * Initializes a new instance of a {@link DialogElfHandler} class.
     * 
     * @param messageLayout
     *            Layout of messages shown within dialog.
     * @param parent
     *            The owner of the dialog.
     * @param dialogType
     *            Style of displayed dialog.
     * @param title
     *            Tile of the dialog.
     */
    public DialogElfHandler(ElfLayout messageLayout, Frame parent, DialogType dialogType, String title) {
        // The one dialog and panel are built here and reused by every later handle call. New
        // messages are added to this panel instead of opening further windows.
        super(messageLayout);
        initDialog(parent, title, dialogType);
    }

    /**
     * Initializes the dialog.
     * 
     * @param frame
     *            Owner of the dialog.
     * @param title
     *            Title of the dialog.
     * @param dialogType
     *            Type of the dialog.
     */
    private void initDialog(Frame frame, String title, DialogType dialogType) {
        // A null type falls back to PLAIN, which is what the shorter constructors rely on when
        // they pass null.
        DialogType concreteDialogType = (dialogType != null) ? dialogType : DialogType.PLAIN;
        messagePanel = new MessagePanel();
        // A preferred size of 400 x 200 sets the initial size of the dialog. setResizable below
        // lets the user enlarge it when the history gets long.
        messagePanel.setPreferredSize(new Dimension(400, 200));
        // createDialog wraps the panel in a modal dialog with the option pane's default OK button.
        // Frame and title may both be null.
        messageDialog = new JOptionPane(messagePanel, concreteDialogType.getMessageType()).createDialog(frame, title);
        messageDialog.setResizable(true);
    }

    /**
     * Returns the history size of the shown messages.
     * 
     * @return The history size.
     */
    public int getHistorySize() {
        return messagePanel.getMessageHistorySize();
    }

    /**
     * Sets the history size of message shown within dialog. The default value
     * is {@code -1}, where a value < 1 will disable the limitation of message
     * history size.
     * 
     * @param messageHistorySize
     *            The history size of message shown within dialog.
     */
    public void setHistorySize(int messageHistorySize) {
        messagePanel.setMessageHistorySize(messageHistorySize);
    }

    /**
     * Adds a given message to the dialog.
     * 
     * @param message
     *            The message to be added.
     */
    private void addMessage(String message) {
        messagePanel.addMessage(message);
    }

    /**
     * Displays the dialog using a callback object which is executed when the
     * dialog is shown to the user.
     * 
     * @param callback
     *            The handler callback.
     */
    private void showMessageDialog(final HandlerCallback callback) {
        // Swing components must be touched on the EDT. From any other thread the request is queued
        // with invokeLater, and this method returns at once.
        if (SwingUtilities.isEventDispatchThread()) {
            showMessageDialogOnEDT(callback);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    showMessageDialogOnEDT(callback);
                }
            });
        }
    }

    /**
     * Displays the dialog using a callback object which is executed when the
     * dialog is shown to the user. Runs on EDT.
     * 
     * @param callback
     *            The handler callback.
     */
    private void showMessageDialogOnEDT(final HandlerCallback callback) {
        // The callback is queued before the visibility check. A call made while the dialog is
        // already open still has its callback run when that dialog closes.
        if (callback != null) {
            addHandlerCallback(callback);
        }

        // If the dialog is already showing, the new message simply appears in the open panel and
        // no second dialog is opened.
        if (!messageDialog.isVisible()) {
            // For a modal dialog this call blocks the EDT until the user closes it. Messages and
            // callbacks that arrive meanwhile are processed by the nested event loop and go into
            // the same panel and list.
            messageDialog.setVisible(true);

            // The queued callbacks are taken and run only here, after the dialog has closed.
            final List<HandlerCallback> uncoupledCallbackList = uncoupleCallbackList();
            if (uncoupledCallbackList != null) {
                executeCallbacks(uncoupledCallbackList);
            }
        }
    }

    /**
     * Uncouples a list of callback objects.
     * 
     * @return The callback list.
     */
    private List<HandlerCallback> uncoupleCallbackList() {
        List<HandlerCallback> retVal;
        // The list is swapped out under the lock, so callbacks added after this point go into a
        // fresh list for the next showing. The result is null if nothing was queued.
        synchronized (this) {
            retVal = callbackList;
            callbackList = null;
        }

        return retVal;
    }

    /**
     * Adds a given callback object to the internal callback list.
     * 
     * @param callback
     *            The callback to be added.
     */
    private void addHandlerCallback(HandlerCallback callback) {
        synchronized (this) {
            if (callbackList == null) {
                callbackList = new ArrayList<HandlerCallback>();
            }
            callbackList.add(callback);
        }
    }

    @Override
    public void handle(final HandlerCallback callback, Message... messages) {
        String messageText = getMessageLayout().format(messages);
        handle(callback, messageText);
    }

    @Override
    public void handle(final HandlerCallback callback, Throwable t) {
        logger.error("Error delegated to handler", t);

        String messageText = getExceptionLayout().format(t);
        handle(callback, messageText);
    }

    /**
     * Shows the given message to the user.
     * 
     * @param callback
     *            Callback object, executed when the message is shown.
     * @param message
     *            The message to be shown.
     */
    private void handle(HandlerCallback callback, String message) {
        // Off the EDT both steps are posted in this order, and invokeLater keeps that order, so
        // the label exists before the dialog is shown.
        addMessage(message);
        showMessageDialog(callback);
    }

    @Override
    public void close() {
        messageDialog.dispose();
    }

    /**
     * Execute each callback within a given list of callback object. The
     * execution order is equal to the list of callback object.
     * 
     * @param callbackList
     *            The list of callback objects.
     */
    private static void executeCallbacks(final List<HandlerCallback> callbackList) {
        if (callbackList != null) {
            // Each callback gets its own new thread, so a slow callback blocks neither the EDT nor
            // the other callbacks. The threads start in list order but may finish in any order.
            // Null entries are skipped.
            for (HandlerCallback curCb : callbackList) {
                if (curCb != null)
                    createHandlerCallbackThread(curCb).start();
            }
        }
    }

    /**
     * Creates a new callback thread (not started).
     * 
     * @param callback
     *            The callback object used within the thread.
     * @return The callback thread.
     */
    private static Thread createHandlerCallbackThread(HandlerCallback callback) {
        return new Thread(new HandlerCallbackRunnable(callback));
    }

    /** Runnable class for handler callback. */
    private static final class HandlerCallbackRunnable implements Runnable {

        /** Used callback object. */
        private final HandlerCallback callback;

        /**
         * Constructor.
         * 
         * @param callback
         *            Callback to be executed using {@link #run()} method.
         */
        public HandlerCallbackRunnable(HandlerCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (callback != null) {
                // The callback always receives null, because this dialog collects no user choice.
                callback.handlerFinished(null);
            }
        }

    }

}
