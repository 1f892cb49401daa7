/*
 * Drives the main screen's settings page under Robolectric and checks what each control does to
 * the note sounds, the metronome manager and the clip handed to the audio engine. Each test starts
 * from a reset app with the pager on page 1. It changes a spinner, bar or dialog row, then waits
 * for the engine to hold a new clip array before measuring it. The energy helper sums samples at
 * short offsets counted in beats, where one beat is manager.getSamplesPerBeat() shorts, so a
 * note's position in the bar becomes an index into the clip.
 */
package com.nornerex.accumetronome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.ListView;
import android.widget.Spinner;

import com.nornerex.accumetronome.note.NoteManager;
import com.nornerex.accumetronome.note.NoteType;
import com.nornerex.accumetronome.sound.Sound;
import com.nornerex.accumetronome.sound.SoundManager;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {
    private MainActivity main;
    private NoteManager notes;
    private MetroAudioManager manager;

    @Before
    public void setUp() throws Exception {
        // Each test relies on the defaults this reset restores: the Standard sound set, four
        // beats, no quaver and no cached converted sound files.
        AppRunner.resetApp();
        main = AppRunner.openMain().get();
        notes = NoteManager.getInstance();
        manager = MetroAudioManager.getInstance();
        // Page 1 holds the sound spinner and the bars; running frames lets its views be built
        // before any findViewById.
        main.pager.setCurrentItem(1);
        AppRunner.frames(main, 500);
    }

    /**
     * Compares array identity, not contents, so the caller must pass the clip read before the
     * change; a change that leaves the engine the same array makes this wait run out.
     */
    private short[] newClip(short[] before) throws InterruptedException {
        AppRunner.waitFor("a new clip", () -> AppRunner.engine().clip != before);
        AppRunner.waitForClip();
        return AppRunner.engine().clip;
    }

    /** Sum of the sound in the interleaved shorts [from, from + length) of one channel (0 left, 1 right). */
    private static long energy(short[] clip, int from, int length, int channel) {
        long sum = 0;
        // The start is rounded down to an even index so the channel offset lines up with frames:
        // from 5, length 4, channel 1 reads indexes 5 and 7; from 4, channel 0 reads 4 and 6.
        for (int i = (from / 2) * 2 + channel; i < from + length && i < clip.length; i += 2) {
            sum += Math.abs(clip[i]);
        }
        return sum;
    }

    private String key(NoteType type) {
        return notes.getNoteSound(type).getNoteKey();
    }

    /**
     * The frames let the selection listener run and start loading the set.
     */
    private void chooseSoundSet(Spinner spinner, int position) {
        spinner.setSelection(position);
        AppRunner.frames(main, 50);
    }

    @Test
    public void choosingASoundSetGivesEveryNoteItsDefaultSound() throws Exception {
        Spinner spinner = main.findViewById(R.id.soundSpinner);
        String[] labels = new String[spinner.getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = spinner.getItemAtPosition(i).toString();
        }
        assertArrayEquals(new String[] {"Standard drums", "Marimba", "Saw wave", "Sine wave", "Square wave"}, labels);
        // the Standard set's config: bass drum on the first beat, snare on the others, hi-hat on the quaver
        assertEquals("BD", key(NoteType.NOTE_1_4_1));
        assertEquals("SD", key(NoteType.NOTE_1_4_2));
        assertEquals("HH", key(NoteType.NOTE_1_8));

        // Cleared so the analytics check below sees only this selection's log lines.
        ShadowLog.clear();
        short[] before = AppRunner.engine().clip;
        chooseSoundSet(spinner, 1);
        // A progress dialog stays up while the new set loads; it is checked only after the clip
        // changes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(progress.isShowing());
        newClip(before);
        AppRunner.waitFor("the sounds", () -> !progress.isShowing());
        // Marimba has no config: every note gets its first sound
        for (NoteType type : NoteType.values()) {
            assertEquals("C2", key(type));
        }
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log ->
                log.msg.contains("select_content") && log.msg.contains("item_name=Marimba")
                        && log.msg.contains("content_type=SoundSet:setGlobal")));

        // Going back to Standard brings back its config, including the ride on the triplet's
        // second note.
        chooseSoundSet(spinner, 0);
        AppRunner.waitFor("the sounds", () -> "BD".equals(key(NoteType.NOTE_1_4_1)));
        assertEquals("SD", key(NoteType.NOTE_1_4_3));
        assertEquals("RD", key(NoteType.NOTE_1_3_2));
    }

    @Test
    public void everySourceTypeGivesSamplesAndAFailedOneGivesNone() throws Exception {
        SoundManager sounds = SoundManager.getInstance();
        short[] wav = sounds.getSoundByName("Standard", "HH").getSamples();
        // 0.05 s of stereo at 48 kHz
        assertEquals(4800, wav.length);

        // The converted file must not exist yet, which the reset in setUp ensures, so its length
        // proves prepareSource wrote it.
        File cached = new File(main.getFilesDir(), "Marimba_E2_1.wav");
        assertFalse(cached.exists());
        Sound mp3 = sounds.getSoundByName("Marimba", "E2");
        mp3.prepareSource();
        assertTrue(cached.length() > 0);
        short[] converted = mp3.getSamples();
        // 0.15 s of stereo at 48 kHz, give or take the decoder's padding
        assertTrue("mp3 samples " + converted.length, converted.length > 14000 && converted.length < 16000);
        // The first 2000 shorts of the left channel must not be silent.
        assertTrue(energy(converted, 0, 2000, 0) > 0);

        // synthesised at the pitch in the name: A1 is 440 Hz, 109 frames a cycle at 48 kHz
        for (String set : new String[] {"SineWave", "SawWave", "SquareWave"}) {
            Sound sound = sounds.getSoundByName(set, "A1");
            short[] a1 = sound.getSamples();
            short[] a2 = sounds.getSoundByName(set, "A2").getSamples();
            // A whole number of cycles: 109 frames of two shorts each. A2 repeats every 54 frames,
            // about 889 Hz, close to an octave above A1.
            assertEquals(set, 0, a1.length % (109 * 2));
            assertEquals(set, 0, a2.length % (54 * 2));
            // One cycle later the wave has the same value, and the left and right samples of a
            // frame are equal.
            assertEquals(set, a1[2 * 10], a1[2 * (109 + 10)]);
            assertEquals(set, a1[2 * 10], a1[2 * 10 + 1]);

            // an override file makes the same wave; a name with no known pitch makes no samples
            String extension = sound.getFileName().substring(sound.getFileName().lastIndexOf('.'));
            sound.setOverride("Wave_A1_1.alt" + extension, "Sound/Wave/Wave_A1_1.alt" + extension);
            assertArrayEquals(set, a1, sound.getOverrideSamples());
            assertEquals(set, 0, new Sound("odd", "Sound/Wave/Wave_H9_1" + extension).getSamples().length);
        }

        // a sound that can't be read or converted gives no samples: that note is silent
        assertNull(new Sound("lost", "Sound/Drum_Standard/09_BD_1.wav").getSamples());
        assertNull(new Sound("lost", "Sound/Mallet_Marimba/Marimba_A3_1.mp3").getSamples());
        // A failed conversion leaves no cached file behind.
        assertFalse(new File(main.getFilesDir(), "Marimba_A3_1.wav").exists());
        short[] before = AppRunner.engine().clip;
        notes.setNoteSound(NoteType.NOTE_1_4_1, new Sound("lost", "Sound/Drum_Standard/09_BD_1.wav"), true, false);
        short[] clip = newClip(before);
        int beat = manager.getSamplesPerBeat();
        // The unreadable sound makes the first beat silent, while the second beat, one beat of
        // shorts later, still sounds.
        assertEquals(0, energy(clip, 0, 2000, 0));
        assertTrue(energy(clip, beat, 2000, 0) > 0);
    }

    @Test
    public void beatSpinnerSetsTheBeatsOfTheBar() throws Exception {
        Spinner beats = main.findViewById(R.id.beatSpinner);
        assertEquals(9, beats.getCount());
        // Positions map to beats as position plus one here: the default position 3 is four beats,
        // and position 5 gives six.
        assertEquals(3, beats.getSelectedItemPosition());
        beats.setSelection(5);
        AppRunner.frames(main, 50);
        assertEquals(6, manager.getBeat());
        assertEquals(6, AppRunner.engine().beats);
        // The clip holds exactly one bar: six beats of samples.
        assertEquals(manager.getSamplesPerBeat() * 6, AppRunner.engine().clip.length);
    }

    @Test
    public void barsSetVolumesSwingVolumeAndPan() throws Exception {
        int beat = manager.getSamplesPerBeat();
        short[] clip = AppRunner.engine().clip;
        // At the defaults nothing sounds at the half beat.
        assertEquals(0, energy(clip, beat / 2, 400, 0));

        // the quaver volume adds the off-beat notes halfway through each beat
        ValueBar quaver = main.findViewById(R.id.quaver_seekbar);
        AppRunner.drag(quaver.seekBar, 1);
        assertEquals(100, manager.getBeatVolume(BeatType.BEAT_1_8));
        clip = newClip(clip);
        assertTrue(energy(clip, beat / 2, 400, 0) > 0);
        assertTrue(energy(clip, beat + beat / 2, 400, 0) > 0);

        // swing 100 moves them to two thirds of the beat
        ValueBar swing = main.findViewById(R.id.swing_seekbar);
        AppRunner.drag(swing.seekBar, 1);
        assertEquals(100, manager.getSwing());
        clip = newClip(clip);
        assertEquals(0, energy(clip, beat / 2, 400, 0));
        // Swing 100 moves the off-beat note from beat / 2 to about 0.67 of a beat, so the
        // half-beat window goes silent.
        assertTrue(energy(clip, (int) (beat * 0.67f), 400, 0) > 0);

        for (int id : new int[] {R.id.quarter_seekbar, R.id.semiquaver_seekbar, R.id.triplet_seekbar}) {
            AppRunner.drag(((ValueBar) main.findViewById(id)).seekBar, 1);
        }
        assertEquals(100, manager.getBeatVolume(BeatType.BEAT_1_16));
        assertEquals(100, manager.getBeatVolume(BeatType.BEAT_1_3));
        AppRunner.drag(((ValueBar) main.findViewById(R.id.quarter_seekbar)).seekBar, 0);
        assertEquals(0, manager.getBeatVolume(BeatType.BEAT_1_4));

        AppRunner.drag(((ValueBar) main.findViewById(R.id.volume_seekbar)).seekBar, 0);
        assertEquals(0, manager.getVolume());
        assertEquals(0, AppRunner.engine().volume);
        AppRunner.drag(((ValueBar) main.findViewById(R.id.pan_seekbar)).seekBar, 0);
        // The bar's left end is -50 for the manager but -1000 for the engine.
        assertEquals(-50, manager.getPan());
        assertEquals(-1000, AppRunner.engine().stereoPosition);
    }

    /**
     * Clicks an icon, runs frames so the dialog opens, and returns a list from the latest dialog;
     * opening twice leaves the newest dialog on top.
     */
    private ListView openDialog(int icon, int list) {
        main.findViewById(icon).performClick();
        AppRunner.frames(main, 200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(list);
    }

    @Test
    public void noteDialogsSetEachNotesToneVolumeAndPan() throws Exception {
        // Row counts per dialog: one for the quaver, two each for the semiquaver and triplet, and
        // four for the quarter.
        assertEquals(1, openDialog(R.id.imageView_quaver_setting, R.id.listView_beat_settings).getCount());
        assertEquals(2, openDialog(R.id.imageView_semiquaver_setting, R.id.listView_beat_settings).getCount());
        assertEquals(2, openDialog(R.id.imageView_triplet_setting, R.id.listView_beat_settings).getCount());
        ListView rows = openDialog(R.id.imageView_quater_setting, R.id.listView_beat_settings);
        assertEquals(4, rows.getCount());
        assertEquals(NoteType.NOTE_1_4_2, rows.getItemAtPosition(1));

        // the second beat: ride instead of snare
        Spinner tone = rows.getChildAt(1).findViewById(R.id.spinner_note_tone);
        assertEquals(4, tone.getCount());
        // The second beat starts on position 1, the snare; position 3 picks the ride.
        assertEquals(1, tone.getSelectedItemPosition());
        short[] before = AppRunner.engine().clip;
        tone.setSelection(3);
        AppRunner.frames(main, 50);
        // The key changes before the clip is rebuilt, so both waits are needed.
        AppRunner.waitFor("the ride", () -> "RD".equals(key(NoteType.NOTE_1_4_2)));
        short[] clip = newClip(before);
        int beat = manager.getSamplesPerBeat();
        // At full volume and centre pan, the note's first 200 shorts appear unchanged at the start
        // of the second beat.
        assertArrayEquals(Arrays.copyOfRange(notes.getNoteSamples(NoteType.NOTE_1_4_2), 0, 200),
                Arrays.copyOfRange(clip, beat, beat + 200));

        // its volume and pan: half as loud, left only
        ValueBar volume = rows.getChildAt(1).findViewById(R.id.valueBar_note_volume);
        AppRunner.drag(volume.seekBar, 0.5f);
        int noteVolume = notes.getNoteVolume(NoteType.NOTE_1_4_2);
        // Half the bar gives about 50; the check allows a margin either side.
        assertTrue("note volume " + noteVolume, noteVolume > 40 && noteVolume < 60);
        ValueBar pan = rows.getChildAt(1).findViewById(R.id.valueBar_note_pan);
        AppRunner.drag(pan.seekBar, 0);
        assertEquals(-50, notes.getNotePan(NoteType.NOTE_1_4_2));
        clip = newClip(clip);
        assertTrue(energy(clip, beat, 2000, 0) > 0);
        // The pan silences the second beat's right channel, while the third beat, left alone,
        // still sounds there.
        assertEquals(0, energy(clip, beat, 2000, 1));
        assertTrue(energy(clip, 2 * beat, 2000, 1) > 0);
        short[] samples = notes.getNoteSamples(NoteType.NOTE_1_4_2);
        // The clip carries the note scaled by its volume, within one for rounding: a sample of
        // 1000 at volume 50 becomes 500.
        assertEquals((int) (samples[100] * noteVolume / 100f), clip[beat + 100], 1);
    }

    @Test
    public void swingTypeDialogPicksOneOfThreeTypes() throws Exception {
        // Swing is raised first; at zero the swing type would not move any note.
        AppRunner.drag(((ValueBar) main.findViewById(R.id.swing_seekbar)).seekBar, 1);
        ListView types = openDialog(R.id.imageView_swing_setting, R.id.listView_swing_settings);
        assertEquals(3, types.getCount());
        assertEquals(main.getString(R.string.swingType16), types.getItemAtPosition(2));
        assertEquals(0, types.getCheckedItemPosition());
        // This is the semiquaver's offset under the first, already checked type.
        int straight = notes.getNoteOffset(NoteType.NOTE_1_16_2);

        types.performItemClick(types.getChildAt(2), 2, 2);
        assertEquals(2, manager.getSwingType());
        assertNotEquals(straight, notes.getNoteOffset(NoteType.NOTE_1_16_2));
        // the sixteenth swing keeps the quaver in the middle of the beat
        assertEquals(manager.getSamplesPerBeat() / 2, notes.getNoteOffset(NoteType.NOTE_1_8));
        // Reopening the dialog shows the choice kept in the manager.
        assertEquals(2, openDialog(R.id.imageView_swing_setting, R.id.listView_swing_settings).getCheckedItemPosition());
    }
}
