/*
 * Builds a report of one heading line followed by a three-row table and opens it in the preview
 * window. All the Swing work runs inside invokeLater, so the table and report are made on the EDT.
 */
package com.selnorio.jreport.example;

import com.selnorio.jreport.JavaReportModel;
import com.selnorio.jreport.JavaReportPrinter;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The README's example: a report of a line of text and a small table, shown in the preview
 * window. Closing the window ends the example.
 */
public class ReportExample {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // There is one row per fruit, with values in the heading order below: name, box
                // count, price.
                Object[][] rows = {
                    {"Apples", Integer.valueOf(12), "1.20"},
                    {"Pears", Integer.valueOf(7), "0.95"},
                    {"Plums", Integer.valueOf(30), "2.10"},
                };
                JTable table = new JTable(rows, new Object[] {"Fruit", "Boxes", "Price"});

                JavaReportModel report = new JavaReportModel();
                report.append("Stock of the week\n");
                report.append(table);

                new JavaReportPrinter().preview(report, null);
            }
        });
    }
}
