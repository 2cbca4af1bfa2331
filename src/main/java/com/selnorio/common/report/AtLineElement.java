package com.selnorio.common.report;

/** SKELETON: compiles only; its issue writes it for real. */
public class AtLineElement extends AtElement {
    public boolean isFitToWidth() { return false; }
}
