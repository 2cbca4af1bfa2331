/*
 * Pairs a line content with a vertical page alignment; zooming keeps the alignment and scales only
 * the inner element.
 */
package com.selnorio.common.report;

/**
 * A page of its own holding one line content, placed on the page by the page alignment:
 * AtElement.TOP, MIDDLE or BOTTOM.
 */
public class AtPageContent {
    private AtLineContent lineContent;
    private int pageAlignment;

    public AtPageContent(AtLineContent lineContent, int pageAlignment) {
        this.lineContent = lineContent;
        this.pageAlignment = pageAlignment;
    }

    /**
     * A copy holding the zoomed line content; null when that has nothing to scale.
     */
    public AtPageContent getZoomedContent(float zoom) {
        // A null lineContent makes this throw NullPointerException, so one must be given at
        // construction.
        AtLineContent zoomed = lineContent.getZoomedContent(zoom);
        // The null from AtLineContent, given for line and newline elements, passes straight
        // through.
        return zoomed == null ? null : new AtPageContent(zoomed, pageAlignment);
    }

    public AtLineContent getLineContent() {
        return lineContent;
    }

    public int getPageAlignment() {
        return pageAlignment;
    }
}
