package de.dalvorio.cxcommons.elf.client.handler;

import javax.swing.JOptionPane;

/**
 * Option results can also be retrieved from {@link JOptionPane} class but these
 * values are not type safe.
 * 
 */
public enum OptionResultType {

    /**
     * The result of user interaction if the button was either "OK" or "Yes".
     */
    OK_YES_OPTION(JOptionPane.YES_OPTION),

    /** The result of user interaction if the button was "Cancel". */
    CANCEL_OPTION(JOptionPane.CANCEL_OPTION),

    /** The result of user interaction if the button was "No". */
    NO_OPTION(JOptionPane.NO_OPTION);

    /**
     * Value to be used for encoding the result of a modal dialog and will be
     * returned as a method parameter.
     */
    private int optionPaneOptionResultType = JOptionPane.DEFAULT_OPTION;

    /**
     * Creates a new instance of a {@code OptionResultType} object.
     * 
     * @param optionPaneOptionResultType
     *            Type of the result requested from modal dialog, based on the
     *            index values specified in JOptionPane class.
     */
    private OptionResultType(int optionPaneOptionResultType) {
        this.optionPaneOptionResultType = optionPaneOptionResultType;
    }

    /**
     * Get the result type for a given option.
     * 
     * @param option
     *            The option value used for determine the option result type.
     * @return The option result type, if not found {@code null}.
     */
    public static OptionResultType getOptionResultType(int option) {

        OptionResultType retVal = null;
        for (OptionResultType curType : OptionResultType.values()) {

            // In JOptionPane, YES_OPTION and OK_OPTION are both 0, so either maps to
            // OK_YES_OPTION. Any value with no constant, such as CLOSED_OPTION (-1) when the
            // window is closed, yields null.
            if (curType.optionPaneOptionResultType == option) {
                retVal = curType;
                break;
            }
        }

        return retVal;
    }
}
