package com.selnorio.common.report;

import java.awt.Image;

/** SKELETON: compiles only; its issue writes it for real. */
public class AtIconElement extends AtElement {
    public AtIconElement(Image image) { }
    protected AtIconElement(Image image, boolean fitToPage) { }
    public Image getImage() { return null; }
    public int getImageWidth() { return 0; }
    public int getImageHeight() { return 0; }
    public int getVerticalAlignment() { return 0; }
    public boolean isImageFitToWidth() { return false; }
}
