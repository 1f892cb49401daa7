/*
 * Row kinds; RhythmListAdapter reports their count as its view-type count.
 */
package com.nornerex.accumetronome.rhythm;

public enum RowType {
    ROW_TYPE_HEADER, ROW_TYPE_ITEM
}
