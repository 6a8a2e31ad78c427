package de.dalvorio.cxcommons.elf.common.handler;

import de.dalvorio.cxcommons.elf.common.layout.ElfLayout;
import de.dalvorio.cxcommons.elf.common.layout.SimpleElfLayout;
import de.dalvorio.cxcommons.elf.common.message.Message;

/**
 * Base class of the ELF handlers, which show the messages and errors of an
 * application to its user.
 */
public abstract class AbstractElfHandler {

    /** The layout of the handled messages. */
    private final ElfLayout messageLayout;

    /** The layout of the handled exceptions. */
    private final ElfLayout exceptionLayout = new SimpleElfLayout();

    /**
     * Initializes a new handler.
     * 
     * @param messageLayout
     *            Layout of the handled messages.
     */
    protected AbstractElfHandler(ElfLayout messageLayout) {
        // Stored as given; there is no null check here.
        this.messageLayout = messageLayout;
    }

    /**
     * Gets the layout of the handled messages.
     * 
     * @return The message layout.
     */
    public ElfLayout getMessageLayout() {
        return messageLayout;
    }

    /**
     * Gets the layout of the handled exceptions.
     * 
     * @return The exception layout.
     */
    public ElfLayout getExceptionLayout() {
        // Always a SimpleElfLayout, whatever message layout the subclass passes, and it cannot be
        // replaced since the field is private and final.
        return exceptionLayout;
    }

    /**
     * Handles the given exception without a callback.
     * 
     * @param t
     *            The exception to be handled.
     */
    public void handle(Throwable t) {
        // Passes a null callback, so nothing is called back; implementations of the two-argument
        // overload must accept null there.
        handle(null, t);
    }

    /**
     * Handles the given messages.
     * 
     * @param callback
     *            Callback executed when the handling was done, could be
     *            {@code null}.
     * @param messages
     *            The messages to be handled.
     */
    public abstract void handle(HandlerCallback callback, Message... messages);

    /**
     * Handles the given exception.
     * 
     * @param callback
     *            Callback executed when the handling was done, could be
     *            {@code null}.
     * @param t
     *            The exception to be handled.
     */
    public abstract void handle(HandlerCallback callback, Throwable t);

    /**
     * Closes the handler and frees its resources.
     */
    public abstract void close();
}
