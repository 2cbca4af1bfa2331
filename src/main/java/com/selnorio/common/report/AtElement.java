package com.selnorio.common.report;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

/** SKELETON: compiles only; its issue writes it for real. */
public class AtElement {
    public static final Font DEFAULT_FONT = new Font("SansSerif", Font.PLAIN, 12);
    public static final Color DEFAULT_FOREGROUND = Color.BLACK;
    public static final Color DEFAULT_BACKGROUND = Color.WHITE;
    public static final AtNewlineElement NEWLINE = new AtNewlineElement();
    public static FontMetrics getFontMetrics(Font font) { return AtPrintUtil.getFontMetrics(font); }
    public int getHorizontalAlignment() { return 0; }
    public void setAlignment(int alignment) { }
}
