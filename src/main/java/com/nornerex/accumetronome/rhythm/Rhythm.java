/*
 * Reads the header of one rhythm file. The constructor picks a source from the path prefix (an app
 * asset, a file in the app's private storage, or a filesystem path), parses the attributes of the
 * root Rhythm element and stores display strings for the list. Parse failures are caught and
 * printed, not rethrown, so fields not yet reached stay null. Instances sort by full path, and
 * load hands that same path to RhythmFiles.
 */
package com.nornerex.accumetronome.rhythm;

import android.util.Log;
import android.util.Xml;

import com.nornerex.accumetronome.AppContextHolder;
import com.nornerex.accumetronome.RhythmFiles;
import com.nornerex.accumetronome.sound.SoundManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class Rhythm implements Comparable {

    final String TAG = "Rhythm";

    private String path;            // "preset:", "internal:" or "external:" followed by the file path
    private String fileName;        // file name after the last "/"
    private String name;            // Display name
    private String speed;           // Initial speed
    private String beat;            // Beat count
    private RhythmSource source;
    private String soundSetName;    // SoundSet attribute from xml
    private String soundSetDisplayName; // translated display name

    // コンストラクタ
    public Rhythm(String _path) {

        path = _path;

        // For "preset:rhythms/a.xml" this yields "a.xml"; with no "/", lastIndexOf gives -1 and
        // the whole path, prefix included, is kept.
        fileName = _path.substring(_path.lastIndexOf("/") + 1);

        InputStream in = null;

        try {

            if (_path.startsWith("preset:")) {
                source = RhythmSource.Preset;
                // The prefix is stripped, and the rest is opened as a path inside the app's
                // assets.
                final String assetFilePath = _path.substring("preset:".length());
                in = AppContextHolder.getAppContext().getAssets().open(assetFilePath);

            } else if (_path.startsWith("internal:")) {
                source = RhythmSource.Internal;
                // openFileInput resolves this name inside the app's private files directory.
                final String internalFilePath = _path.substring("internal:".length());
                in = AppContextHolder.getAppContext().openFileInput(internalFilePath);

            } else if (_path.startsWith("external:")) {
                source = RhythmSource.External;
                final String externalFilePath = _path.substring("external:".length());
                File extFile = new File(externalFilePath);
                in = new FileInputStream(extFile);

            } else {
                // An unknown prefix leaves source null and skips parsing; the catch below only
                // prints the trace, so name, speed, beat and sound set stay null.
                throw new Exception("filepath no Prefix");
            }

            if (in == null) {
                throw new Exception("InputStream == null");
            }

            XmlPullParser parser = Xml.newPullParser();
            // With namespaces off, attributes are read by plain name with a null namespace.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            // nextTag skips the prolog and whitespace to the first start tag. require throws
            // unless that tag is "Rhythm", which lands in the outer catch with every attribute
            // unset.
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "Rhythm");

            name = parser.getAttributeValue(null, "Name");
            try {
                // A Name such as "R_St_B8" is replaced by its localized label. Any other value
                // makes valueOf throw (IllegalArgumentException, or NullPointerException for
                // null), and the raw name is kept.
                name = PresetRhythm.valueOf(name).getLabel(AppContextHolder.getAppContext());
            } catch (Exception e) {
            }

            Log.d(TAG, "Rhythm: getView: rhythmName = "+name);
            // A missing or empty attribute becomes the "-" placeholder; speed, beat and sound set
            // below follow the same rule.
            if (null == name || name.isEmpty()) name = "-";

            speed = parser.getAttributeValue(null, "Speed");
            Log.d(TAG, "Rhythm: getView: speed = "+speed);
            if (null == speed || speed.isEmpty()) speed = "-";
            beat = parser.getAttributeValue(null, "Beat");
            Log.d(TAG, "Rhythm: getView: beat = "+beat);
            if (null == beat || beat.isEmpty()) beat = "-";

            // get SoundSetName
            soundSetName = parser.getAttributeValue(null, "SoundSet");
            Log.d(TAG, "Rhythm: getView: mSoundSetName = "+ soundSetName);
            if (null == soundSetName || soundSetName.isEmpty()) soundSetName = "-";

            // 変換した名前
            try {
                // If the lookup throws, including a NullPointerException when it yields null, the
                // raw set name is shown instead, e.g. "-" when the attribute was missing.
                soundSetDisplayName = (SoundManager.getInstance().findSoundSet(soundSetName)).getDisplayName();

            } catch (Exception e) {
                Log.d(TAG, "Rhythm: get name exception = " + e);

                soundSetDisplayName = soundSetName;
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The stream is closed on every path, exceptions included, whenever one was opened.
            if (null != in) {
                try {
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    // パス順sort を行う
    public int compareByPath(Rhythm cmp_rhythm) {
        // Plain String order on the full path, so sources group by prefix: "external:" sorts
        // before "internal:", which sorts before "preset:".
        return path.compareTo(cmp_rhythm.getPath());
    }

    public String getName() {
        return name;
    }

    public RhythmSource getSource() {
        return source;
    }

    public String getSpeed() {
        return speed;
    }

    @Override
    public int compareTo(Object cmp_rhythm) {
        // This is the raw Comparable used by Collections.sort in RhythmManager.reload; comparing
        // with a non-Rhythm throws ClassCastException.
        return this.compareByPath((Rhythm) cmp_rhythm);
    }

    public String getBeat() {
        return beat;
    }

    public String getSoundSetDisplayName() {
        return soundSetDisplayName;
    }

    public String getPath() {
        return path;
    }

    public void load() {
        // This object only holds header data; the full rhythm is loaded by RhythmFiles from the
        // prefixed path.
        RhythmFiles.loadRhythm(path);
    }

}
