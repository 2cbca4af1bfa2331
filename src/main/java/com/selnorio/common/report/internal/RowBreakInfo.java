package com.selnorio.common.report.internal;

/** SKELETON: compiles only; its issue writes it for real. */
public class RowBreakInfo {
    public int fromRowIndex;
    public int toRowIndex;
    public RowBreakInfo(int from, int to) { fromRowIndex = from; toRowIndex = to; }
}
