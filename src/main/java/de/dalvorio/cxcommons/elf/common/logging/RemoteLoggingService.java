package de.dalvorio.cxcommons.elf.common.logging;

import java.util.logging.Level;

/**
 * Remote logging service of the application server, published through JNDI.
 * Levels are given as {@link Level}, so that the service does not depend on
 * log4j.
 */
public interface RemoteLoggingService {

    /** Returns the level from which on the service wants to receive messages. */
    Level getLogLevel ();

    /** Logs the given message with the given level. */
    void log (Level level, String message);
}
