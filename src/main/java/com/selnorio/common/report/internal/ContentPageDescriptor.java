package com.selnorio.common.report.internal;

/** SKELETON: compiles only; its issue writes it for real. */
public class ContentPageDescriptor extends PageDescriptor {
    public ContentPageDescriptor(float imageableX, float imageableY, float imageableHeight,
                                 ContentLineDescriptor line, int pageAlignment) {
        super(imageableX, imageableY, imageableHeight);
    }
}
