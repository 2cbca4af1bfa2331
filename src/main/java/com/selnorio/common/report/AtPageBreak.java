package com.selnorio.common.report;

/**
 * Ends the current page: what follows starts on a new one.
 */
public class AtPageBreak {
}
