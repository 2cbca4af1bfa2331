/*
 * Describes an embedded AWT component as an element of type code 3, whose box is the component's
 * width and height at the time the descriptor is built.
 */
package com.selnorio.common.report.internal;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.text.AttributeSet;

/**
 * A component embedded in a document, at its current size. The report printer turns it into an
 * image before the layout.
 */
public class ComponentElementDescriptor extends ElementDescriptor {

    public ComponentElementDescriptor(Component component, Font font, FontMetrics fm, AttributeSet attributes) {
        super(component, 3, font, fm, attributes);
        // The size is read once here, so resizing the component later does not change the laid-out
        // box.
        this.width = component.getWidth();
        this.height = component.getHeight();
    }
}
