package com.selnorio.common.report;

/**
 * The end of a line; AtElement.NEWLINE is the one a caller writes.
 */
public class AtNewlineElement extends AtElement {
}
