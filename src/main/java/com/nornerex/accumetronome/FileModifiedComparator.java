/*
 * Orders File objects by last-modified time, oldest first, with equal times comparing as zero.
 * Both arguments are cast to File, so any other type throws ClassCastException.
 */
package com.nornerex.accumetronome;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator implements Comparator<Object> {
    // compare Files by LastModified time, oldest first.
    public int compare(Object f1, Object f2) {
        return compareModified((File) f1, (File) f2);
    }

    public int compareModified(File f1, File f2) {
        if (f1.lastModified() > f2.lastModified())
            return 1;
        else if (f1.lastModified() < f2.lastModified())
            return -1;
        else
            return 0;
    }
}
