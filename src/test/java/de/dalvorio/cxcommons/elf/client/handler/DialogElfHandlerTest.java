/*
 * Tests the dialog handler through the ShowingDialog helper, which finds the open dialog and reads
 * its labels or presses its buttons as a user would. Handled messages and exceptions go into one
 * dialog, and each call becomes one label, newest first. A callback does not run while the dialog
 * is open; pressing OK runs each one once. Every test that opens the dialog closes it with OK, and
 * the 30-second rule fails a test left waiting.
 */
package de.dalvorio.cxcommons.elf.client.handler;

import static org.junit.Assert.assertEquals;

import de.dalvorio.cxcommons.elf.common.layout.SimpleElfLayout;
import de.dalvorio.cxcommons.elf.common.message.Message;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Tests of {@link DialogElfHandler}.
 */
public class DialogElfHandlerTest {

    /** Fails a test whose dialog is left open. */
    @Rule
    public final Timeout timeout = Timeout.seconds(30);

    /** The handler under test. */
    private final DialogElfHandler handler = new DialogElfHandler(new SimpleElfLayout());

    /** Disposes the dialog of the handler. */
    @After
    public void closeHandler() {
        // Runs after every test, including failed ones, so no dialog is left open for the next
        // test.
        handler.close();
    }

    @Test
    public void showsMessagesNewestFirstAndCallsBackOnceEachAfterOk() throws Exception {
        final AtomicInteger firstCalls = new AtomicInteger();
        final AtomicInteger secondCalls = new AtomicInteger();
        final CountDownLatch finished = new CountDownLatch(2);
        handler.handle(results -> {
            firstCalls.incrementAndGet();
            finished.countDown();
        }, new Message("first"));
        handler.handle(results -> {
            secondCalls.incrementAndGet();
            finished.countDown();
        }, new Message("second a"), new Message("second b"));

        // The second call's two messages become one label, joined by SimpleElfLayout with a line
        // break, and it is listed above the older call's label.
        assertEquals(Arrays.asList("<html>second a<br>second b</html>", "<html>first</html>"),
                ShowingDialog.labelTexts());
        // Both counts are still pending, so no callback has run while the dialog is showing.
        assertEquals(2, finished.getCount());

        ShowingDialog.press("OK");
        finished.await();
        assertEquals(1, firstCalls.get());
        assertEquals(1, secondCalls.get());
    }

    @Test
    public void historySizeKeepsTheNewestMessages() throws Exception {
        handler.setHistorySize(2);
        handler.handle(null, new Message("1"));
        handler.handle(null, new Message("2"));
        handler.handle(null, new Message("3"));

        // With a history of two, "1" is the oldest of the three entries and is dropped.
        assertEquals(Arrays.asList("<html>3</html>", "<html>2</html>"), ShowingDialog.labelTexts());
        ShowingDialog.press("OK");
    }

    @Test
    public void showsExceptionsWithTheExceptionLayout() throws Exception {
        handler.handle(null, new IllegalStateException("broken"));

        // An exception uses the handler's own exception layout, which gives the exception's
        // toString as class name, colon and message.
        assertEquals(Collections.singletonList("java.lang.IllegalStateException: broken"), ShowingDialog.labelTexts());
        ShowingDialog.press("OK");
    }
}
