package com.selnorio.jreport.excel;

/** SKELETON: compiles only; its issue writes it for real. */
class NumberFormatter {
    boolean showsInRed(short dataFormat, double value) { return false; }
    Object format(short dataFormat, double value) { return String.valueOf(value); }
}
