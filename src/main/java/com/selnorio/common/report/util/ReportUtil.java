package com.selnorio.common.report.util;

import java.awt.Image;

import javax.swing.JTree;

/** SKELETON: compiles only; its issue writes it for real. */
public class ReportUtil {
    public static Image getExpansionIcon(JTree tree) { return null; }
    public static Image getCollapseIcon(JTree tree) { return null; }
}
