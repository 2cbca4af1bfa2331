package com.selnorio.common.report.internal;

import java.awt.print.PageFormat;

/** SKELETON: compiles only; its issue writes it for real. */
public class LineDescriptor {
    public boolean lineFilled;
    public LineDescriptor(PageFormat pf, boolean useCellRenderer) { }
    public int getElementCount() { return 0; }
    public SplittedElement addElement(ElementDescriptor ed) { return null; }
    public float getMaxHeight() { return 0; }
    public float getLineGap() { return 0; }
    public LineDescriptor newInstance() { return null; }
}
