package com.selnorio.common.report.internal;

import java.awt.print.PageFormat;

/** SKELETON: compiles only; its issue writes it for real. */
public class ContentLineDescriptor extends LineDescriptor {
    public ContentLineDescriptor(PageFormat pf, boolean useCellRenderer) { super(pf, useCellRenderer); }
    public void addElementWithoutCheck(ElementDescriptor ed) { }
}
