package de.dalvorio.cxcommons.elf.client.logging;

import de.dalvorio.cxcommons.elf.common.logging.RemoteLoggingService;

/**
 * Little factory to get a remote logger without depending on any JNDI stuff.
 */
public interface RemoteLoggingServiceFactory {

    /** Try to look up a remote logger. */
    RemoteLoggingService lookup () throws Exception;
}
