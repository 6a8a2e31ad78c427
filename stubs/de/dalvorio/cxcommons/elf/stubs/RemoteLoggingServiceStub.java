package de.dalvorio.cxcommons.elf.stubs;

import de.dalvorio.cxcommons.elf.common.logging.RemoteLoggingService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * STAND-IN, not part of the product: replaces the remote logging service of the
 * application server. Each received record is written with its level to
 * standard output (the server log) and kept for the tests; the service binds
 * itself under {@code ejb/ELF/RemoteLoggingService} in simple-jndi's in-memory
 * context (see jndi.properties beside it).
 */
public class RemoteLoggingServiceStub implements RemoteLoggingService {

    // --- constants --------------------------------------------------------

    /** The JNDI name of the service. */
    public static final String SERVICE_NAME = "ejb/ELF/RemoteLoggingService";

    // instance variables
    private final Level logLevel;
    private final BlockingQueue<String> records = new LinkedBlockingQueue<String> ();


    // --- constructor -----------------------------------------------------

    /** Create a service that answers the given level. */
    public RemoteLoggingServiceStub (Level logLevel) {
        this.logLevel = logLevel;
    }

    // --- methods ---------------------------------------------------------

    /** Binds this service under its JNDI name. */
    public RemoteLoggingServiceStub bind () throws NamingException {
        new InitialContext ().rebind (SERVICE_NAME, this);
        return this;
    }

    /** Removes the service bound under the JNDI name. */
    public static void unbind () throws NamingException {
        new InitialContext ().unbind (SERVICE_NAME);
    }

    /** {@inheritDoc} */
    public Level getLogLevel () {
        return logLevel;
    }

    /** {@inheritDoc} */
    public void log (Level level, String message) {
        final String record = level + " " + message;
        System.out.println ("[server log] " + record);
        records.add (record);
    }

    /** Returns the received records, "LEVEL message", oldest first. */
    public BlockingQueue<String> getRecords () {
        return records;
    }
}
