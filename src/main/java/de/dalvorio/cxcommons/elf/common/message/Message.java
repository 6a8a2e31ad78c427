package de.dalvorio.cxcommons.elf.common.message;

/**
 * A message of an application which is shown to its user by an ELF handler.
 */
public class Message {

    /** The text of the message. */
    private final String text;

    /**
     * Creates a new message.
     * 
     * @param text
     *            The text of the message.
     */
    public Message(String text) {
        // The text may be null; SimpleElfLayout then shows it as "null".
        this.text = text;
    }

    /**
     * Gets the text of the message.
     * 
     * @return The message text.
     */
    public String getText() {
        return text;
    }
}
