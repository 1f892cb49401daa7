/*
 * Accepts names ending in ".xml", case-sensitively; listRhythmPaths uses this for the external
 * rhythm folder.
 */
package com.nornerex.accumetronome;

import java.io.File;
import java.io.FilenameFilter;

// accepts only rhythm xml files
final class XmlFileFilter implements FilenameFilter {

    public boolean accept(File dir, String name) {
        if (name.endsWith(".xml")) {
            return true;
        }
        return false;
    }
}
