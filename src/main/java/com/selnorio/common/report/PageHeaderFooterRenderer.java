package com.selnorio.common.report;

/**
 * The header and footer settings handed to a PageHeaderFooterListener.
 */
public interface PageHeaderFooterRenderer {
}
