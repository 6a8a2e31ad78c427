package de.dalvorio.cxcommons.elf.common.layout;

import de.dalvorio.cxcommons.elf.common.message.Message;

/**
 * Layout which turns messages and exceptions into the text shown to the user.
 */
public interface ElfLayout {

    /**
     * Formats the given messages.
     * 
     * @param messages
     *            The messages to be formatted.
     * @return The text of the messages.
     */
    String format(Message... messages);

    /**
     * Formats the given exception.
     * 
     * @param t
     *            The exception to be formatted.
     * @return The text of the exception.
     */
    String format(Throwable t);
}
