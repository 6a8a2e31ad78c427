package de.dalvorio.cxcommons.elf.client.example;

import de.dalvorio.cxcommons.elf.client.handler.DialogElfHandler;
import de.dalvorio.cxcommons.elf.client.handler.DialogType;
import de.dalvorio.cxcommons.elf.client.handler.OptionResultType;
import de.dalvorio.cxcommons.elf.client.handler.OptionType;
import de.dalvorio.cxcommons.elf.client.handler.SimpleDialogElfHandler;
import de.dalvorio.cxcommons.elf.common.layout.ElfLayout;
import de.dalvorio.cxcommons.elf.common.layout.SimpleElfLayout;
import de.dalvorio.cxcommons.elf.common.message.Message;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Example of an application that shows its messages and errors to its user
 * with the ELF handlers.
 */
public class ElfExample {

    /**
     * Starts the example.
     * 
     * @param args
     *            Not used.
     */
    public static void main(String[] args) throws Exception {
        final ElfLayout layout = new SimpleElfLayout();

        // messages and an error, shown in one dialog, newest first
        final DialogElfHandler dialogHandler = new DialogElfHandler(layout, null, DialogType.INFORMATION, "ELF example");
        final CountDownLatch closed = new CountDownLatch(1);
        dialogHandler.handle(null, new Message("Connected to the server."), new Message("3 new documents."));
        dialogHandler.handle(results -> closed.countDown(), new IOException("Disk full"));
        closed.await();
        dialogHandler.close();

        // a question, waiting for the answer of the user
        final SimpleDialogElfHandler questionHandler = new SimpleDialogElfHandler(layout, null,
                OptionType.YES_NO_CANCEL_OPTION, DialogType.QUESTION, "ELF example");
        final OptionResultType answer = questionHandler.handleMessage(new Message("Save the changes?"));
        System.out.println("The user chose: " + answer);
    }
}
