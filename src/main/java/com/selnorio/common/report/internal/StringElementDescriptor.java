package com.selnorio.common.report.internal;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.text.AttributeSet;

/** SKELETON: compiles only; its issue writes it for real. */
public class StringElementDescriptor extends ElementDescriptor {
    public StringElementDescriptor(String text, int type, Font font, FontMetrics fm, AttributeSet attributes) { }
}
