package de.dalvorio.cxcommons.elf.client.handler;

import javax.swing.JOptionPane;

/**
 * This enumeration represents the types of dialogs which can be shown using
 * {@link DialogElfHandler} or {@link SimpleDialogElfHandler} implementations.
 * 
 */
public enum DialogType {

    /**
     * Modal dialog with error message type. In most look and feel
     * implementations a default error icon will be shown.
     */
    ERROR(JOptionPane.ERROR_MESSAGE),
    /**
     * Modal dialog with information message type. In most look and feel
     * implementations a default "i"-icon will be shown.
     */
    INFORMATION(JOptionPane.INFORMATION_MESSAGE),
    /**
     * Modal dialog with warning message type. In most look and feel
     * implementations a default warning icon will be shown.
     */
    WARNING(JOptionPane.WARNING_MESSAGE),
    /**
     * Modal dialog with question message type. In most look and feel
     * implementations a default question icon will be shown.
     */
    QUESTION(JOptionPane.QUESTION_MESSAGE),
    /**
     * Modal dialog with plain message type. In most look and feel
     * implementations no default icon will be shown.
     */
    PLAIN(JOptionPane.PLAIN_MESSAGE);

    /** Value to be used for showing a modal dialog. */
    private int optionPaneMessageType = JOptionPane.PLAIN_MESSAGE;

    /**
     * Creates a new instance of a {@code DialogType} object.
     * 
     * @param optionPaneMessageType
     *            Type of the modal dialog, based on the index values specified
     *            in JOptionPane class.
     */
    private DialogType(int optionPaneMessageType) {
        // The argument replaces the PLAIN_MESSAGE field initializer, so each constant holds
        // exactly the JOptionPane message type it was declared with.
        this.optionPaneMessageType = optionPaneMessageType;
    }

    /**
     * Gets the option pane message type value.
     * 
     * @return The message type value.
     */
    public int getMessageType() {
        // Passed unchanged as JOptionPane's messageType argument. It selects the look-and-feel
        // icon, not the buttons.
        return optionPaneMessageType;
    }
}
