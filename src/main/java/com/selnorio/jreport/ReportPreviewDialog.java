/*
 * Wraps a report preview pane in a Swing JDialog owned by a frame or a dialog, placing the pane in
 * the dialog's center and sizing the dialog to the pane's default view size. Closing the window
 * runs the pane's destroy before hiding and disposing the dialog, and setVisible and show act on
 * the dialog rather than on the pane.
 */
package com.selnorio.jreport;

import com.selnorio.common.report.ReportPreviewPane;
import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.report.printer.AbstractReportPrinter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class ReportPreviewDialog extends ReportPreviewPane {

  private JDialog dialog;

  public JDialog getDialog(){
      return this.dialog;
  }
  
  public ReportPreviewDialog(Dialog owner, String title,  boolean modal, 
          AbstractReportPage[] pages, AbstractReportPrinter printer) {
    super(pages, printer); 
    // The dialog must exist before setupContentPane runs, since that method reads its content
    // pane.
    this.dialog=new JDialog(owner,title,modal);
    this.setupContentPane();
  }
  
  public ReportPreviewDialog(Frame owner, String title,  boolean modal, 
          AbstractReportPage[] pages, AbstractReportPrinter printer) {
    super(pages, printer); 
    this.dialog=new JDialog(owner,title,modal);
    this.setupContentPane();
  }
  
  protected void  setupContentPane(){
    Container contentPane=this.dialog.getContentPane();
    contentPane.setLayout(new BorderLayout(0, 0));
    contentPane.add(this, BorderLayout.CENTER);
    Dimension dim=this.getDefaultViewSize();
    this.dialog.setSize(dim);
    // The window does not close by itself, so the listener below always runs destroy before
    // dispose.
    this.dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    this.dialog.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
              ReportPreviewDialog.this.destroy();
	      ReportPreviewDialog.this.dialog.setVisible(false);
              ReportPreviewDialog.this.dialog.dispose(); 
            }
    });  
  }
  /**
   * Shows or hides the whole dialog; the pane itself stays visible inside it.
   */
  public void setVisible(boolean visible){
    this.dialog.setVisible(visible); 

  }
  
  /**
   * For a modal dialog this call blocks until the dialog is hidden.
   */
  public void show(){
    this.dialog.show();
  }
  
}
