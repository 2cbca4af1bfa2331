package com.selnorio.common.report.internal;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;

import javax.swing.text.AttributeSet;

/** SKELETON: compiles only; its issue writes it for real. */
public class IconElementDescriptor extends ElementDescriptor {
    public IconElementDescriptor(Image image, int type, Font font, FontMetrics fm, AttributeSet attributes,
                                 int width, int height, int hAlign, int vAlign, boolean resizeToFit) { }
    public boolean isResizeToFit() { return false; }
}
