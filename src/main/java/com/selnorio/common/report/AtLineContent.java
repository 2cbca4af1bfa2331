package com.selnorio.common.report;

/** SKELETON: compiles only; its issue writes it for real. */
public class AtLineContent {
    public AtElement getValue() { return null; }
    public AtLineContent getZoomedContent(float zoom) { return null; }
}
