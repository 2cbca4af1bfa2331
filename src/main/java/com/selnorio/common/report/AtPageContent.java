package com.selnorio.common.report;

/** SKELETON: compiles only; its issue writes it for real. */
public class AtPageContent {
    public AtPageContent getZoomedContent(float zoom) { return null; }
    public AtLineContent getLineContent() { return null; }
    public int getPageAlignment() { return 0; }
}
