/*
 * Log4j appender that hands each event to a bounded queue and lets a daemon sender thread forward
 * it to a remote logging service. The service is looked up lazily by a pluggable factory, the JNDI
 * one unless the factory setting names another class. The service reference and factory are shared
 * between the configuring thread and the sender thread under one lock. The first successful lookup
 * also sets the root logger level from the remote service. A failed send or a full queue stops the
 * sender thread, unless keepRunning is set to ignore send errors.
 */
package de.dalvorio.cxcommons.elf.client.logging;

import de.dalvorio.cxcommons.elf.common.logging.RemoteLoggingService;
import de.dalvorio.cxcommons.elf.common.logging.RemoteLoggingTools;

import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Log4j appender implementation for logging to the application server.
 */
public class RemoteAppender extends AppenderSkeleton {

    // --- constants -------------------------------------------------------

    private static final Logger log = Logger.getLogger (RemoteAppender.class);

    /** Number of events that may wait to be sent. */
    static final int QUEUE_CAPACITY = 10000;

    // instance variables
    private final LogThread logThread = new LogThread ();
    /**
     * Bounded so a slow or unreachable service cannot grow memory without limit; offer fails once
     * 10000 events wait.
     */
    private final LinkedBlockingQueue<LoggingEvent> queue = new LinkedBlockingQueue<LoggingEvent> (QUEUE_CAPACITY);
    private final Object remoteLoggingServiceLock = new Object ();

    /**
     * Null means not looked up yet, so the next event sent triggers a lookup through the current
     * factory.
     */
    private RemoteLoggingService remoteLoggingService = null;
    private RemoteLoggingServiceFactory remoteLoggingServiceFactory = null;

    /**
     * Off by default, so the first failed send ends the sender thread.
     */
    private boolean keepRunning = false;
    
    /**
     * Static, so one prefix is shared by every RemoteAppender instance.
     */
    private static String prefix = null;


    // --- constructor -----------------------------------------------------

    /** Create Remote Logging Appender. */
    public RemoteAppender () {
        super ();
        // Installs the JNDI factory up front so getRemoteLog never finds a null factory, even if
        // no factory is configured.
        setFactoryInternal (null);
        // Daemon, so a blocked take never keeps the JVM from exiting.
        logThread.setDaemon (true);
        logThread.start ();
    }

    private RemoteLoggingService getRemoteLog () throws Exception {
        synchronized (remoteLoggingServiceLock) {
            if (remoteLoggingService == null) {
                // Runs on the sender thread at the first event; if lookup throws, the field stays
                // null and a later event retries it.
                remoteLoggingService = remoteLoggingServiceFactory.lookup ();
                
                // The remote level becomes the local root level, so events below it are filtered
                // before they are queued.
                Level level = RemoteLoggingTools.translateLevel(remoteLoggingService.getLogLevel()); 
                Logger.getRootLogger().setLevel(level);
                
            }
            return remoteLoggingService;
        }
    }

    protected void append (LoggingEvent event) {
        // own messages are not sent, they would come back here
        if (!log.getName ().equals (event.getLoggerName ()) && !queue.offer (event)) {
            log.warn ("event queue full, terminating remote logging");
            // Ends the sender loop; events already queued stay unsent until close clears them.
            logThread.interrupt ();
        }
    }

    // --- inner classes ---------------------------------------------------

    private class LogThread extends Thread {

        public LogThread () {
            super (LogThread.class.getSimpleName ());
        }

        @Override
        public void run () {

            // init stuff
            LoggingEvent event = null;

            // run until stopped
            while (!isInterrupted ()) {

                // get an event
                try {
                    // Blocks until an event arrives or the thread is interrupted.
                    event = queue.take ();
                } catch (InterruptedException e) {
                    event = null;
                    log.warn ("Warning!", e);
                    // Catching InterruptedException clears the flag, so it is set again for the
                    // while test to end the loop.
                    interrupt (); // keep the request to stop
                }

                // log it
                if (event != null) {
                    final String message = createMessage (event);
                    try {
                        getRemoteLog ().log (
                            RemoteLoggingTools.translateLevel (event.getLevel ()),
                            message
                        );
                    } catch (Exception e) {
                        log.error ("failed to log event", e);
                        // With keepRunning true the failed event is dropped and the loop goes on
                        // with the next one.
                        if (!keepRunning) {
                            log.warn ("terminating remote logging");
                            interrupt ();
                        }
                    }
                    // log ... done
                }
            }

            // thread shut down
        }
        
        private String createMessage(LoggingEvent event) {
            StringBuffer message = new StringBuffer();
            // For example, prefix "node1" and layout output "INFO x" give "node1 INFO x".
            if (prefix != null) {
                message.append(prefix);
                message.append(" ");
            }
            message.append(getLayout().format(event));
            return message.toString();
        }
        
        
    }

    // --- methods ---------------------------------------------------------

    /** Stops the log thread and drops the events not sent yet. */
    public void close () {
        logThread.interrupt ();
        queue.clear ();
    }

    /** {@inheritDoc} */
    @Override
    public boolean requiresLayout () {
        return true;
    }

    /** Whether to ignore errors and keep running. */
    public void setKeepRunning (boolean keepRunning) {
        this.keepRunning = keepRunning;
    }

    /** Processes <tt>factory</tt> entry from configuration file. */
    public void setFactory (String factoryClass) {
        // Called for the factory property in the configuration; a class that cannot be loaded or
        // instantiated falls back to the JNDI factory.
        setFactoryInternal (factoryClass);
    }

    private void setFactoryInternal (String factoryClass) {
        synchronized (remoteLoggingServiceLock) {
            // Dropping the cached service forces the next event to look it up through the new
            // factory.
            remoteLoggingService = null;
            remoteLoggingServiceFactory = null;
            if (factoryClass != null) {
                try {
                    remoteLoggingServiceFactory =
                        (RemoteLoggingServiceFactory)Class
                        .forName (factoryClass)
                        .newInstance ();
                } catch (Exception e) {
                    log.error ("Error initializing remote logging service factory. Use default factory.", e);
                }
            }
            if (remoteLoggingServiceFactory == null) {
                remoteLoggingServiceFactory = new JndiRemoteLoggingServiceFactory ();
            }
        }
    }
    
    /**
     * Returns the prefix to make log statements unique
     */
    public static String getPrefix() {
        return prefix;
    }


    /**
     * Use pref to make log statements unique.
     * @param pref prefix put in front of each log message
     */
    public static void setPrefix(String pref) {
        RemoteAppender.prefix = pref;
    }


}
