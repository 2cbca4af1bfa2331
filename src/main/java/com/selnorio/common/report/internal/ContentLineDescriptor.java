package com.selnorio.common.report.internal;

import java.awt.print.PageFormat;

/**
 * The line of a line or page content: it holds its one element whatever its width.
 */
public class ContentLineDescriptor extends LineDescriptor {

    public ContentLineDescriptor(PageFormat pf, boolean useCellRenderer) {
        super(pf, useCellRenderer);
    }

    /**
     * Adds the element with no width check.
     */
    public void addElementWithoutCheck(ElementDescriptor ed) {
        fitShape(ed);
        elements.add(ed);
    }
}
