package com.selnorio.common.report.internal;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;

/** SKELETON: compiles only; its issue writes it for real. */
public class TableSplitInfoHolder {
    public int columnCount;
    public JTable table;
    public boolean isDrawHeader;
    public boolean isRepeatHeader;
    public Vector rowLineElements = new Vector();
    public Hashtable headerLineElements = new Hashtable();
}
