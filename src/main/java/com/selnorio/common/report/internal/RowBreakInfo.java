/*
 * Holds an inclusive row range, so from 0 to 24 covers 25 rows.
 */
package com.selnorio.common.report.internal;

/**
 * The rows of one page: fromRowIndex to toRowIndex, both inclusive.
 */
public class RowBreakInfo {
    public int fromRowIndex;
    public int toRowIndex;

    public RowBreakInfo(int from, int to) {
        fromRowIndex = from;
        toRowIndex = to;
    }
}
