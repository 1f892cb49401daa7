/*
 * Drives the rhythm page. setUp resets the singletons, opens the main activity and pages to the
 * rhythm list. Tests select rows by touch, load rhythms behind the progress dialog, save the
 * current settings under a name, delete by long press and restart the app. Helpers pair each step
 * with its wait: row scrolls a position into view, press touches the list at that row, load waits
 * for the progress show count to fall to zero and for a new clip, and save fills the name prompt
 * and confirms. Saves are checked through the activity's private file list, external storage and
 * the list's row count.
 */
package com.nornerex.accumetronome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nornerex.accumetronome.note.NoteManager;
import com.nornerex.accumetronome.note.NoteType;
import com.nornerex.accumetronome.rhythm.Rhythm;
import com.nornerex.accumetronome.rhythm.RhythmListAdapter;
import com.nornerex.accumetronome.rhythm.RhythmManager;
import com.nornerex.accumetronome.sound.SoundManager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RhythmPageTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private MetroAudioManager manager;
    private NoteManager notes;

    @Before
    public void setUp() throws Exception {
        AppRunner.resetApp();
        controller = AppRunner.openMain();
        main = controller.get();
        manager = MetroAudioManager.getInstance();
        notes = NoteManager.getInstance();
        // Page 2 holds the rhythm list; 500 ms of frames let the pager's scroll finish and the
        // list lay out before any row is read.
        main.pager.setCurrentItem(2);
        AppRunner.frames(main, 500);
    }

    private ListView list() {
        return main.findViewById(R.id.listView_rhythm);
    }

    private RhythmListAdapter adapter() {
        return (RhythmListAdapter) list().getAdapter();
    }

    private View row(int position) {
        // The list keeps views only for visible rows, so the position is scrolled into view, drawn
        // for 100 ms, and found by its offset from the first visible position.
        list().setSelection(position);
        AppRunner.frames(main, 100);
        return list().getChildAt(position - list().getFirstVisiblePosition());
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger on the row: a tap, or a press held for a second. */
    private void press(int position, boolean hold) {
        View row = row(position);
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Touches go to the list at x 20 and the row's vertical centre, not to the row view, so
        // the list decides between tap and long press from timing alone.
        AppRunner.touch(list(), MotionEvent.ACTION_DOWN, 20, y, down);
        AppRunner.frames(main, hold ? 1000 : 50);
        AppRunner.touch(list(), MotionEvent.ACTION_UP, 20, y, down);
        // 300 ms of frames after the lift let the selection or any dialog it opens settle before
        // the caller reads it.
        AppRunner.frames(main, 300);
    }

    private int positionOf(String name) {
        // Returns -1 when no row holds that name; rows whose getRhythm gives null are skipped.
        for (int i = 0; i < adapter().getCount(); i++) {
            Rhythm rhythm = adapter().getRhythm(i);
            if (rhythm != null && rhythm.getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private void load() throws InterruptedException {
        // The click only posts work: idle(0) runs it, the wait then covers the worker thread until
        // the progress show count is back to zero, and waitForClip proves the engine rebuilt its
        // clip for the loaded tempo and beats.
        main.findViewById(R.id.button_load).performClick();
        AppRunner.idle(0);
        AppRunner.waitFor("the rhythm", () -> ProgressDialogHandler.getInstance().showCount == 0);
        AppRunner.waitForClip();
        AppRunner.frames(main, 100);
    }

    private AlertDialog saveDialog() {
        main.findViewById(R.id.button_save).performClick();
        AppRunner.idle(0);
        // The latest alert is the name prompt only if the click opened one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void save(String name) {
        AlertDialog prompt = saveDialog();
        ((EditText) shadowOf(prompt).getView()).setText(name);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.frames(main, 300);
    }

    private String key(NoteType type) {
        return notes.getNoteSound(type).getNoteKey();
    }

    @Test
    public void listShowsPresetsUnderTheirLabelsAndTapsSelectRows() {
        // Ten rows at first, with the Preset label at position 0.
        assertEquals(10, list().getCount());
        assertEquals("Preset", text(row(0), R.id.textView_source));
        View square = row(2);
        assertEquals("Square wave: classic", text(square, R.id.textView_name));
        assertEquals("120", text(square, R.id.textView_speed));
        assertEquals("4 beats", text(square, R.id.textView_beat));
        assertEquals("Square wave", text(square, R.id.textView_soundsetName));
        assertEquals("3 beats", text(row(7), R.id.textView_beat));

        // A tap selects a rhythm and gives its row a background that isn't a plain colour; tapping
        // the label row clears the selection.
        press(3, false);
        assertEquals("Standard: 8 beat", adapter().getSelectedRhythm().getName());
        assertFalse(row(3).getBackground() instanceof android.graphics.drawable.ColorDrawable);
        press(0, false);
        assertNull(adapter().getSelectedRhythm());
    }

    @Test
    public void loadAppliesTheSelectedRhythmAndKeepsPlaying() throws Exception {
        // With nothing selected, load opens no dialog and leaves the speed at 100.
        main.findViewById(R.id.button_load).performClick();
        AppRunner.idle(0);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(100, manager.getSpeed());

        // Play starts before the load, so the checks below can show that loading keeps it playing.
        AppRunner.touch(main.globalPlayButton, MotionEvent.ACTION_DOWN, 5, 5, SystemClock.uptimeMillis());
        press(2, false);
        load();
        // the progress dialog came and went
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());

        assertEquals(120, manager.getSpeed());
        assertEquals(4, manager.getBeat());
        assertEquals("SquareWave", SoundManager.getInstance().getSoundSetName());
        // Every note type takes key A1 from the loaded preset.
        for (NoteType type : NoteType.values()) {
            assertEquals("A1", key(type));
        }
        assertTrue(manager.isPlaying());
        assertTrue(AppRunner.engine().playing);
        assertEquals("preset:Preset/02_DSqa_Clsc.xml", RhythmManager.getInstance().getSelectedRhythm().getPath());
    }

    @Test
    public void saveWritesARhythmThatLoadsBackEveryValue() throws Exception {
        manager.setSpeed(133);
        manager.setBeat(3);
        manager.setGlobalSound("SineWave", true, true, false);
        // Each wait holds until the sound change has reached the note, so the save below sees the
        // new keys.
        AppRunner.waitFor("the sine sounds", () -> "A1".equals(key(NoteType.NOTE_1_8)));
        manager.setSwing(40);
        manager.setSwingType(1);
        manager.setPan(-20);
        manager.setBeatVolume(BeatType.BEAT_1_4, 80);
        manager.setBeatVolume(BeatType.BEAT_1_8, 60);
        manager.setBeatVolume(BeatType.BEAT_1_16, 40);
        manager.setBeatVolume(BeatType.BEAT_1_3, 20);
        notes.setNoteSoundByName(NoteType.NOTE_1_4_2, "E2", true, true);
        notes.setNoteVolume(NoteType.NOTE_1_4_2, 55);
        notes.setNoteShift(NoteType.NOTE_1_4_2, 12);
        notes.setNotePan(NoteType.NOTE_1_4_2, -30);
        notes.setNoteVolume(NoteType.NOTE_1_8, 33);
        notes.setNoteShift(NoteType.NOTE_1_8, -7);
        notes.setNotePan(NoteType.NOTE_1_8, 25);
        AppRunner.waitFor("the E2 sound", () -> "E2".equals(key(NoteType.NOTE_1_4_2)));

        // A first save offers an empty name.
        assertEquals("", ((EditText) shadowOf(saveDialog()).getView()).getText().toString());
        save("Groove");
        // One file appears in private storage, and the list grows from 10 to 12: the Custom label
        // at 10 and Groove at 11.
        String[] saved = main.fileList();
        assertEquals(1, saved.length);
        assertEquals(12, list().getCount());
        assertEquals("Custom", text(row(10), R.id.textView_source));
        assertEquals("Groove", adapter().getSelectedRhythm().getName());
        assertEquals("3 beats", text(row(11), R.id.textView_beat));
        assertEquals("Sine wave", text(row(11), R.id.textView_soundsetName));

        // everything elsewhere, then the saved rhythm back
        press(1, false);
        load();
        // Row 1 loads speed 100, so the values read after row 11 loads can only have come from the
        // saved file.
        assertEquals(100, manager.getSpeed());
        press(11, false);
        load();
        assertEquals(133, manager.getSpeed());
        assertEquals(3, manager.getBeat());
        assertEquals("SineWave", SoundManager.getInstance().getSoundSetName());
        assertEquals(40, manager.getSwing());
        assertEquals(1, manager.getSwingType());
        assertEquals(-20, manager.getPan());
        assertEquals(80, manager.getBeatVolume(BeatType.BEAT_1_4));
        assertEquals(60, manager.getBeatVolume(BeatType.BEAT_1_8));
        assertEquals(40, manager.getBeatVolume(BeatType.BEAT_1_16));
        assertEquals(20, manager.getBeatVolume(BeatType.BEAT_1_3));
        assertEquals("E2", key(NoteType.NOTE_1_4_2));
        // Notes left alone come back as A1 at volume 100, beside the changed ones.
        assertEquals("A1", key(NoteType.NOTE_1_4_1));
        assertEquals(55, notes.getNoteVolume(NoteType.NOTE_1_4_2));
        assertEquals(12, notes.getNoteShift(NoteType.NOTE_1_4_2));
        assertEquals(-30, notes.getNotePan(NoteType.NOTE_1_4_2));
        assertEquals(33, notes.getNoteVolume(NoteType.NOTE_1_8));
        assertEquals(-7, notes.getNoteShift(NoteType.NOTE_1_8));
        assertEquals(25, notes.getNotePan(NoteType.NOTE_1_8));
        assertEquals(100, notes.getNoteVolume(NoteType.NOTE_1_4_1));

        // the same name again: No keeps the file, Yes replaces it
        AlertDialog prompt = saveDialog();
        assertEquals("Groove", ((EditText) shadowOf(prompt).getView()).getText().toString());
        // Confirming an existing name asks about overwriting instead of saving.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.idle(0);
        AlertDialog overwrite = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.rhythm_name_exists_overwrite), shadowOf(overwrite).getMessage());
        overwrite.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // No leaves the first file in place under the same name.
        assertEquals(saved[0], main.fileList()[0]);
        manager.setSpeed(99);
        SystemClock.sleep(2);
        save("Groove");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.frames(main, 300);
        // Yes replaces rather than adds: still one file, under a new name, still 12 rows, and the
        // row shows the new speed 99.
        assertEquals(1, main.fileList().length);
        assertNotEquals(saved[0], main.fileList()[0]);
        assertEquals(12, list().getCount());
        assertEquals("99", text(row(11), R.id.textView_speed));

        // with external storage mounted, rhythms go to YOUS/Ticka there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        manager.setBeat(1);
        save("Outside");
        File[] outside = new File(Environment.getExternalStorageDirectory(), "YOUS/Ticka").listFiles();
        assertEquals(1, outside.length);
        // The new save lands in YOUS/Ticka, and the list grows to 13.
        assertEquals(13, list().getCount());
        assertEquals("Outside", adapter().getSelectedRhythm().getName());
        // positionOf finds the row wherever the list places it; a single beat reads "1 beat".
        assertEquals("1 beat", text(row(positionOf("Outside")), R.id.textView_beat));
    }

    @Test
    public void aSaveThatCantBeWrittenKeepsTheOldRhythmInTheList() throws Exception {
        // The first save goes to private storage and gives the file list to compare against.
        save("Kept");
        String[] saved = main.fileList();
        // YOUS/Ticka on the mounted external storage is a file, so it can't be listed or written to
        File yous = new File(Environment.getExternalStorageDirectory(), "YOUS");
        assertTrue(yous.mkdirs());
        assertTrue(new File(yous, "Ticka").createNewFile());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        manager.setSpeed(99);
        // Overwriting Kept at speed 99 now has to write to the blocked folder; the private files,
        // the 12 rows and the old speed 100 must all stay as they were.
        save("Kept");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.frames(main, 300);
        assertArrayEquals(saved, main.fileList());
        assertEquals(12, list().getCount());
        assertEquals("100", text(row(11), R.id.textView_speed));
    }

    @Test
    public void longPressDeletesASavedRhythmButNotAPreset() {
        press(1, true);
        // A long press on a preset row opens no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        save("Old");
        assertEquals(12, list().getCount());
        press(11, true);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The question names the rhythm, formatted into the delete message.
        assertEquals(main.getString(R.string.rhythm_delete_this_rhythm, "Old"), shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.frames(main, 100);
        assertEquals(0, main.fileList().length);
        // Yes removes the file and takes the list from 12 back to 10 rows.
        assertEquals(10, list().getCount());
    }

    @Test
    public void settingsAndNoteSettingsComeBackAfterARestart() throws Exception {
        // These values go only through the managers, never into a saved rhythm, so after the
        // restart they can only come back from the app's own stored state.
        manager.setSpeed(144);
        manager.setBeat(5);
        manager.setGlobalSound("SawWave", true, true, false);
        AppRunner.waitFor("the saw sounds", () -> "A1".equals(key(NoteType.NOTE_1_4_1)));
        manager.setSwing(30);
        manager.setSwingType(2);
        manager.setPan(15);
        manager.setBeatVolume(BeatType.BEAT_1_4, 70);
        manager.setBeatVolume(BeatType.BEAT_1_8, 50);
        manager.setBeatVolume(BeatType.BEAT_1_16, 30);
        manager.setBeatVolume(BeatType.BEAT_1_3, 10);
        notes.setNoteSoundByName(NoteType.NOTE_1_3_3, "E2", true, true);
        notes.setNoteVolume(NoteType.NOTE_1_3_3, 45);
        notes.setNoteShift(NoteType.NOTE_1_3_3, 8);
        notes.setNotePan(NoteType.NOTE_1_3_3, -12);
        AppRunner.waitFor("the E2 sound", () -> "E2".equals(key(NoteType.NOTE_1_3_3)));
        // Pause, stop and destroy run in order before the reset, as on a device, so the activity's
        // teardown happens before the singletons are replaced.
        controller.pause().stop().destroy();

        AppRunner.resetApp();
        // startApp goes through the splash again, and the new manager must be a different object
        // that still holds every value.
        AppRunner.startApp();
        MetroAudioManager restarted = MetroAudioManager.getInstance();
        NoteManager restartedNotes = NoteManager.getInstance();
        assertNotEquals(manager, restarted);
        assertEquals(144, restarted.getSpeed());
        assertEquals(5, restarted.getBeat());
        assertEquals("SawWave", SoundManager.getInstance().getSoundSetName());
        assertEquals(30, restarted.getSwing());
        assertEquals(2, restarted.getSwingType());
        assertEquals(15, restarted.getPan());
        assertEquals(70, restarted.getBeatVolume(BeatType.BEAT_1_4));
        assertEquals(50, restarted.getBeatVolume(BeatType.BEAT_1_8));
        assertEquals(30, restarted.getBeatVolume(BeatType.BEAT_1_16));
        assertEquals(10, restarted.getBeatVolume(BeatType.BEAT_1_3));
        assertEquals("E2", restartedNotes.getNoteSound(NoteType.NOTE_1_3_3).getNoteKey());
        // NOTE_1_3_2 was not changed, so it keeps A1 from the saw set.
        assertEquals("A1", restartedNotes.getNoteSound(NoteType.NOTE_1_3_2).getNoteKey());
        assertEquals(45, restartedNotes.getNoteVolume(NoteType.NOTE_1_3_3));
        assertEquals(8, restartedNotes.getNoteShift(NoteType.NOTE_1_3_3));
        assertEquals(-12, restartedNotes.getNotePan(NoteType.NOTE_1_3_3));
    }
}
