/*
 * Holds the lines of a table cut into column strips: strip i has its row lines at index i of
 * rowLineElements and its header line under the index as a string, e.g. "0" for strip 0.
 */
package com.selnorio.common.report.internal;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;

/**
 * A table of a report cut into column strips: for each strip its row lines and its header line.
 */
public class TableSplitInfoHolder {
    /** The number of column strips. */
    public int columnCount;
    public JTable table;
    public boolean isDrawHeader;
    public boolean isRepeatHeader;
    /** One Vector of LineDescriptors a column strip. */
    public Vector rowLineElements = new Vector();
    /** The header LineDescriptor of each column strip, under the strip index as a string. */
    public Hashtable headerLineElements = new Hashtable();
}
