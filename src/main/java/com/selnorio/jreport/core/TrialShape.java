/*
 * Demo shape whose constructor runs one license check right after super(text); a passing check
 * sets the inherited tString to null.
 */
package com.selnorio.jreport.core;

import com.selnorio.common.control.LicenseChecker;
import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.Base64;

/**
 * Demo shape that is cleared when a license check succeeds.
 */
class TrialShape extends DemoShape {

    TrialShape(String text) {
        super(text);
        checkLicense();
    }

    void checkLicense() {
        try {
            String KEY = new String(Base64.decode("QThFQy03M0FGLTY0QTktU0pQUg==".getBytes()));
            new LicenseChecker().check(5, KEY, "N/A");
            // Reached only if check returns without throwing; any Throwable skips this and leaves
            // tString unchanged.
            tString = null;
        }
        catch(Throwable ignored) {
            AtDebug.debug("Trial licensed (or no license jar in path).");
        }
    }

}
