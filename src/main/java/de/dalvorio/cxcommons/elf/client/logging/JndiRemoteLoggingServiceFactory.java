package de.dalvorio.cxcommons.elf.client.logging;

import de.dalvorio.cxcommons.elf.common.logging.RemoteLoggingService;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * Simple factory that finds a remote logging service via jndi.
 */
public class JndiRemoteLoggingServiceFactory implements RemoteLoggingServiceFactory {

    // --- constants --------------------------------------------------------

    private static final String SERVICE_NAME = "ejb/ELF/RemoteLoggingService";


    // --- methods ----------------------------------------------------------

    /** {@inheritDoc} */
    public RemoteLoggingService lookup() throws Exception {

        // create naming context
        final Context ctx = new InitialContext ();

        // lookup remote logging service
        final RemoteLoggingService retVal =
            (RemoteLoggingService)ctx.lookup(SERVICE_NAME);

        // fini
        return retVal;
    }
}
