package de.dalvorio.cxcommons.elf.client.handler;

import javax.swing.JOptionPane;

/**
 * This enumeration represents the option types of dialogs which can be shown
 * using {@link DialogElfHandler} or {@link SimpleDialogElfHandler}
 * implementations.
 * 
 */
public enum OptionType {

    /**
     * Modal dialog with default "OK" button. A return value of
     * {@code JOptionPane.OK_OPTION} should be treaded as
     * {@link OptionResultType#OK_YES_OPTION} value.
     */
    OK_OPTION(JOptionPane.OK_OPTION),
    /**
     * Modal dialog with default "Cancel" button. A return value of
     * {@code JOptionPane.CANCEL_OPTION} should be treaded as
     * {@link OptionResultType#CANCEL_OPTION} value.
     */
    CANCEL_OPTION(JOptionPane.CANCEL_OPTION),
    /**
     * Modal dialog with default "Yes" and "No" buttons. A return value of
     * {@code JOptionPane.YES_NO_OPTION} should be treaded as
     * {@link OptionResultType#OK_YES_OPTION} and {@link OptionResultType#NO_OPTION}
     * value.
     */
    YES_NO_OPTION(JOptionPane.YES_NO_OPTION),
    /**
     * Modal dialog with default "Yes", "No" and "Cancel" buttons. A return
     * value of {@code JOptionPane.YES_NO_CANCEL_OPTION} should be treaded as
     * {@link OptionResultType#OK_YES_OPTION}, {@link OptionResultType#NO_OPTION}
     * and {@link OptionResultType#CANCEL_OPTION}.
     */
    YES_NO_CANCEL_OPTION(JOptionPane.YES_NO_CANCEL_OPTION),
    /**
     * Modal dialog with default "OK" and "Cancel" buttons. A return value of
     * {@code JOptionPane.OK_CANCEL_OPTION} should be treaded as
     * {@link OptionResultType#OK_YES_OPTION} and
     * {@link OptionResultType#CANCEL_OPTION} value.
     */
    OK_CANCEL_OPTION(JOptionPane.OK_CANCEL_OPTION);

    /**
     * Value to be used for encoding local options and will be returned as a
     * method parameter.
     */
    private int optionPaneOptionType = JOptionPane.DEFAULT_OPTION;

    /**
     * Creates a new instance of a {@code OptionType} object.
     * 
     * @param optionPaneOptionType
     *            Type of the modal dialog, based on the index values specified
     *            in JOptionPane class.
     */
    private OptionType(int optionPaneOptionType) {
        // These ints overlap with result codes. OK_OPTION is 0 like YES_NO_OPTION, and
        // CANCEL_OPTION is 2 like OK_CANCEL_OPTION. Callers must therefore single out those two
        // constants before passing the value to JOptionPane as an option type.
        this.optionPaneOptionType = optionPaneOptionType;
    }

    /**
     * Gets the option pane option type value.
     * 
     * @return The option type value which can be used together with
     *         {@link JOptionPane} class.
     */
    public int getOptionType() {
        // For OK_OPTION and CANCEL_OPTION this is a result code rather than a button set.
        // SimpleDialogElfHandler reports that code directly as the result.
        return optionPaneOptionType;
    }
}
