/*
 * Declares the two calls a page needs to place and draw a free-standing object.
 */
package com.selnorio.common.report;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * An object that draws itself on a page. Its bounds may start away from 0,0; the page moves the
 * origin so that the bounds' corner lands where the object is placed.
 */
public interface PrintableObject {

    Rectangle2D.Double getBounds();

    void draw(Graphics2D g);
}
