/*
 * Checks both overloads of translateLevel against each named level of log4j and of
 * java.util.logging. A level between two known ones falls to the lower of them.
 */
package de.dalvorio.cxcommons.elf.common.logging;

import static org.junit.Assert.assertEquals;

import java.util.logging.Level;

import org.junit.Test;

/**
 * Tests of {@link RemoteLoggingTools}.
 */
public class RemoteLoggingToolsTest {

    @Test
    public void translatesEachLevelBothWays() {
        assertEquals(Level.FINEST, RemoteLoggingTools.translateLevel(org.apache.log4j.Level.TRACE));
        assertEquals(Level.FINE, RemoteLoggingTools.translateLevel(org.apache.log4j.Level.DEBUG));
        assertEquals(Level.INFO, RemoteLoggingTools.translateLevel(org.apache.log4j.Level.INFO));
        assertEquals(Level.WARNING, RemoteLoggingTools.translateLevel(org.apache.log4j.Level.WARN));
        assertEquals(Level.SEVERE, RemoteLoggingTools.translateLevel(org.apache.log4j.Level.ERROR));
        // FATAL (50000) is at least ERROR (40000), so it becomes SEVERE as well.
        assertEquals(Level.SEVERE, RemoteLoggingTools.translateLevel(org.apache.log4j.Level.FATAL));
        assertEquals(Level.OFF, RemoteLoggingTools.translateLevel(org.apache.log4j.Level.OFF));
        // ALL lies below TRACE, so none of the range checks match and the method falls through to
        // ALL.
        assertEquals(Level.ALL, RemoteLoggingTools.translateLevel(org.apache.log4j.Level.ALL));

        assertEquals(org.apache.log4j.Level.OFF, RemoteLoggingTools.translateLevel(Level.OFF));
        assertEquals(org.apache.log4j.Level.ERROR, RemoteLoggingTools.translateLevel(Level.SEVERE));
        assertEquals(org.apache.log4j.Level.WARN, RemoteLoggingTools.translateLevel(Level.WARNING));
        assertEquals(org.apache.log4j.Level.INFO, RemoteLoggingTools.translateLevel(Level.INFO));
        // CONFIG (700) is below INFO (800) but at least FINE (500), so it becomes DEBUG.
        assertEquals(org.apache.log4j.Level.DEBUG, RemoteLoggingTools.translateLevel(Level.CONFIG));
        assertEquals(org.apache.log4j.Level.DEBUG, RemoteLoggingTools.translateLevel(Level.FINE));
        // FINER (400) is below FINE (500) but at least FINEST (300), so it becomes TRACE.
        assertEquals(org.apache.log4j.Level.TRACE, RemoteLoggingTools.translateLevel(Level.FINER));
        assertEquals(org.apache.log4j.Level.TRACE, RemoteLoggingTools.translateLevel(Level.FINEST));
        // ALL is Integer.MIN_VALUE, below FINEST, so it falls through to the log4j ALL level.
        assertEquals(org.apache.log4j.Level.ALL, RemoteLoggingTools.translateLevel(Level.ALL));
    }
}
