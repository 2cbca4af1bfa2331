/*
 * Keeps the last format it was given and shows that format's paper and orientation. On request it
 * builds a new format through MediaUtil from the box's paper size, the radio buttons' orientation
 * and the kept format's margins. The constructor shows a default format, so a format is always
 * held before getPageFormat can run.
 */
package com.selnorio.common.print.dialog;

import com.selnorio.common.utils.MediaUtil;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The paper part of the print dialog: the paper size and the orientation. The margins of the
 * format it is given are kept on whatever paper is chosen.
 */
public class PaperPane extends JPanel {

    /**
     * The sizes listed from the start; a size outside this list is added to the box when a format
     * asks for it.
     */
    private static final MediaSizeName[] PAPER_SIZES = {
        MediaSizeName.NA_LETTER, MediaSizeName.NA_LEGAL, MediaSizeName.EXECUTIVE,
        MediaSizeName.ISO_A3, MediaSizeName.ISO_A4, MediaSizeName.ISO_A5,
        MediaSizeName.ISO_B4, MediaSizeName.ISO_B5
    };

    private JComboBox paperSizeBox = new JComboBox(PAPER_SIZES);
    private JRadioButton portraitButton = new JRadioButton("Portrait", true);
    private JRadioButton landscapeButton = new JRadioButton("Landscape");
    private PageFormat pageFormat;

    public PaperPane() {
        super(new GridLayout(0, 1));
        setBorder(BorderFactory.createTitledBorder("Paper"));
        JPanel sizeRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        sizeRow.add(new JLabel("Size:"));
        sizeRow.add(paperSizeBox);
        add(sizeRow);
        JPanel orientationRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ButtonGroup group = new ButtonGroup();
        group.add(portraitButton);
        group.add(landscapeButton);
        orientationRow.add(portraitButton);
        orientationRow.add(landscapeButton);
        add(orientationRow);
        // This sets pageFormat from the start, which getPageFormat needs because it reads the
        // field without a null check.
        setPageFormat(null, null);
    }

    public void setOrientationRadioButtonsEnabled(boolean enabled) {
        portraitButton.setEnabled(enabled);
        landscapeButton.setEnabled(enabled);
    }

    /**
     * Shows the format's orientation and the paper mediaSize; a null mediaSize shows the paper of
     * the format, and a null format the default one.
     */
    public void setPageFormat(MediaSizeName mediaSize, PageFormat pf) {
        pageFormat = pf == null ? new PageFormat() : pf;
        Paper paper = pageFormat.getPaper();
        if (mediaSize == null) {
            // Paper sizes are in points, 72 to the inch. Example: the JDK default paper of 612 by
            // 792 points is 8.5 by 11 inches and matches NA_LETTER.
            mediaSize = MediaSize.findMedia((float) (paper.getWidth() / 72),
                                            (float) (paper.getHeight() / 72), MediaSize.INCH);
        }
        // If no size is found (null), the previous selection stays.
        AtPrintDialog.select(paperSizeBox, mediaSize);
        // Any orientation other than PORTRAIT, reverse landscape included, selects the landscape
        // button.
        if (pageFormat.getOrientation() == PageFormat.PORTRAIT) {
            portraitButton.setSelected(true);
        } else {
            landscapeButton.setSelected(true);
        }
    }

    /**
     * The chosen paper in the chosen orientation, with the margins of the format shown.
     */
    public PageFormat getPageFormat() {
        Paper paper = pageFormat.getPaper();
        // Margins come from the unrotated Paper. Example: default letter paper, 612 wide with
        // imageable x 72 and imageable width 468, gives a right margin of 612 − 72 − 468 = 72.
        double right = paper.getWidth() - paper.getImageableX() - paper.getImageableWidth();
        double bottom = paper.getHeight() - paper.getImageableY() - paper.getImageableHeight();
        // Margins are passed as left, right, top, bottom; the cast holds because the box only ever
        // receives MediaSizeName items.
        return MediaUtil.getSelectedPageFormat((MediaSizeName) paperSizeBox.getSelectedItem(),
                paper.getImageableX(), right, paper.getImageableY(), bottom,
                landscapeButton.isSelected() ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
    }
}
