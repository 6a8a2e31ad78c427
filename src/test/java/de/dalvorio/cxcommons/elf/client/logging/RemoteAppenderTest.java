package de.dalvorio.cxcommons.elf.client.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.dalvorio.cxcommons.elf.common.logging.RemoteLoggingService;
import de.dalvorio.cxcommons.elf.stubs.RemoteLoggingServiceStub;

import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Tests of {@link RemoteAppender}, configured through log4j as an application
 * does, against the stand-in application server.
 */
public class RemoteAppenderTest {

    /** Fails a test whose events never arrive. */
    @Rule
    public final Timeout timeout = Timeout.seconds(30);

    /** The logger of the application. */
    private final Logger logger = Logger.getLogger("app");

    /** Starts without a service bound and without own messages of the appender. */
    @Before
    public void setUp() throws Exception {
        // Every test starts without a service in JNDI; tests that need one bind it themselves.
        RemoteLoggingServiceStub.unbind();
        // The queue is static and would otherwise hold the messages of earlier tests.
        OwnMessages.MESSAGES.clear();
        RemoteAppender.setPrefix("[test]");
    }

    @Test
    public void sendsTranslatedEventsAndTakesTheLevelOfTheService() throws Exception {
        RemoteLoggingServiceStub service = new RemoteLoggingServiceStub(java.util.logging.Level.WARNING).bind();
        // A service is bound, so keepRunning false has no effect on this test.
        configure("keepRunning", "false");

        logger.debug("first");
        // The record is the translated level, the prefix and the text of the layout "%c: %m";
        // DEBUG becomes FINE.
        assertEquals("FINE [test] app: first", next(service));
        // The root level now follows the service: WARNING translated to WARN.
        assertEquals(Level.WARN, Logger.getRootLogger().getLevel());

        logger.info("dropped");
        // INFO is below WARN and is not sent, so the record after "first" is "last".
        logger.error("last");
        assertEquals("SEVERE [test] app: last", next(service));
    }

    @Test
    public void factoryOptionChoosesTheServiceFactory() throws Exception {
        // The service of StubFactory is not bound in JNDI, so a record there proves that the named
        // factory was used.
        configure("factory", StubFactory.class.getName());
        logger.info("by factory");
        assertEquals("INFO [test] app: by factory", next(StubFactory.SERVICE));

        RemoteLoggingServiceStub service = new RemoteLoggingServiceStub(java.util.logging.Level.ALL).bind();
        // A class name that cannot be used still leaves logging working through JNDI.
        configure("factory", "no.such.Factory");
        logger.info("by jndi");
        assertEquals("INFO [test] app: by jndi", next(service));
    }

    @Test
    public void keepRunningDecidesWhetherSendingGoesOnAfterAFailure() throws Exception {
        // No service is bound, so sending "lost" fails and, with keepRunning false, the appender
        // stops.
        configure("keepRunning", "false");
        logger.info("lost");
        awaitOwnMessage("terminating remote logging");
        RemoteLoggingServiceStub service = new RemoteLoggingServiceStub(java.util.logging.Level.ALL).bind();
        logger.info("after stop");
        // Binding a service afterwards does not restart sending; nothing arrives within a second.
        assertNull(service.getRecords().poll(1, TimeUnit.SECONDS));
        // Nothing takes events from the queue any more, so these fill it up to its capacity.
        for (int count = 0; count < RemoteAppender.QUEUE_CAPACITY; count++) {
            logger.info("piling up");
        }
        assertTrue(OwnMessages.MESSAGES.contains("event queue full, terminating remote logging"));

        RemoteLoggingServiceStub.unbind();
        // Reconfiguring starts a new appender; with keepRunning true it goes on after the failed
        // "lost".
        configure("keepRunning", "true");
        logger.info("lost");
        awaitOwnMessage("failed to log event");
        // Binds the same service again; rebinding replaces the name in JNDI.
        service.bind();
        logger.info("after failure");
        assertEquals("INFO [test] app: after failure", next(service));
    }

    @Test
    public void closingTheAppenderStopsItsThread() throws Exception {
        configure();
        // Closes the configured appenders, which must end their "LogThread" within ten seconds.
        LogManager.resetConfiguration();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("LogThread".equals(thread.getName())) {
                thread.join(10000);
                assertFalse(thread.isAlive());
            }
        }
    }

    /**
     * Configures log4j: the root logger to a remote appender with the given
     * options, the appender's own logger also to {@link OwnMessages}.
     * 
     * @param options
     *            Pairs of option name and value of the remote appender.
     */
    private static void configure(String... options) {
        final String ownLogger = RemoteAppender.class.getName();
        Properties config = new Properties();
        // DEBUG, so the appender receives every event until it takes the level of the service.
        config.setProperty("log4j.rootLogger", "DEBUG, remote");
        config.setProperty("log4j.appender.remote", RemoteAppender.class.getName());
        config.setProperty("log4j.appender.remote.layout", PatternLayout.class.getName());
        config.setProperty("log4j.appender.remote.layout.ConversionPattern", "%c: %m");
        // Options come in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int index = 0; index < options.length; index += 2) {
            config.setProperty("log4j.appender.remote." + options[index], options[index + 1]);
        }
        // The appender's own logger keeps the default additivity, so its messages reach the root's
        // remote appender as well as OwnMessages.
        config.setProperty("log4j.logger." + ownLogger, "ALL, own");
        config.setProperty("log4j.appender.own", OwnMessages.class.getName());
        PropertyConfigurator.configure(config);
    }

    /**
     * Waits for the next record that the given service receives.
     * 
     * @param service
     *            The service.
     * @return The record.
     */
    private static String next(RemoteLoggingServiceStub service) throws InterruptedException {
        // Gives null after ten seconds, so a missing record fails as a mismatch with null.
        return service.getRecords().poll(10, TimeUnit.SECONDS);
    }

    /**
     * Waits until the appender has logged the given message of its own.
     * 
     * @param message
     *            The message.
     */
    private static void awaitOwnMessage(String message) throws InterruptedException {
        // take() blocks; if the message never comes, the Timeout rule ends the test.
        while (!message.equals(OwnMessages.MESSAGES.take())) {
            // earlier messages are skipped
        }
    }

    /** Factory named in the configuration, handing out a service of its own. */
    public static class StubFactory implements RemoteLoggingServiceFactory {

        /** The service, not bound in JNDI. */
        static final RemoteLoggingServiceStub SERVICE = new RemoteLoggingServiceStub(java.util.logging.Level.ALL);

        @Override
        public RemoteLoggingService lookup() {
            // Every lookup returns the same instance, so the test can read its records.
            return SERVICE;
        }
    }

    /** Appender that keeps the own messages of the remote appender. */
    public static class OwnMessages extends AppenderSkeleton {

        /** The messages, oldest first. */
        static final BlockingQueue<String> MESSAGES = new LinkedBlockingQueue<String>();

        @Override
        protected void append(LoggingEvent event) {
            // Only the message text, without level or layout.
            MESSAGES.add(event.getRenderedMessage());
        }

        @Override
        public void close() {
            // nothing to clean up here
        }

        @Override
        public boolean requiresLayout() {
            return false;
        }
    }
}
