/*
 * Loads and saves metronome rhythms as XML and lists where they are stored. A rhythm is named by a
 * prefixed path string: "preset:" for an app asset, "internal:" for an app-private file,
 * "external:" for an absolute file path. listRhythmPaths produces these strings, openRhythmStream
 * and getRhythmFile resolve them, and saveRhythm creates new ones. loadRhythm reads a Rhythm
 * document into the MetroAudioManager and NoteManager singletons, and saveRhythm writes the same
 * state back through buildRhythmXml. Both record the rhythm's path with
 * RhythmManager.setSelectedPath.
 */
package com.nornerex.accumetronome;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Xml;

import com.nornerex.accumetronome.note.NoteManager;
import com.nornerex.accumetronome.note.NoteType;
import com.nornerex.accumetronome.rhythm.RhythmManager;
import com.nornerex.accumetronome.sound.SoundManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class RhythmFiles {

    /**
     * Consumes the current element and all its nested children by counting start and end tags
     * until depth reaches zero; it throws IllegalStateException unless the parser is on a
     * START_TAG. For <X><Y/></X>, depth goes 1, then 2 at Y's start, 1 at Y's end and 0 at X's
     * end. The parser is left on X's END_TAG, so the caller's next() moves past the element.
     */
    static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {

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

    /**
     * True only in the fully mounted state; saveRhythm uses this to choose external over internal
     * storage.
     */
    public static boolean isExternalStorageMounted() {
        return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
    }

    // logging is disabled
    static void log(String string) {
    }

    /**
     * Opens the content behind a prefixed path, and the caller must close the stream. The prefix
     * is stripped first: "preset:Preset/a.xml" opens asset "Preset/a.xml", "internal:b.xml" opens
     * the app-private file "b.xml", and "external:/x/c.xml" opens that absolute file. Any failure,
     * including a missing file or an unprefixed path, is rethrown unchanged through sneakyThrow,
     * even when it is a checked exception.
     */
    public static InputStream openRhythmStream(String filepath) {

        InputStream inputstream = null;

        try {
            if (filepath.startsWith("preset:")) {
                inputstream = AppContextHolder.getAppContext().getAssets().open(filepath.substring("preset:".length()));
            } else if (filepath.startsWith("internal:")) {
                inputstream = AppContextHolder.getAppContext().openFileInput(filepath.substring("internal:".length()));
            } else if (filepath.startsWith("external:")) {
                File rhythmFile = new File(filepath.substring("external:".length()));
                inputstream = new FileInputStream(rhythmFile);
            } else {
                // Thrown inside the try, so an unprefixed path leaves the method the same way as
                // any open failure.
                throw new Exception("Filepath has no Prefix");
            }
        } catch (Exception e) {
            throw RhythmFiles.<RuntimeException>sneakyThrow(e);
        }

        return inputstream;
    }

    /**
     * Builds the list in a fixed order: asset presets under Preset, then app-private files, then
     * the files in YOUS/Ticka on external storage. Only names ending in ".xml" are kept, each
     * given the prefix that openRhythmStream expects. If listing the assets fails, the presets are
     * dropped but the other sources are still read. The external folder is read only when both
     * YOUS and YOUS/Ticka exist.
     */
    public static List listRhythmPaths() {

        List rhythmPaths = new ArrayList();

        // add preset rhythms from assets
        try {
            AssetManager assetFiles = AppContextHolder.getAppContext().getAssets();
            String[] preset_list = assetFiles.list("Preset");
            for (String presetFile : preset_list) {
                log("getRhythmList: presetFile = " + presetFile);
                if (presetFile.endsWith(".xml")) {
                    // Asset names are relative to the assets root, so a listed "a.xml" becomes
                    // "preset:Preset/a.xml".
                    rhythmPaths.add("preset:" + "Preset" + "/" + presetFile);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // add user rhythms stored internally on the device
        String[] internalFileList = AppContextHolder.getAppContext().fileList();
        for (String internalFile : internalFileList) {
            log("getRhythmList: internalFile = " + internalFile);
            if (internalFile.endsWith(".xml")) {
                rhythmPaths.add("internal:" + internalFile);
            }
        }

        // add user rhythms stored on the external storage in YOUS/Ticka
        File sdRhythmPathYOUS = new File(Environment.getExternalStorageDirectory(), "YOUS");
        if (sdRhythmPathYOUS != null && sdRhythmPathYOUS.exists()) {
            log("getRhythmList: YOUS exists");
            File sdRhythmPathMetronome = new File(sdRhythmPathYOUS.getAbsolutePath(), "Ticka");
            if (sdRhythmPathMetronome != null && sdRhythmPathMetronome.exists()) {
                log("getRhythmList: YOUS/Metronome exists");
                File[] sdFileList = sdRhythmPathMetronome.listFiles(new XmlFileFilter());
                List<File> sortedList = new ArrayList<File>();
                // listFiles gives null when the folder can't be read, and then no file is added.
                if (sdFileList != null) {
                    Collections.addAll(sortedList, sdFileList);
                }
                // The oldest saved external rhythm comes first and the newest comes last.
                Collections.sort(sortedList, new FileModifiedComparator());

                for (File sdRhythmFile : sortedList) {
                    rhythmPaths.add("external:" + sdRhythmFile.getAbsolutePath());
                }
            }
        }

        return rhythmPaths;
    }

    /**
     * Maps a prefixed path to a File without opening it; saveRhythm uses this to find a user
     * rhythm's old file. A preset path yields null, an internal name is resolved through
     * getFileStreamPath, and an unprefixed path throws its Exception unchanged via sneakyThrow.
     */
    public static File getRhythmFile(String filepath) {

        File rhythmfile = null;
        try {
            if (filepath.startsWith("preset:")) {
                // preset rhythms are assets and have no file
            } else if (filepath.startsWith("internal:")) {
                rhythmfile = AppContextHolder.getAppContext().getFileStreamPath(filepath.substring("internal:".length()));
            } else if (filepath.startsWith("external:")) {
                rhythmfile = new File(filepath.substring("external:".length()));
            } else {
                throw new Exception("Filepath has no Prefix");
            }
        } catch (Exception e) {
            throw RhythmFiles.<RuntimeException>sneakyThrow(e);
        }
        return rhythmfile;
    }

    /**
     * A null path is ignored. The path is stored as the selected path before parsing, so it stays
     * selected even if parsing fails. Playback is stopped for the load and restarted afterwards
     * only if it was running.
     */
    public static void loadRhythm(final String filepath) {

        log("load: filepath = " + filepath);
        if (filepath == null) {
            return;
        }

        final MetroAudioManager audioManager = MetroAudioManager.getInstance();

        // save selected rhythm path
        RhythmManager.getInstance().setSelectedPath(filepath);
        // Make sure to stop the play while loading the rhythm
        boolean isPlaying = audioManager.isPlaying();
        // togglePlay runs here only while playing, so it switches playback off, and the saved flag
        // decides whether the matching toggle runs at the end.
        if (isPlaying) {
            audioManager.togglePlay();
        }

        // Clip updates stay off while the setters below run. Afterwards they are turned back on
        // and setSoundClip is called once, whether parsing succeeded or not.
        audioManager.setUpdateSoundClip(false);

        InputStream inputstream = null;
        try {
            inputstream = RhythmFiles.openRhythmStream(filepath);
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inputstream, null);
            // nextTag skips the declaration and whitespace to reach the root, and require throws
            // unless that root is a Rhythm start tag, so nothing is applied beyond the selected
            // path.
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "Rhythm");
            String rhythmName = parser.getAttributeValue(null, "Name");
            log("MetroAudioManager: load: rhythmName = " + rhythmName);
            String speed = parser.getAttributeValue(null, "Speed");
            log("MetroAudioManager: load: speed = " + speed);
            // An absent or empty Speed keeps the current speed, while an absent or empty Beat
            // resets it to 4. A non-numeric Speed or Beat throws NumberFormatException, and that
            // ends the rest of the load.
            if (speed != null && speed.isEmpty() == false) {
                audioManager.setSpeed(Integer.valueOf(speed));
            }
            String beat = parser.getAttributeValue(null, "Beat");
            log("MetroAudioManager: load: beat = " + beat);
            if (beat == null || beat.isEmpty()) {
                audioManager.setBeat(4);
            } else {
                audioManager.setBeat(Integer.valueOf(beat));
            }
            // soundSetName is also used below to look up each Note's sound.
            String soundSetName = parser.getAttributeValue(null, "SoundSet");
            log("MetroAudioManager: load: soundSetName = " + soundSetName);
            if (soundSetName == null || soundSetName.isEmpty()) {
                // if the rhythm does not contain a sound set, keep the currently active one
                audioManager.setGlobalSound(SoundManager.getInstance().getSoundSetName(), false, false, true);
            } else {
                // preselect sound set for the current rhythm
                audioManager.setGlobalSound(soundSetName, false, false, false);
            }
            // Each pass reads one direct child of Rhythm. Every handled child is consumed through
            // its own end tag, so the END_TAG that stops this loop is the Rhythm's closing tag.
            // Text and whitespace events are passed over by the continue.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // Each top-level value follows one pattern: next() moves to the text, the parsed
                // integer is applied, and nextTag() moves to the closing tag. For
                // <Volume>80</Volume>, setVolume(80) is called; for <Volume>loud</Volume>, the
                // NumberFormatException is swallowed and the volume stays as it was.
                if (name.equals("Volume")) {
                    parser.next();
                    try {
                        log("MetroAudioManager: load: Volume = " + parser.getText());
                        audioManager.setVolume(Integer.valueOf(parser.getText()));
                    } catch (Exception e) {
                        // ignore invalid value
                    }
                    parser.nextTag();
                } else if (name.equals("Swing")) {
                    parser.next();
                    try {
                        log("MetroAudioManager: load: Swing = " + parser.getText());
                        audioManager.setSwing(Integer.valueOf(parser.getText()));
                    } catch (Exception e) {
                        // ignore invalid value
                    }
                    parser.nextTag();
                } else if (name.equals("SwingType")) {
                    parser.next();
                    try {
                        log("MetroAudioManager: load: SwingType = " + parser.getText());
                        audioManager.setSwingType(Integer.valueOf(parser.getText()));
                    } catch (Exception e) {
                        // ignore invalid value
                    }
                    parser.nextTag();

                } else if (name.equals("Pan")) {
                    parser.next();
                    try {
                        log("MetroAudioManager: load: Pan = " + parser.getText());
                        audioManager.setPan(Integer.valueOf(parser.getText()));
                    } catch (Exception e) {
                        // ignore invalid value
                    }
                    parser.nextTag();
                } else if (name.equals("Quarter")) {
                    parser.next();
                    try {
                        log("MetroAudioManager: load: Quarter = " + parser.getText());
                        audioManager.setBeatVolume(BeatType.BEAT_1_4,
                                Integer.valueOf(parser.getText()));
                    } catch (Exception e) {
                        // ignore invalid value
                    }
                    parser.nextTag();
                } else if (name.equals("Quaver")) {
                    parser.next();
                    try {
                        log("MetroAudioManager: load: Quaver = " + parser.getText());
                        audioManager.setBeatVolume(BeatType.BEAT_1_8,
                                Integer.valueOf(parser.getText()));
                    } catch (Exception e) {
                        // ignore invalid value
                    }
                    parser.nextTag();
                } else if (name.equals("Semiquaver")) {
                    parser.next();
                    try {
                        log("MetroAudioManager: load: Semiquaver = " + parser.getText());
                        audioManager.setBeatVolume(BeatType.BEAT_1_16,
                                Integer.valueOf(parser.getText()));
                    } catch (Exception e) {
                        // ignore invalid value
                    }
                    parser.nextTag();
                } else if (name.equals("Triplet")) {
                    parser.next();
                    try {
                        log("MetroAudioManager: load: Triplet = " + parser.getText());
                        audioManager.setBeatVolume(BeatType.BEAT_1_3,
                                Integer.valueOf(parser.getText()));
                    } catch (Exception e) {
                        // ignore invalid value
                    }
                    parser.nextTag();
                } else if (name.equals("Note")) {
                    // Each Note starts from volume 100, shift 0, pan 0 and no sound, so a missing
                    // child resets that setting rather than keeping the note's earlier value.
                    NoteManager noteManager = NoteManager.getInstance();
                    NoteType noteTag = null;
                    String soundName = null;
                    int volume = 100;
                    int shift = 0;
                    int pan = 0;
                    // Parse errors here are not caught as they are for the top-level values. A Tag
                    // that NoteType.valueOf rejects, or a non-numeric Volume, Shift or Pan, ends
                    // the whole load in the outer catch, and the elements already read stay
                    // applied.
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }
                        String subname = parser.getName();
                        log("MetroAudioManager: load: subname = " + subname);
                        if (subname.equals("Tag")) {
                            parser.next();
                            noteTag = NoteType.valueOf(parser.getText());
                            log("MetroAudioManager: load: Note: Tag = " + parser.getText());
                            parser.nextTag();
                        } else if (subname.equals("Sound")) {
                            parser.next();
                            soundName = parser.getText();
                            log("MetroAudioManager: load: Note: Sound = " + parser.getText());
                            parser.nextTag();
                        } else if (subname.equals("Volume")) {
                            parser.next();
                            volume = Integer.valueOf(parser.getText());
                            log("MetroAudioManager: load: Note: Volume = " + parser.getText());
                            parser.nextTag();
                        } else if (subname.equals("Shift")) {
                            parser.next();
                            shift = Integer.valueOf(parser.getText());
                            log("MetroAudioManager: load: Note: Shift = " + parser.getText());
                            parser.nextTag();
                        } else if (subname.equals("Pan")) {
                            parser.next();
                            pan = Integer.valueOf(parser.getText());
                            log("MetroAudioManager: load: Note: Pan = " + parser.getText());
                            parser.nextTag();
                        } else {
                            RhythmFiles.skipElement(parser);
                        }
                    }
                    log("Util: load: noteTag = " + noteTag + ", soundName =" + soundName);
                    // The sound is replaced only when a non-empty Sound was given, and it is
                    // looked up in the set named by the root's SoundSet attribute. Volume, shift
                    // and pan are always written back, and only this one note is refreshed.
                    if (soundName != null && soundName.isEmpty() == false) {
                        noteManager.setNoteSound(noteTag, SoundManager.getInstance().getSoundByName(soundSetName, soundName),
                                false, false);
                    }
                    noteManager.setNoteVolume(noteTag, volume);
                    noteManager.setNoteShift(noteTag, shift);
                    noteManager.setNotePan(noteTag, pan);
                    noteManager.refreshNotes(new NoteType[]{noteTag});
                } else {
                    log("MetroAudioManager: load: name = " + name);
                    // Any other top-level element is skipped together with its children, so extra
                    // elements do not stop loading.
                    RhythmFiles.skipElement(parser);
                }
            }
        } catch (Exception ex) {
            // Any failure stops parsing, including a missing or unprefixed file from
            // openRhythmStream. The code still goes on to close the stream, turn clip updates back
            // on and resume playback, so a bad file does not leave playback stopped.
            ex.printStackTrace();
        } finally {
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        audioManager.setUpdateSoundClip(true);
        audioManager.setSoundClip();

        // restore play state
        if (isPlaying) {
            audioManager.togglePlay();
        }
    }

    // This method takes a rhythm name and saves the state of the metronome to file
    public static void saveRhythm(final String rhythmName) {
        // A null name is ignored. Saving an existing user rhythm writes a new file under a new
        // name and then deletes its old file. The old file and the selected path change only when
        // writing succeeds.
        if (rhythmName == null) {
            return;
        }

        // if rhythm already exists in UserList find the old file, deleted once the new one is written
        File oldRhythmFile = null;
        if (RhythmManager.getInstance().hasUserRhythm(rhythmName)) {
            String filepath = RhythmManager.getInstance().findByName(rhythmName).getPath();
            // For a preset path, getRhythmFile gives null, so nothing is deleted. An unprefixed
            // path throws and is caught here, which also leaves oldRhythmFile null.
            try {
                oldRhythmFile = RhythmFiles.getRhythmFile(filepath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FileOutputStream outputStream;
        // The name is the current time in milliseconds plus ".xml", so each save creates a new
        // file instead of overwriting one.
        String filename =  Calendar.getInstance().getTimeInMillis() + ".xml";
        String filepath = "";
        // External storage is used when mounted, and the file goes to YOUS/Ticka, the folder
        // listRhythmPaths scans. Otherwise the file goes to app-private storage, which
        // listRhythmPaths reads through fileList().
        if (RhythmFiles.isExternalStorageMounted()) {
            File sdRhythmPathYOUS = new File(Environment.getExternalStorageDirectory(), "YOUS");
            // create storage directory if not already exists
            if (sdRhythmPathYOUS.exists() == false) {
                sdRhythmPathYOUS.mkdir();
            }
            File sdRhythmPathMetronome = new File(sdRhythmPathYOUS.getAbsolutePath(), "Ticka");
            // create storage directory if not already exists
            if (sdRhythmPathMetronome.exists() == false) {
                sdRhythmPathMetronome.mkdir();
            }
            try {
                outputStream = new FileOutputStream(new File(sdRhythmPathMetronome.getAbsolutePath(), filename));
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                // If the file can't be created, nothing is written, the old file is kept and the
                // selection is unchanged.
                return;
            }
            // The path carries the prefix that openRhythmStream and getRhythmFile strip off again.
            filepath = "external:" + sdRhythmPathMetronome.getAbsolutePath() + "/" + filename;
        } else {
            try {
                outputStream = AppContextHolder.getAppContext().openFileOutput(filename, Context.MODE_PRIVATE);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                return;
            }
            filepath = "internal:" + filename;
        }

        // A null XML string from buildRhythmXml fails in getBytes and, like a write error, reaches
        // the catch. That catch closes the stream and returns before the old file is deleted or
        // the selection changes.
        try {
            String writeString = buildRhythmXml(rhythmName);
            outputStream.write(writeString.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                outputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            return;
        }
        if (oldRhythmFile != null && oldRhythmFile.exists()) {
            oldRhythmFile.delete();
        }
        // remember the saved rhythm as the selected one
        RhythmManager.getInstance().setSelectedPath(filepath);
    }

    // This method builds rhythm data into an xml structure to save them to the file
    private static String buildRhythmXml(final String rhythmName ) {
        // Writes an indented UTF-8 Rhythm document in the layout loadRhythm reads. Name, Speed,
        // Beat and SoundSet are root attributes, followed by Swing, SwingType, Pan and the four
        // subdivision volumes as text elements, then one Note per NoteType constant. No top-level
        // Volume element is written, so loading the file leaves the volume as it is. Returns null
        // for a null name or when the serializer throws IOException.
        String writeString = null;
        if (rhythmName == null) {
            return writeString;
        }

        XmlSerializer serializer = Xml.newSerializer();
        serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
        StringWriter writer = new StringWriter();

        final MetroAudioManager audioManager = MetroAudioManager.getInstance();
        NoteManager noteManager = NoteManager.getInstance();

        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "Rhythm");
            serializer.attribute(null, "Name", rhythmName);
            serializer.attribute(null, "Speed", String.valueOf(audioManager.getSpeed()));
            serializer.attribute(null, "Beat", String.valueOf(audioManager.getBeat()));
            serializer.attribute(null, "SoundSet", SoundManager.getInstance().getSoundSetName());
            serializer.startTag(null, "Swing");
            serializer.text(String.valueOf(audioManager.getSwing()));
            serializer.endTag(null, "Swing");
            serializer.startTag(null, "SwingType");
            serializer.text(String.valueOf(audioManager.getSwingType()));
            serializer.endTag(null, "SwingType");
            serializer.startTag(null, "Pan");
            serializer.text(String.valueOf(audioManager.getPan()));
            serializer.endTag(null, "Pan");
            serializer.startTag(null, "Quarter");
            serializer.text(String.valueOf(audioManager.getBeatVolume(BeatType.BEAT_1_4)));
            serializer.endTag(null, "Quarter");
            serializer.startTag(null, "Quaver");
            serializer.text(String.valueOf(audioManager.getBeatVolume(BeatType.BEAT_1_8)));
            serializer.endTag(null, "Quaver");
            serializer.startTag(null, "Semiquaver");
            serializer.text(String.valueOf(audioManager.getBeatVolume(BeatType.BEAT_1_16)));
            serializer.endTag(null, "Semiquaver");
            serializer.startTag(null, "Triplet");
            serializer.text(String.valueOf(audioManager.getBeatVolume(BeatType.BEAT_1_3)));
            serializer.endTag(null, "Triplet");
            // Every NoteType gets a Note with all five children, so reloading the file sets each
            // note's volume, shift and pan again.
            for (NoteType note : NoteType.values()) {
                serializer.startTag(null, "Note");
                serializer.startTag(null, "Tag");
                serializer.text(note.toString());
                serializer.endTag(null, "Tag");
                serializer.startTag(null, "Sound");
                serializer.text(noteManager.getNoteSound(note).getNoteKey());
                serializer.endTag(null, "Sound");
                serializer.startTag(null, "Volume");
                serializer.text(String.valueOf(noteManager.getNoteVolume(note)));
                serializer.endTag(null, "Volume");
                serializer.startTag(null, "Shift");
                serializer.text(String.valueOf(noteManager.getNoteShift(note)));
                serializer.endTag(null, "Shift");
                serializer.startTag(null, "Pan");
                serializer.text(String.valueOf(noteManager.getNotePan(note)));
                serializer.endTag(null, "Pan");
                serializer.endTag(null, "Note");
            }
            serializer.endTag(null, "Rhythm");
            serializer.endDocument();
            writeString = writer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return writeString;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The call sites fix T as RuntimeException, so they need no throws clause. The unchecked
        // cast is erased at runtime, so the original exception object is thrown as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), so Java treats
        // that statement as never completing normally.
        throw (T) thrown;
    }
}
