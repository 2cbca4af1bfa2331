/*
 * Carries the outcome of an addElement call that did not fit, in public fields that LineDescriptor
 * fills and the caller reads.
 */
package com.selnorio.common.report.internal;

/**
 * What LineDescriptor.addElement hands back when an element did not fit its line, which is then
 * full. With elmType 1, element2 is what goes on to the next line (the whole element when
 * splitted is false); when splitted, element1 is the part that stayed on the line. With elmType
 * 2 (an image) or 3 (another element) the element was too wide for any line and was placed
 * alone on this one.
 */
public class SplittedElement {
    /**
     * Zero until set; addElement sets it to 1, 2 or 3 whenever it returns this object.
     */
    public int elmType;
    public boolean splitted;
    public ElementDescriptor element1;
    public ElementDescriptor element2;
}
