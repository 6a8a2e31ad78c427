package de.dalvorio.cxcommons.elf.client.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.dalvorio.cxcommons.elf.common.layout.SimpleElfLayout;
import de.dalvorio.cxcommons.elf.common.message.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Tests of {@link SimpleDialogElfHandler}.
 */
public class SimpleDialogElfHandlerTest {

    /** Fails a test whose dialog is left open. */
    @Rule
    public final Timeout timeout = Timeout.seconds(30);

    /** The handler under test, asking Yes/No/Cancel questions by default. */
    private final SimpleDialogElfHandler handler = new SimpleDialogElfHandler(new SimpleElfLayout(), null,
            OptionType.YES_NO_CANCEL_OPTION);

    @Test
    public void handleMessageReturnsTheChosenOption() throws Exception {
        // handleMessage blocks until the user answers, so it runs on another thread while this one
        // presses the button.
        Future<OptionResultType> answer = ask(() -> handler.handleMessage(new Message("Save?")));
        ShowingDialog.press("No");
        assertEquals(OptionResultType.NO_OPTION, answer.get());

        // Option and dialog type given per call override the ones of the constructor.
        answer = ask(() -> handler.handleMessage(OptionType.OK_OPTION, DialogType.INFORMATION, new Message("Saved")));
        ShowingDialog.press("OK");
        // OK is reported as the same constant as Yes.
        assertEquals(OptionResultType.OK_YES_OPTION, answer.get());

        answer = ask(() -> handler.handleMessage(new Message("Quit?")));
        ShowingDialog.close();
        // Closing the dialog by its window gives null, not an option.
        assertNull(answer.get());
    }

    @Test
    public void handleHandsTheChosenOptionToTheCallback() throws Exception {
        final BlockingQueue<Object[]> results = new LinkedBlockingQueue<Object[]>();
        // handle does not wait for the answer; the callback gets it as a one-element array.
        handler.handle(results::add, new Message("Retry?"));

        ShowingDialog.press("Yes");
        // take() blocks until the callback has run.
        assertArrayEquals(new Object[] { OptionResultType.OK_YES_OPTION }, results.take());
    }

    /**
     * Asks the given question on a thread of its own, as an application's
     * model code would.
     * 
     * @param question
     *            The question.
     * @return The answer, once the user has given it.
     */
    private static Future<OptionResultType> ask(Callable<OptionResultType> question) {
        FutureTask<OptionResultType> retVal = new FutureTask<OptionResultType>(question);
        // If the dialog is never answered, the Timeout rule ends the test; get() rethrows a
        // failure of the question wrapped in an ExecutionException.
        new Thread(retVal).start();

        return retVal;
    }
}
