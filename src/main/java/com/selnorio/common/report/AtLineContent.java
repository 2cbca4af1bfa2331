/*
 * Wraps one element as a line of its own; zooming builds a new wrapper around a zoomed copy of the
 * element and leaves this one unchanged.
 */
package com.selnorio.common.report;

/**
 * A line of its own holding one element (text, an icon, a line element or a newline), placed on
 * the line by the element's horizontal alignment.
 */
public class AtLineContent {
    private AtElement value;

    public AtLineContent(AtElement value) {
        this.value = value;
    }

    public AtElement getValue() {
        return value;
    }

    /**
     * A copy whose text font or icon size is scaled by the zoom factor; null when the element has
     * nothing to scale.
     */
    public AtLineContent getZoomedContent(float zoom) {
        if (value instanceof AtStringElement) {
            return new AtLineContent(((AtStringElement) value).getZoomedElement(zoom));
        }
        if (value instanceof AtIconElement) {
            return new AtLineContent(((AtIconElement) value).getZoomedElement(zoom));
        }
        // Line elements, newlines and plain AtElements have no zoomed form, so callers must handle
        // this null.
        return null;
    }
}
