/*
 * Wraps a single ContentLineDescriptor in a page and moves its top by the alignment code. The
 * constructor adds the line without a height check and sets usedImageHeight itself.
 * PageDescriptor.draw then starts at the top computed here.
 */
package com.selnorio.common.report.internal;

import com.selnorio.common.report.AtElement;

/**
 * A page holding the one line of a page content, placed by the page alignment: AtElement.TOP,
 * MIDDLE or BOTTOM of the imageable area (any other code is TOP).
 */
public class ContentPageDescriptor extends PageDescriptor {
    private int pageAlignment;

    public ContentPageDescriptor(float imageableX, float imageableY, float imageableHeight,
                                 ContentLineDescriptor line, int pageAlignment) {
        super(imageableX, imageableY, imageableHeight);
        this.pageAlignment = pageAlignment;
        addOnlyElement(line);
        // addOnlyElement leaves the height untouched, so it is set here the same way add would
        // count it.
        usedImageHeight = line.getMaxHeight() + line.getLineGap();
    }

    protected float getTop() {
        // The room left below the line; e.g. imageable height 500 and a 40-high line give 460, so
        // MIDDLE starts 230 below imageableY and BOTTOM 460 below. The constructor always adds the
        // line, so index 0 exists.
        float free = imageableHeight - ((LineDescriptor) lines.get(0)).getMaxHeight();
        if (pageAlignment == AtElement.MIDDLE) {
            return imageableY + free / 2;
        }
        return pageAlignment == AtElement.BOTTOM ? imageableY + free : imageableY;
    }
}
