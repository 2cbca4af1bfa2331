package com.selnorio.common.control;

/**
 * Stand-in for the maker's licence checker, which cannot be had. Its check always refuses, so
 * the trial text stays on every page.
 */
public class LicenseChecker {

    /**
     * Always throws: no key passes this stand-in.
     */
    public void check(int product, String key, String user) {
        throw new SecurityException("No licence.");
    }
}
