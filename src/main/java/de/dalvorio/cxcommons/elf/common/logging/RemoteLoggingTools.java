package de.dalvorio.cxcommons.elf.common.logging;

import org.apache.log4j.Level;

/**
 * Translates levels between log4j and java.util.logging. A level that lies
 * between two known levels is taken as the lower of them.
 */
public final class RemoteLoggingTools {

    // --- constructor -----------------------------------------------------

    /** Not to be instantiated. */
    private RemoteLoggingTools () {
    }

    // --- methods ---------------------------------------------------------

    /** Translates a log4j level to the java.util.logging level. */
    public static java.util.logging.Level translateLevel (Level level) {
        final int value = level.toInt ();
        final java.util.logging.Level retVal;
        // OFF is checked by equality before the ranges because it is the highest value and would
        // otherwise fall into ">= ERROR". FATAL does fall there and becomes SEVERE.
        if (value == Level.OFF_INT) {
            retVal = java.util.logging.Level.OFF;
        } else if (value >= Level.ERROR_INT) {
            retVal = java.util.logging.Level.SEVERE;
        } else if (value >= Level.WARN_INT) {
            retVal = java.util.logging.Level.WARNING;
        } else if (value >= Level.INFO_INT) {
            retVal = java.util.logging.Level.INFO;
        } else if (value >= Level.DEBUG_INT) {
            retVal = java.util.logging.Level.FINE;
        } else if (value >= Level.TRACE_INT) {
            retVal = java.util.logging.Level.FINEST;
        } else {
            // Only values below TRACE, such as ALL, get here.
            retVal = java.util.logging.Level.ALL;
        }
        return retVal;
    }

    /** Translates a java.util.logging level to the log4j level. */
    public static Level translateLevel (java.util.logging.Level level) {
        final int value = level.intValue ();
        final Level retVal;
        // OFF is the highest value, so it must be caught before the SEVERE range.
        if (value == java.util.logging.Level.OFF.intValue ()) {
            retVal = Level.OFF;
        } else if (value >= java.util.logging.Level.SEVERE.intValue ()) {
            retVal = Level.ERROR;
        } else if (value >= java.util.logging.Level.WARNING.intValue ()) {
            retVal = Level.WARN;
        } else if (value >= java.util.logging.Level.INFO.intValue ()) {
            retVal = Level.INFO;
        } else if (value >= java.util.logging.Level.FINE.intValue ()) {
            retVal = Level.DEBUG;
        } else if (value >= java.util.logging.Level.FINEST.intValue ()) {
            retVal = Level.TRACE;
        } else {
            retVal = Level.ALL;
        }
        return retVal;
    }
}
