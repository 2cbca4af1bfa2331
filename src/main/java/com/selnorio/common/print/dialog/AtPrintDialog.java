/*
 * The constructors build the whole dialog in one pass: a service box filled from
 * PrintServiceLookup, the paper and page handling panes, then OK and Cancel. Callers prime it
 * through the setters, show it, and then read isApproved and the getters. The select helper is
 * shared with PaperPane, so both boxes add unknown items the same way.
 */
package com.selnorio.common.print.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * The print setup dialog: the print service, the paper pane (paper size, orientation) and the
 * page handling pane (copies, collate, fit to page). It lists the print services found on the
 * machine, the default one chosen. It changes nothing itself: after OK, isApproved() is true and
 * the caller reads the choices.
 */
public class AtPrintDialog extends JDialog {

    protected PaperPane paperPane = new PaperPane();
    protected PageHandlingPane pageHandlingPane = new PageHandlingPane();
    private JComboBox printServiceBox = new JComboBox();
    private boolean approved;

    public AtPrintDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        build();
    }

    public AtPrintDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        build();
    }

    private void build() {
        // A null flavour and null attributes list every service the machine knows.
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
        // Adding the first item to the empty box selects it, so when there is no default service
        // the first one found stays selected.
        for (int i = 0; i < services.length; i++) {
            printServiceBox.addItem(services[i]);
        }
        // A null default (none configured) changes nothing; a default that the lookup did not list
        // is added to the end of the box.
        setPrintService(PrintServiceLookup.lookupDefaultPrintService());
        printServiceBox.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index,
                                                          boolean selected, boolean focused) {
                // The box shows the service's name rather than its toString; other values, null
                // among them, pass through unchanged.
                Object name = value instanceof PrintService ? ((PrintService) value).getName() : value;
                return super.getListCellRendererComponent(list, name, index, selected, focused);
            }
        });
        JPanel servicePane = new JPanel(new BorderLayout());
        servicePane.setBorder(BorderFactory.createTitledBorder("Printer"));
        servicePane.add(printServiceBox);
        JPanel center = new JPanel();
        center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));
        center.add(servicePane);
        center.add(paperPane);
        center.add(pageHandlingPane);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ActionListener closer = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A JButton's action command defaults to its label, so only the OK button sets
                // approved; both buttons dispose, and that ends the modal setVisible call.
                approved = e.getActionCommand().equals("OK");
                dispose();
            }
        };
        ok.addActionListener(closer);
        cancel.addActionListener(closer);
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter presses OK, which approves.
        getRootPane().setDefaultButton(ok);
        // Closing the window disposes the dialog without touching approved, so it stays false.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Packed while the fit to page choice shows, so there is room for it when it is shown.
        pack();
        pageHandlingPane.setFitToPageVisible(false);
        // With a null owner the dialog is centred on the screen.
        setLocationRelativeTo(getOwner());
    }

    /**
     * True once OK closed the dialog; Cancel or closing the window leaves it false.
     */
    public boolean isApproved() {
        return approved;
    }

    public PageHandlingPane getPageHandlingPane() {
        return pageHandlingPane;
    }

    public void setCollate(boolean collate) {
        pageHandlingPane.setCollate(collate);
    }

    /**
     * The chosen print service; null when the machine has none.
     */
    public PrintService getPrintService() {
        // The box holds only PrintService items, so the cast holds; the result is null when the
        // box is empty.
        return (PrintService) printServiceBox.getSelectedItem();
    }

    /**
     * Chooses the service, adding it to the list when the lookup did not find it; null changes
     * nothing.
     */
    public void setPrintService(PrintService service) {
        select(printServiceBox, service);
    }

    /**
     * Shows the format on the paper mediaSize (see PaperPane.setPageFormat).
     */
    public void setPageFormat(MediaSizeName mediaSize, PageFormat pf) {
        paperPane.setPageFormat(mediaSize, pf);
    }

    /**
     * The chosen paper and orientation, with the margins of the format shown.
     */
    public PageFormat getPageFormat() {
        return paperPane.getPageFormat();
    }

    /**
     * Selects the item in the box, adding it first when the box lacks it; null changes nothing.
     */
    static void select(JComboBox box, Object item) {
        if (item == null) {
            return;
        }
        // The cast holds because the JComboBox constructors used here build a
        // DefaultComboBoxModel; getIndexOf compares with equals, so an equal item is never added
        // twice.
        if (((DefaultComboBoxModel) box.getModel()).getIndexOf(item) < 0) {
            box.addItem(item);
        }
        box.setSelectedItem(item);
    }
}
