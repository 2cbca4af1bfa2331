/*
 * A plain panel of three controls that stores nothing beside them; all its state is read and
 * written through the getters and setters. AtPrintDialog fills it before showing and reads copies
 * and collation back after OK.
 */
package com.selnorio.common.print.dialog;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The page handling part of the print dialog: copies, collation and fit to page width. The print
 * dialog hides the fit to page choice until a printer that fits its pages shows it.
 */
public class PageHandlingPane extends JPanel {

    /**
     * Starts at 1 and steps by 1, with 1 and 999 as the model's minimum and maximum.
     */
    private JSpinner copiesSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
    private JCheckBox collateBox = new JCheckBox("Collate");
    private JCheckBox fitToPageBox = new JCheckBox("Fit to page width");

    public PageHandlingPane() {
        super(new FlowLayout(FlowLayout.LEFT));
        setBorder(BorderFactory.createTitledBorder("Page Handling"));
        add(new JLabel("Copies:"));
        add(copiesSpinner);
        add(collateBox);
        add(fitToPageBox);
    }

    public int getCopies() {
        // The model holds Number values, so intValue gives the copy count as a plain int.
        return ((Number) copiesSpinner.getValue()).intValue();
    }

    public void setCopies(int copies) {
        copiesSpinner.setValue(Integer.valueOf(copies));
    }

    public boolean isCollate() {
        return collateBox.isSelected();
    }

    public void setCollate(boolean collate) {
        collateBox.setSelected(collate);
    }

    public boolean isFitToPage() {
        return fitToPageBox.isSelected();
    }

    public void setFitToPage(boolean fitToPage) {
        fitToPageBox.setSelected(fitToPage);
    }

    public boolean isFitToPageVisible() {
        return fitToPageBox.isVisible();
    }

    /**
     * Hiding affects only the check box's display; its selection is kept and isFitToPage still
     * reads it.
     */
    public void setFitToPageVisible(boolean visible) {
        fitToPageBox.setVisible(visible);
    }
}
