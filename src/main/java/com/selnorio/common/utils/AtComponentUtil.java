/*
 * Places an AWT component in the middle of the usable screen area, using the size it already has,
 * so set the size before calling.
 */
package com.selnorio.common.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

/**
 * Component helpers.
 */
public class AtComponentUtil {

    /**
     * Centres the component on the screen's usable area, from its current size; a component larger
     * than the screen is placed at the screen's top left corner.
     */
    public static void centerOnScreen(Component component) {
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        Dimension size = component.getSize();
        // Example: a screen 1920 wide at x 0 and a component 800 wide give x = 560; a component
        // 2000 wide gives max(0, -40) = 0, the screen's left edge.
        int x = screen.x + Math.max(0, (screen.width - size.width) / 2);
        int y = screen.y + Math.max(0, (screen.height - size.height) / 2);
        component.setLocation(x, y);
    }
}
