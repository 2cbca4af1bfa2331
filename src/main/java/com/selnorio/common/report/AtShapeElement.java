package com.selnorio.common.report;

import com.selnorio.common.report.internal.ElementDescriptor;

/** SKELETON: compiles only; its issue writes it for real. */
public class AtShapeElement extends ElementDescriptor {
    public AtShapeElement(AtElement element) { }
}
