/*
 * Builds a trial shape from a Base64-decoded message in the constructor and stores it in the
 * inherited demoShape field.
 */
package com.selnorio.jreport.core;

import com.selnorio.common.report.printer.AbstractReportPrinter;
import com.selnorio.common.utils.Base64;

/**
 * Report printer that installs the trial demo shape.
 */
public abstract class TrialReportPrinter extends AbstractReportPrinter {

    public TrialReportPrinter() {
    	String MESSAGE = new String(Base64.decode("U21hcnRKUmVwb3J0OiBUcmlhbCBPbmx5".getBytes()));
        demoShape = new TrialShape(MESSAGE);
    }
}
