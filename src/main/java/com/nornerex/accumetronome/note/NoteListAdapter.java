/*
 * Feeds a list of note types to a ListView, building one settings row per type with an image, a
 * tone spinner, a volume bar and a pan bar. Rows are recycled through a NoteViewHolder kept in the
 * row's tag. Every getView call rebinds all widgets and attaches fresh listeners, because a
 * recycled row may have shown another note type. Values come from NoteManager and the current
 * sound set; edits flow back through the tone, volume and pan listeners.
 */
package com.nornerex.accumetronome.note;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.nornerex.accumetronome.R;
import com.nornerex.accumetronome.ValueBar;
import com.nornerex.accumetronome.sound.SoundManager;

import java.util.List;

public class NoteListAdapter extends BaseAdapter {
    final String tag = "ListAdapter";
    private Context context;
    private LayoutInflater inflater;
    /**
     * A raw list whose elements getView casts to NoteType. A null list reports zero rows.
     */
    private List items;

    public NoteListAdapter(Context ctx, List items) {
        super();
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items !=null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // indexOf returns the first equal element, so for distinct items the id equals i, while a
        // duplicate gets the index of its first copy.
        return items.indexOf(getItem(i));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d(tag, "ListAdapter: getView: position = " + position);

        NoteType curNoteType = (NoteType) items.get(position);
        SoundManager soundManager = SoundManager.getInstance();
        NoteManager noteManager = NoteManager.getInstance();
        NoteViewHolder holder = null;

        if (convertView == null) {
            Log.d(tag, "ListAdapter: getView: convertView == null");
            convertView = inflater.inflate(R.layout.settings_note, null);
            holder = new NoteViewHolder(this,
                    (ImageView) convertView.findViewById(R.id.imageView_note_name),
                    (Spinner) convertView.findViewById(R.id.spinner_note_tone),
                    (ValueBar) convertView.findViewById(R.id.valueBar_note_volume),
                    (ViewGroup) convertView.findViewById(R.id.shift_layout),
                    (ValueBar) convertView.findViewById(R.id.valueBar_note_shift),
                    (ValueBar) convertView.findViewById(R.id.valueBar_note_pan));
            // The holder in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        }
        else {
            Log.d(tag, "ListAdapter: getView: convertView != null");
            holder = (NoteViewHolder) convertView.getTag();
        }
        // Each listed type sets its own drawable. A type without a case leaves whatever image the
        // recycled row already showed.
        switch(curNoteType) {
            case NOTE_1_4_1:
                holder.image.setImageResource(R.drawable.quarter_note_1);
                break;
            case NOTE_1_4_2:
                holder.image.setImageResource(R.drawable.quarter_note_2);
                break;
            case NOTE_1_4_3:
                holder.image.setImageResource(R.drawable.quarter_note_3);
                break;
            case NOTE_1_4_4:
                holder.image.setImageResource(R.drawable.quarter_note_4);
                break;
            case NOTE_1_4_5:
                holder.image.setImageResource(R.drawable.quarter_note_5);
                break;
            case NOTE_1_4_6:
                holder.image.setImageResource(R.drawable.quarter_note_6);
                break;
            case NOTE_1_4_7:
                holder.image.setImageResource(R.drawable.quarter_note_7);
                break;
            case NOTE_1_4_8:
                holder.image.setImageResource(R.drawable.quarter_note_8);
                break;
            case NOTE_1_4_9:
                holder.image.setImageResource(R.drawable.quarter_note_9);
                break;
            case NOTE_1_8:
                holder.image.setImageResource(R.drawable.quaver_2);
                break;
            case NOTE_1_16_2:
                holder.image.setImageResource(R.drawable.semiquaver_2);
                break;
            case NOTE_1_16_4:
                holder.image.setImageResource(R.drawable.semiquaver_4);
                break;
            case NOTE_1_3_2:
                holder.image.setImageResource(R.drawable.triplet_2);
                break;
            case NOTE_1_3_3:
                holder.image.setImageResource(R.drawable.triplet_3);
                break;

        }

        // Labels fill the spinner while names identify sounds. Both come from the current sound
        // set, and the code treats index i of each as the same sound.
        final String[] spinnerItems = soundManager.getSoundLabels(soundManager.getSoundSetName());
        final String[] spinnerTones = soundManager.getNoteNames(soundManager.getSoundSetName());
        ArrayAdapter toneAdapter = new ArrayAdapter<String>(convertView.getContext(), android.R.layout.simple_spinner_item, spinnerItems);
        toneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.toneSpinner.setAdapter(toneAdapter);

        // Selects the entry whose name equals the note's current sound name; if none matches, the
        // last pass selects index 0. For example, with names {a, b, c}, current c selects 2 and
        // current z selects 0. An empty name list sets no selection.
        for(int i = 0; i < spinnerTones.length; i++) {
            if(spinnerTones[i].equals(noteManager.getNoteName(curNoteType))) {
                holder.toneSpinner.setSelection(i);
                break;
            }
            else if(i == spinnerTones.length - 1) {
                holder.toneSpinner.setSelection(0);
            }

        }

        // Attached after the selection. The listener compares names before writing, so a reported
        // selection of the current sound does not set it again.
        holder.toneSpinner.setOnItemSelectedListener(new NoteToneListener(this, curNoteType, spinnerTones));

        // Attached before setProgress. If the bar reports that value back, NoteVolumeListener
        // finds it already stored and writes nothing.
        holder.volumeBar.setValueListener(new NoteVolumeListener(this, curNoteType));
        holder.volumeBar.setProgress(noteManager.getNoteVolume(curNoteType));

        // The shift controls are hidden and their bar gets no listener, so only volume and pan are
        // editable here.
        holder.shiftLayout.setVisibility(View.GONE);
        holder.panBar.setValueListener(new NotePanListener(this, curNoteType));
        // The range is set before the stored pan is applied, so the progress is placed against the
        // 50 and -50 ends.
        holder.panBar.setValueRange(50, -50);
        holder.panBar.setProgress(noteManager.getNotePan(curNoteType));

        return convertView;
    }
}
