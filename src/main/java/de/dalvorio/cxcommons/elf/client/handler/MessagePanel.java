package de.dalvorio.cxcommons.elf.client.handler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Deque;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Panel showing a scrollable history of messages, newest first.
 */
public class MessagePanel extends JPanel {

    private static final long serialVersionUID = -5090447054231438382L;

    /** The default font for the individual messages. */
    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 12);

    /**
     * Two-pointed queue (dequeue) used for storage of incoming message. New
     * entries are added to the beginning of the queue.
     */
    private final Deque<JLabel> messageHistory = new LinkedList<JLabel>();

    /** Constraints for adding a component to the message panel. */
    private final GridBagConstraints generalConstraints;

    /** The size of the message history, where < 1 means unlimited. */
    private int messageHistorySize = -1;

    /** The main dialog panel. */
    private JPanel mainPanel = null;

    /** The pane used for message display. */
    private JPanel messagePane = null;

    /**
     * Uses -1, so the history is unlimited until setMessageHistorySize is called.
     */
    public MessagePanel() {
        this(-1);
    }

    /**
     * Standard constructor.
     * 
     * @param history
     *            The maximum history size.
     */
    public MessagePanel(int history) {
        this.messageHistorySize = history;

        // One shared constraints object is reused for every label. With gridx fixed at 0 and gridy
        // left at RELATIVE, each label goes into the next row of a single column, anchored
        // top-left and not stretched.
        generalConstraints = new GridBagConstraints();
        generalConstraints.anchor = GridBagConstraints.NORTHWEST;
        generalConstraints.fill = GridBagConstraints.NONE;
        generalConstraints.gridx = 0;
        generalConstraints.weightx = 0.0d;
        generalConstraints.weighty = 0.0d;
        generalConstraints.insets = new Insets(10, 5, 5, 5);
        initUI();
    }

    /**
     * Initializes the message panel in terms of its GUI form.
     */
    private void initUI() {
        mainPanel = new JPanel();

        JScrollPane scrollPane = new JScrollPane();
        messagePane = new JPanel();
        messagePane.setLayout(new GridBagLayout());
        // Labels are placed inside the scroll pane, so a long history scrolls instead of growing
        // the dialog.
        scrollPane.setViewportView(messagePane);
        scrollPane.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        this.setLayout(new BorderLayout());
        this.add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * Adds a message for the user.
     * 
     * @param message
     *            The message to be added; {@code null} is ignored.
     */
    public void addMessage(final String message) {
        if (message != null) {
            // Off the EDT the label is added later through invokeLater, so the caller may return
            // before the message is visible.
            if (SwingUtilities.isEventDispatchThread()) {
                addMessageOnEDT(message);
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        addMessageOnEDT(message);
                    }
                });
            }

        }
    }

    /**
     * Adds a message for the user (on EDT).
     * 
     * @param message
     *            The message to be added.
     */
    private void addMessageOnEDT(final String message) {
        synchronized (this) {
            // A limit below 1 means unlimited. Otherwise the oldest entries at the tail are
            // dropped so that exactly the limit remains after the add. Example: limit 3 with 5
            // stored removes 5 - 3 + 1 = 3, leaving 2, and the new label makes 3.
            if (messageHistorySize > 0 && messageHistory.size() >= messageHistorySize) {
                int removeCount = (messageHistory.size() - messageHistorySize) + 1;
                for (int index = 0; index < removeCount; index++) {
                    messageHistory.removeLast();
                }
            }

            JLabel newLabel = new JLabel(message);
            newLabel.setFont(FONT);
            // The head of the deque is shown at the top, so the newest message appears first.
            messageHistory.addFirst(newLabel);
            updateMessagesOnEDT();
        }
    }

    /**
     * Updates all messages shown within content pane of the message panel.
     */
    private void updateMessagesOnEDT() {
        synchronized (this) {
            // The whole pane is rebuilt from the deque each time, which keeps the displayed order
            // in step with the history.
            messagePane.removeAll();
            for (JLabel label : messageHistory) {
                messagePane.add(label, generalConstraints);
            }
            mainPanel.invalidate();
            mainPanel.doLayout();
            mainPanel.revalidate();
        }
    }

    /**
     * Sets the size of the message history.
     * 
     * @param messageHistorySize
     *            The message history.
     */
    public void setMessageHistorySize(int messageHistorySize) {
        synchronized (this) {
            this.messageHistorySize = messageHistorySize;
            // The view is rebuilt only when the stored count reaches or exceeds the new limit. The
            // rebuild is queued to the EDT when called from another thread.
            if (this.messageHistorySize > 0 && messageHistory.size() >= this.messageHistorySize) {
                if (SwingUtilities.isEventDispatchThread()) {
                    updateMessagesOnEDT();
                } else {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            updateMessagesOnEDT();
                        }
                    });
                }
            }
        }
    }

    /**
     * Gets the history size of the shown messages. The default value is
     * {@code -1}, where a value {@code < 1} will disable the limitation of
     * message history size.
     * 
     * @return The message history size.
     */
    public int getMessageHistorySize() {
        return messageHistorySize;
    }

    /**
     * Gets the size of the message panel.
     * 
     * @return The message panel size.
     */
    public Dimension getMessageSize() {
        return messagePane.getSize();
    }
}
