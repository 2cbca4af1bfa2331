/*
 * Extends LineDescriptor with an add that skips the width check, so a line can be filled past the
 * imageable width.
 */
package com.selnorio.common.report.internal;

import java.awt.print.PageFormat;

/**
 * A line that takes its elements whatever their width: the line of a line or page content, a
 * tree row or a table page row.
 */
public class ContentLineDescriptor extends LineDescriptor {

    public ContentLineDescriptor(PageFormat pf, boolean useCellRenderer) {
        super(pf, useCellRenderer);
    }

    /**
     * Adds the element with no width check.
     */
    public void addElementWithoutCheck(ElementDescriptor ed) {
        // Shapes are still fitted to the imageable width first, as addElement does.
        fitShape(ed);
        elements.add(ed);
    }
}
