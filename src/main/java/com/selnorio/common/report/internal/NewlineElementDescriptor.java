package com.selnorio.common.report.internal;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.text.AttributeSet;

/** SKELETON: compiles only; its issue writes it for real. */
public class NewlineElementDescriptor extends StringElementDescriptor {
    public NewlineElementDescriptor(String text, int type, Font font, FontMetrics fm, AttributeSet attributes) {
        super(text, type, font, fm, attributes);
    }
}
