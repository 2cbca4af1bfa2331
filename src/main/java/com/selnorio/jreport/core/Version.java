package com.selnorio.jreport.core;

import java.io.Serializable;

/**
 * Version of this module.
 */
public class Version implements Serializable {
	/** Version number. */
	public static final String VERSION = "2.2";
}
