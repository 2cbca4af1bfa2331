package com.selnorio.common.print.dialog;

import javax.swing.JPanel;

/** SKELETON: compiles only; its issue writes it for real. */
public class PageHandlingPane extends JPanel {
    public void setFitToPage(boolean fitToPage) { }
    public void setFitToPageVisible(boolean visible) { }
}
