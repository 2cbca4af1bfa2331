/*
 * Writes debug messages and stack traces to standard error, but only when a system property flag
 * was on when the class loaded.
 */
package com.selnorio.common.utils;

/**
 * Debug output of the library. It is off by default; the system property
 * <code>jreport.debug=true</code> turns it on. It never throws, because it is called from
 * catch blocks.
 */
public class AtDebug {

    /**
     * Read once at class load, so setting the property later changes nothing; Boolean.getBoolean
     * is true only for the text true, in any letter case.
     */
    private static final boolean ENABLED = Boolean.getBoolean("jreport.debug");

    public static void debug(String message) {
        if (ENABLED) {
            try {
                System.err.println(message);
            } catch (Throwable ignored) {
                // debug output must never disturb the caller
            }
        }
    }

    public static void debug(Throwable t) {
        if (ENABLED && t != null) {
            try {
                t.printStackTrace();
            } catch (Throwable ignored) {
                // debug output must never disturb the caller
            }
        }
    }
}
