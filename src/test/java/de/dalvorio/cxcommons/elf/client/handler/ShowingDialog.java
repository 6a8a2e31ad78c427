package de.dalvorio.cxcommons.elf.client.handler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Test helper that waits for the showing dialog and works with it as a user
 * would.
 */
final class ShowingDialog {

    /** Not to be instantiated. */
    private ShowingDialog() {
    }

    /**
     * Waits until a dialog is showing.
     * 
     * @return The showing dialog.
     */
    static JDialog await() throws Exception {
        final JDialog[] retVal = new JDialog[1];
        // Polls every 20 ms with no limit of its own; the Timeout rule of the tests ends a wait
        // for a dialog that never shows.
        while (retVal[0] == null) {
            Thread.sleep(20);
            // Windows are read on the event dispatch thread, where Swing components are meant to
            // be accessed.
            SwingUtilities.invokeAndWait(() -> {
                for (Window curWindow : Window.getWindows()) {
                    // If several dialogs show, the last one in the order of Window.getWindows() is
                    // taken.
                    if (curWindow instanceof JDialog && curWindow.isShowing()) {
                        retVal[0] = (JDialog) curWindow;
                    }
                }
            });
        }

        return retVal[0];
    }

    /**
     * Presses the button with the given text in the showing dialog.
     * 
     * @param text
     *            The text of the button.
     */
    static void press(String text) throws Exception {
        // components() waits for a dialog first, so press works on a dialog that is still opening;
        // the first button with exactly this text is clicked.
        for (Component curComponent : components()) {
            if (curComponent instanceof JButton && text.equals(((JButton) curComponent).getText())) {
                // invokeAndWait returns only after the click and its listeners have run on the
                // event dispatch thread.
                SwingUtilities.invokeAndWait(((JButton) curComponent)::doClick);
                return;
            }
        }
        // Fails the test when the showing dialog has no button with this text.
        throw new AssertionError("No button " + text);
    }

    /**
     * Closes the showing dialog by its window, without a choice.
     */
    static void close() throws Exception {
        final JDialog dialog = await();
        // The event a window's close button sends, so no option button is pressed and the dialog's
        // close handling applies.
        SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
    }

    /**
     * Gets the texts of the labels in the showing dialog, in their order.
     * 
     * @return The label texts.
     */
    static List<String> labelTexts() throws Exception {
        List<String> retVal = new ArrayList<String>();
        for (Component curComponent : components()) {
            if (curComponent instanceof JLabel) {
                retVal.add(((JLabel) curComponent).getText());
            }
        }

        return retVal;
    }

    /**
     * Gets all components of the showing dialog, in their order.
     * 
     * @return The components.
     */
    private static List<Component> components() throws Exception {
        final JDialog dialog = await();
        final List<Component> retVal = new ArrayList<Component>();
        // Collected on the event dispatch thread, with the same reasoning as in await().
        SwingUtilities.invokeAndWait(() -> collect(dialog, retVal));

        return retVal;
    }

    /**
     * Adds the components within the given container to the given list.
     * 
     * @param container
     *            The container.
     * @param components
     *            The list of components.
     */
    private static void collect(Container container, List<Component> components) {
        // Depth first, each component before its children, so labelTexts() follows the order in
        // the dialog.
        for (Component curComponent : container.getComponents()) {
            components.add(curComponent);
            if (curComponent instanceof Container) {
                collect((Container) curComponent, components);
            }
        }
    }
}
