/*
 * Loads a sound-set XML asset into a map from NoteType to sound name, plus a fade-out value,
 * parsing as soon as it is constructed. The root must be a SoundSet element whose fadeout
 * attribute, if numeric, replaces the default 10. Each Sound child adds a note to soundname entry,
 * and other children are skipped whole.
 */
package com.nornerex.accumetronome.sound;

import android.content.res.AssetManager;
import android.util.Log;
import android.util.Xml;

import com.nornerex.accumetronome.AppContextHolder;
import com.nornerex.accumetronome.note.NoteType;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoundDefaultMap {
    /**
     * Raw map keyed by NoteType with String values; a later Sound for the same note replaces the
     * earlier one.
     */
    HashMap noteSounds = new HashMap();
    private int fadeOut = 10;

    SoundDefaultMap(String soundSetPath) {
        parseSoundSet(soundSetPath);
    }

    /**
     * The parser must be on a START_TAG. Nesting is counted so the whole subtree is consumed, e.g.
     * <a><b/></a>: b's start makes 2, its end 1 and a's end 0, which leaves the parser on a's end
     * tag.
     */
    private static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    int getFadeOut() {
        return this.fadeOut;
    }

    String getSoundName(NoteType key) {
        // Null when nothing was parsed or no Sound named this note.
        return this.noteSounds == null || this.noteSounds.isEmpty() ? null : (String)this.noteSounds.get(key);
    }

    void parseSoundSet(String soundSetPath) {
        InputStream in = null;
        try {
            AssetManager assetManager = AppContextHolder.getAppContext().getAssets();

            in = assetManager.open(soundSetPath);
            XmlPullParser parser = Xml.newPullParser();

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "SoundSet");

            try {
                // A missing attribute makes parseInt(null) throw, which is logged and keeps the
                // previous fadeOut.
                this.fadeOut = Integer.parseInt(parser.getAttributeValue(null, "fadeout"));
            } catch (Exception e) {
                Log.d("SoundDefaultMap", "defaultSoundMapParser: fadeout exception = " + e);
            }


            // Ends at the first END_TAG reached by next(), which is the root's own, since Sound
            // and skipped elements are consumed through their end tags.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();

                if (name.equals("Sound")) {
                    String typeName = parser.getAttributeValue(null, "note");
                    String soundName = parser.getAttributeValue(null, "soundname");
                    // valueOf throws IllegalArgumentException for a name that is not a NoteType;
                    // neither catch below handles it, so it leaves the constructor.
                    NoteType noteType = NoteType.valueOf(typeName);
                    this.noteSounds.put(noteType, soundName);
                    // read to the end of the definition
                    parser.nextTag();
                } else {
                    skipElement(parser);
                }

            }
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
