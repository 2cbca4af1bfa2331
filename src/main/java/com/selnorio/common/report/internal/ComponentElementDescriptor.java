package com.selnorio.common.report.internal;

/** SKELETON: compiles only; its issue writes it for real. */
public class ComponentElementDescriptor extends ElementDescriptor {
}
