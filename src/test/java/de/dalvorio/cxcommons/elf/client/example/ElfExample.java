package de.dalvorio.cxcommons.elf.client.example;

import de.dalvorio.cxcommons.elf.client.handler.DialogElfHandler;
import de.dalvorio.cxcommons.elf.client.handler.DialogType;
import de.dalvorio.cxcommons.elf.client.handler.OptionResultType;
import de.dalvorio.cxcommons.elf.client.handler.OptionType;
import de.dalvorio.cxcommons.elf.client.handler.SimpleDialogElfHandler;
import de.dalvorio.cxcommons.elf.client.logging.RemoteAppender;
import de.dalvorio.cxcommons.elf.common.layout.ElfLayout;
import de.dalvorio.cxcommons.elf.common.layout.SimpleElfLayout;
import de.dalvorio.cxcommons.elf.common.message.Message;
import de.dalvorio.cxcommons.elf.stubs.RemoteLoggingServiceStub;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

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
        // the application server (a stand-in) wants INFO and above; log4j sends to it
        new RemoteLoggingServiceStub(java.util.logging.Level.INFO).bind();
        // The service is bound before log4j is configured, so the remote appender finds it from
        // the start.
        PropertyConfigurator.configure(ElfExample.class.getResource("/example-log4j.properties"));
        RemoteAppender.setPrefix("[ElfExample]");
        final Logger logger = Logger.getLogger(ElfExample.class);
        logger.debug("Example started");
        logger.info("Showing the messages");

        final ElfLayout layout = new SimpleElfLayout();

        // messages and an error (the handler also logs it), shown in one dialog, newest first
        final DialogElfHandler dialogHandler = new DialogElfHandler(layout, null, DialogType.INFORMATION, "ELF example");
        // Counted down only by the callback of the exception below, since the messages are handled
        // without a callback.
        final CountDownLatch closed = new CountDownLatch(1);
        dialogHandler.handle(null, new Message("Connected to the server."), new Message("3 new documents."));
        dialogHandler.handle(results -> closed.countDown(), new IOException("Disk full"));
        // The main thread blocks here until the user dismisses the dialog, which runs the
        // callbacks.
        closed.await();
        // Closed only after the dialog was dismissed and the callback has run.
        dialogHandler.close();
        logger.debug("Messages shown");
        logger.info("Asking the user");

        // a question, waiting for the answer of the user
        final SimpleDialogElfHandler questionHandler = new SimpleDialogElfHandler(layout, null,
                OptionType.YES_NO_CANCEL_OPTION, DialogType.QUESTION, "ELF example");
        // Blocks until the user answers; the answer is null if the dialog is closed by its window.
        final OptionResultType answer = questionHandler.handleMessage(new Message("Save the changes?"));
        System.out.println("The user chose: " + answer);
    }
}
