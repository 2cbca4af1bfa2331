package com.selnorio.common.report;

/** SKELETON: compiles only; its issue writes it for real. */
public class AtNewlineElement extends AtElement {
}
