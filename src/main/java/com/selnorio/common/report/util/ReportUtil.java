/*
 * Paints Swing icons into images for printing. The tree methods take the expand or collapse icon
 * from a BasicTreeUI, or from the look and feel defaults otherwise, and both go through getImage.
 */
package com.selnorio.common.report.util;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTreeUI;

/**
 * Images of Swing icons for printing.
 */
public class ReportUtil {

    /**
     * The icon the tree shows beside an expanded node, as an image; null when it has none.
     */
    public static Image getExpansionIcon(JTree tree) {
        // Other tree UIs fall back to the look and feel's default icon under this key.
        Icon icon = tree.getUI() instanceof BasicTreeUI ? ((BasicTreeUI) tree.getUI()).getExpandedIcon()
                                                         : UIManager.getIcon("Tree.expandedIcon");
        return getImage(icon, tree);
    }

    /**
     * The icon the tree shows beside a collapsed node, as an image; null when it has none.
     */
    public static Image getCollapseIcon(JTree tree) {
        Icon icon = tree.getUI() instanceof BasicTreeUI ? ((BasicTreeUI) tree.getUI()).getCollapsedIcon()
                                                         : UIManager.getIcon("Tree.collapsedIcon");
        return getImage(icon, tree);
    }

    /**
     * The icon painted for the component into a transparent image of its size; null for a null or
     * empty icon.
     */
    public static Image getImage(Icon icon, Component c) {
        // A null or empty icon gives null, since BufferedImage needs a positive size.
        if (icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
            return null;
        }
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
                                                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // The component is handed to the icon's paint call, and the icon draws onto a fully
        // transparent image.
        icon.paintIcon(c, g, 0, 0);
        g.dispose();
        return image;
    }
}
