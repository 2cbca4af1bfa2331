package com.selnorio.jreport;

import com.selnorio.common.print.dialog.AtPrintDialog;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * This class represents a print dialog for configurating the page setup, print service, etc
 * before the print job is sent to the printer.
 */
public class ReportPrintDialog extends AtPrintDialog {

  /**
   * Creates a ReportPrintDialog owned by a frame.
   * @param parentFrame  Frame owning this dialog.
   * @param title dialog's title
   * @param modal whether the dialog is modal
   */
  public ReportPrintDialog(Frame parentFrame, String title,
      boolean modal) {
    super(parentFrame, title, modal);
    this.customize();
  }

  /**
   * Creates a ReportPrintDialog owned by a dialog.
   * @param parentDialog  Dialog owning this dialog.
   * @param title dialog's title
   * @param modal whether the dialog is modal
   */
  public ReportPrintDialog(Dialog parentDialog, String title,
      boolean modal) {
    super(parentDialog, title, modal);
    this.customize();
  }

  /**
   * Runs from both constructors after the base dialog is built. Orientation choice is disabled,
   * fit-to-page and collate start on, and the size is fixed.
   */
  protected void customize(){
      super.paperPane.setOrientationRadioButtonsEnabled(false);
      super.pageHandlingPane.setFitToPage(true);
      super.setCollate(true);
      this.setResizable(false);
  }

}
