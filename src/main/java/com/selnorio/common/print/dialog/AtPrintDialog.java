package com.selnorio.common.print.dialog;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/** SKELETON: compiles only; its issue writes it for real. */
public class AtPrintDialog extends JDialog {
    protected PaperPane paperPane = new PaperPane();
    protected PageHandlingPane pageHandlingPane = new PageHandlingPane();
    protected AtPrintDialog(Frame owner, String title, boolean modal) { super(owner, title, modal); }
    protected AtPrintDialog(Dialog owner, String title, boolean modal) { super(owner, title, modal); }
    public PageHandlingPane getPageHandlingPane() { return pageHandlingPane; }
    protected void setCollate(boolean collate) { }
}
