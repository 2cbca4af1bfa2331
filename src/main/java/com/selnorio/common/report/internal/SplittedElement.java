package com.selnorio.common.report.internal;

/** SKELETON: compiles only; its issue writes it for real. */
public class SplittedElement {
    public int elmType;
    public boolean splitted;
    public ElementDescriptor element1;
    public ElementDescriptor element2;
}
