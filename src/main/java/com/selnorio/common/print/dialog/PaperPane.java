package com.selnorio.common.print.dialog;

import javax.swing.JPanel;

/** SKELETON: compiles only; its issue writes it for real. */
public class PaperPane extends JPanel {
    public void setOrientationRadioButtonsEnabled(boolean enabled) { }
}
