package de.dalvorio.cxcommons.elf.common.layout;

import de.dalvorio.cxcommons.elf.common.message.Message;

/**
 * Plain layout: several messages are shown as their texts, one per line (as
 * HTML, which both a {@code JOptionPane} and a {@code JLabel} show on separate
 * lines); an exception as its class name and message.
 */
public class SimpleElfLayout implements ElfLayout {

    @Override
    public String format(Message... messages) {
        // An empty array gives "<html></html>".
        StringBuilder retVal = new StringBuilder("<html>");
        String separator = "";
        for (Message curMessage : messages) {
            retVal.append(separator);
            // A null text shows as "null", a null element throws NullPointerException. "&" is
            // replaced first so the "&lt;" added next stays intact.
            retVal.append(String.valueOf(curMessage.getText()).replace("&", "&amp;").replace("<", "&lt;"));
            separator = "<br>";
        }
        retVal.append("</html>");

        return retVal.toString();
    }

    @Override
    public String format(Throwable t) {
        // Class name, then ": " and the message if there is one.
        return t.toString();
    }
}
