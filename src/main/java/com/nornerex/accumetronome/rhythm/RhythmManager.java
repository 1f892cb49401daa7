/*
 * Single shared registry of rhythm headers. reload builds a Rhythm for each path listed by
 * RhythmFiles, splits the rhythms by source, sorts each list by path and swaps all four lists in
 * at the end. The lookup methods search the combined list by display name or by path. It also
 * holds the current rhythm's path and the list row selected in RhythmListAdapter.
 */
package com.nornerex.accumetronome.rhythm;

import com.nornerex.accumetronome.RhythmFiles;

import java.util.ArrayList;
import java.util.Collections;

public class RhythmManager {

    final String tag = "RhythmManager";

    /**
     * Created eagerly at class initialization; every list stays empty until reload runs.
     */
    private static RhythmManager instance = new RhythmManager();

    ArrayList rhythms;
    ArrayList presets;
    ArrayList internals;
    ArrayList externals;
    String selectedPath;
    /**
     * A row position in RhythmListAdapter, header rows counted, and -1 for none.
     */
    int selectedIndex;

    private RhythmManager () {
        rhythms = new ArrayList();
        presets = new ArrayList();
        internals = new ArrayList();
        externals = new ArrayList();
        // Starting at "" lets callers such as findSelectedPosition call equals on it before
        // anything is chosen.
        selectedPath = "";
        selectedIndex = -1;
    }

    public static RhythmManager getInstance() {
        return instance;
    }



    public Rhythm findByName(String name) {
        if (name == null || name.length() == 0)  {
            return null;
        }

        for(int i = 0; i < rhythms.size(); i++) {
            // Returns the first match in path order; preset names are compared by their localized
            // labels, because that is what getName holds.
            if (((Rhythm) rhythms.get(i)).getName().equals(name)) {
                return (Rhythm) rhythms.get(i);
            }
        }

        return null;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public Rhythm findUserRhythm(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }

        for(int i = 0; i < rhythms.size(); i++) {
            Rhythm rhythm = (Rhythm) rhythms.get(i);
            // Presets are skipped, so a user rhythm that shares a preset's name is still found.
            if (rhythm.getName().equals(name) && rhythm.getSource() != RhythmSource.Preset) {
                return (Rhythm) rhythms.get(i);
            }
        }
        return null;
    }

    public void reload() {
        // New lists are built locally and assigned only at the end, so readers keep the old lists
        // until the swap.
        ArrayList _rhythms = new ArrayList();
        ArrayList _presets = new ArrayList();
        ArrayList _internals = new ArrayList();
        ArrayList _externals = new ArrayList();

        for(Object rhythmPath : RhythmFiles.listRhythmPaths()) {
            Rhythm rhythm = new Rhythm((String) rhythmPath);
            _rhythms.add(rhythm);

            RhythmSource source = rhythm.getSource();
            if (RhythmSource.Preset == source) {
                _presets.add(rhythm);
            } else if (RhythmSource.Internal == source) {
                _internals.add(rhythm);
            } else if (RhythmSource.External == source) {
                // A rhythm with a null source (unknown path prefix) stays in rhythms but enters no
                // sublist, so the adapter never shows it.
                _externals.add(rhythm);
            }
        }

        // Rhythm.compareTo orders by full path, so the combined list groups external, then
        // internal, then preset entries.
        Collections.sort(_rhythms);
        Collections.sort(_presets);
        Collections.sort(_internals);
        Collections.sort(_externals);

        rhythms = _rhythms;
        presets = _presets;
        internals = _internals;
        externals = _externals;
    }

    public ArrayList getPresets() {
        return presets;
    }
    public void setSelectedPath(String path) {
        this.selectedPath = path;
    }

    public ArrayList getInternals() {
        return internals;
    }

    public boolean hasUserRhythm(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }

        for(int i = 0; i < rhythms.size(); i++) {
            Rhythm rhythm = (Rhythm) rhythms.get(i);
            // Same test as findUserRhythm, but it returns only whether a match exists.
            if (rhythm.getName().equals(name) && rhythm.getSource() != RhythmSource.Preset) {
                return true;
            }
        }
        return false;
    }

    public ArrayList getExternals() {
        return externals;
    }

    public Rhythm getSelectedRhythm() {
        // With the initial "" path, the loop matches nothing and the method returns null.
        if (selectedPath == null) {
            return null;
        }
        for(int i = 0; i < rhythms.size(); i++) {
            if(((Rhythm) rhythms.get(i)).getPath().equals(selectedPath)) {
                return (Rhythm) rhythms.get(i);
            }
        }
        return null;
    }

    public String getSelectedPath() {
        return selectedPath;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

}
