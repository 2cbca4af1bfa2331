package com.selnorio.common.report.internal;

/** SKELETON: compiles only; its issue writes it for real. */
public class PageDescriptor {
    public boolean pageFilled;
    public float usedImageHeight;
    public PageDescriptor(float imageableX, float imageableY, float imageableHeight) { }
    public boolean add(LineDescriptor line) { return false; }
    public void addOnlyElement(LineDescriptor line) { }
    public int getLineCount() { return 0; }
    public boolean isBiggerThanAvailableHeight(LineDescriptor line) { return false; }
}
