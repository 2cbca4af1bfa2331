package com.selnorio.common.report.printer;

import com.selnorio.common.report.internal.ElementDescriptor;

import javax.swing.text.JTextComponent;

/** SKELETON: compiles only; its issue writes it for real. */
public class JavaDocumentPrinter {
    public void setZoomPercent(double percent) { }
    public void parse(JTextComponent component) { }
    public ElementDescriptor[][] getElements() { return null; }
}
