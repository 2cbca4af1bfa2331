package com.selnorio.common.report.internal;

/**
 * Ends the page: the report printer starts a new page at it.
 */
public class PageBreakDescriptor extends ElementDescriptor {
}
