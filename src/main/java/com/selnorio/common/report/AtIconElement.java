/*
 * An icon element records the image and its pixel size when it is made. Zooming builds a new
 * element with the scaled size around the same Image, leaving this one unchanged. The vertical
 * alignment is fixed at BOTTOM, while the horizontal one can be set as on any element.
 */
package com.selnorio.common.report;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * An image at its own size, or, when fitted to the page, scaled down to the imageable area if it
 * is larger. It sits on the text baseline of its line.
 */
public class AtIconElement extends AtElement {
    private Image image;
    private boolean fitToPage;
    private int width;
    private int height;

    public AtIconElement(Image image) {
        this(image, false);
    }

    /**
     * The image is loaded here, so its size is known.
     */
    public AtIconElement(Image image, boolean fitToPage) {
        // ImageIcon waits for the image to load, so the width and height read next are the loaded
        // size.
        ImageIcon icon = new ImageIcon(image);
        this.image = image;
        this.fitToPage = fitToPage;
        this.width = icon.getIconWidth();
        this.height = icon.getIconHeight();
    }

    public Image getImage() {
        return image;
    }

    public int getImageWidth() {
        return width;
    }

    public int getImageHeight() {
        return height;
    }

    public int getVerticalAlignment() {
        return BOTTOM;
    }

    public boolean isImageFitToWidth() {
        return fitToPage;
    }

    /**
     * A copy whose size is scaled by the zoom factor.
     */
    AtIconElement getZoomedElement(float zoom) {
        AtIconElement copy = new AtIconElement(image, fitToPage);
        // Example: width 33 at zoom 0.5 gives 16.5, which rounds to 17; zoom 2 makes 100 into 200.
        // The Image itself is not rescaled.
        copy.width = Math.round(width * zoom);
        copy.height = Math.round(height * zoom);
        // The constructor leaves the alignment at LEFT, so it is copied here to keep the
        // original's alignment.
        copy.setAlignment(getHorizontalAlignment());
        return copy;
    }
}
