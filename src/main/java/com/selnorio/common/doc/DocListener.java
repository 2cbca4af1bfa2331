package com.selnorio.common.doc;

/**
 * A listener that a caller registers on a printer; printers keep and pass on their listeners.
 */
public interface DocListener {
}
