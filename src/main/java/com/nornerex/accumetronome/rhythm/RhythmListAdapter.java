/*
 * Builds the rhythm chooser list from RhythmManager's three sorted lists: a null header row for
 * presets, then the presets, then a null header for custom rhythms (internal ones followed by
 * external ones). The header positions are remembered so that selectItem and getView can tell
 * headers from rhythm rows. The tapped row index is kept both here and in RhythmManager, while the
 * current rhythm is matched by path. rebuildItems must run after RhythmManager reloads; refresh
 * does both steps on the calling thread, and reloadAsync does them on a new thread.
 */
package com.nornerex.accumetronome.rhythm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;
import android.widget.TextView;

import com.nornerex.accumetronome.R;

import java.util.ArrayList;

public class RhythmListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Mixed list: null marks a header row, and every other entry is a Rhythm.
     */
    private ArrayList items = new ArrayList();
    /**
     * Once its section is non-empty this count includes the header row, so it is also the index of
     * the custom header.
     */
    private int presetCount = 0;
    private int customCount = 0;
    /**
     * Set to -1 when the section is empty and has no header.
     */
    private int presetPosition = -1;
    private int customPosition = -1;

    /**
     * Read from the manager, so a new adapter restores the previously tapped row.
     */
    private int selectedPosition = RhythmManager.getInstance().getSelectedIndex();


    public RhythmListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        rebuildItems();
    }

    // アイテムを再構成する
    public void refresh() {
        RhythmManager.getInstance().reload();
        rebuildItems();
    }

    public void selectItem (int _position) {
        Log.d("RhythmListAdapter", "setSelectItem: position = "+_position);

        // Tapping a header clears the selection both here and in the manager; e.g. with 3 presets,
        // customPosition is 4.
        if (_position == presetPosition || _position == customPosition) {
            selectedPosition = -1;
            RhythmManager.getInstance().setSelectedIndex(-1);
        } else {
            selectedPosition = _position;
            RhythmManager.getInstance().setSelectedIndex(_position);
        }
    }


    public Rhythm getRhythm(int position) {
        // Out-of-range positions give null, as do header positions, since those rows hold null.
        return (position < 0 || position >= items.size()) ? null : (Rhythm) items.get(position);
    }

    public void reloadAsync() {
        // The reload runs on a new thread, so this returns before any rows change.
        new Thread(new ReloadRunnable(this)).start();
    }

    public void rebuildItems() {
        ArrayList presets = RhythmManager.getInstance().getPresets();
        ArrayList internals = RhythmManager.getInstance().getInternals();
        ArrayList externals = RhythmManager.getInstance().getExternals();

        // Cleared first so that repeated rebuilds do not duplicate rows.
        items.clear();

        presetCount = presets.size();
        if (presetCount > 0) {
            items.add(null);
            // Example: 3 presets, 2 internal and 1 external give items [null,p,p,p,null,i,i,e],
            // presetCount 4, presetPosition 0, customPosition 4 and customCount 4.
            presetCount++;
            presetPosition = 0;
            for (Object rhythm : presets.toArray(new Rhythm[presets.size()])) {
                items.add(rhythm);
            }
        } else {
            presetCount = 0;
            presetPosition = -1;
        }

        customCount = internals.size() + externals.size();
        if (customCount > 0) {
            items.add(null);
            customCount++;
            // The custom header follows the preset section directly; with no presets, presetCount
            // is 0, so this header sits at row 0.
            customPosition = presetCount;
            for (Object rhythm : internals.toArray(new Rhythm[internals.size()])) {
                items.add(rhythm);
            }
            for (Object rhythm : externals.toArray(new Rhythm[externals.size()])) {
                items.add(rhythm);
            }
        } else {
            customCount = 0;
            customPosition = -1;
        }
    }

    public Rhythm getSelectedRhythm() {
        // Returns null when nothing is selected (-1) or when the stored index points at a header.
        return getRhythm(selectedPosition);
    }

    /**
     * Header rows are skipped. Returns -1 when no row's path equals the selected path.
     */
    public int findSelectedPosition() {
        String path = RhythmManager.getInstance().getSelectedPath();
        int position = -1;
        int i = 0;

        for(i = 0; i < items.size(); i++) {
            // The cast also succeeds for header nulls, which the next check skips.
            Rhythm rhythm = (Rhythm) items.get(i);
            if (rhythm == null) {
                continue;
            }
            // The manager's path starts as "", so nothing matches until a path has been set.
            if(path.equals(rhythm.getPath())) {
                position = i;
                break;
            }
        }

        return position;
    }

    // 個数設定

    @Override
    public int getCount() {
        return items.size();
    }

    // 1個のデータ
    @Override
    public Object getItem(int position) {
        return getRhythm(position);
    }

    // 1個のデータ
    @Override
    public long getItemId(int position) {
        // For rhythm rows the id equals the position, because indexOf finds that same object. For
        // headers, indexOf(null) returns the first header's index, which is 0 when presets exist.
        return items.indexOf(getRhythm(position));
    }

    // 取得
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return RowType.values().length;
    }

    // 要素を表示する時に呼び出される
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        RowViewHolder holder;

        // 新規表示の時のみ、新しくViewを作る
        if (convertView == null) {

            Log.d("RhythmListAdapter", "ListAdapter: getView: convertView == null");

            view = inflater.inflate(R.layout.rhythm, null);

            // ViewHolderを代入　tag化
            holder = new RowViewHolder(this,
                    (TextView) view.findViewById(R.id.textView_source),
                    (ViewGroup) view.findViewById(R.id.tile_layout),
                    (TextView) view.findViewById(R.id.textView_name),
                    (TextView) view.findViewById(R.id.textView_speedTitle),
                    (TextView) view.findViewById(R.id.textView_speed),
                    (TextView) view.findViewById(R.id.textView_beat),
                    (TextView) view.findViewById(R.id.textView_soundsetName));

            // tag化
            view.setTag(holder);

        } else {

            Log.d("RhythmListAdapter", "ListAdapter: getView: convertView != null");

            view = convertView;
            // The holder was stored in the tag when the view was first inflated, so a recycled
            // view carries it.
            holder = (RowViewHolder) view.getTag();
        }

        // Header rows stay unclickable, so a tap on a header reaches the list's item click, which
        // clears the selection.
        if (position == presetPosition) {
            view.setClickable(false);
            view.setBackgroundColor(Color.TRANSPARENT);
            // Header layout: only the section label shows, and the tile is hidden.
            holder.sourceView.setVisibility(View.VISIBLE);
            holder.tileLayout.setVisibility(View.GONE);
            holder.sourceView.setText(R.string.preset);
        } else if (position == customPosition) {
            view.setClickable(false);
            view.setBackgroundColor(Color.TRANSPARENT);
            holder.sourceView.setVisibility(View.VISIBLE);
            holder.tileLayout.setVisibility(View.GONE);
            holder.sourceView.setText(R.string.custom);
        } else {
            // Rhythm rows are non-clickable too, so their taps also reach the list's item-click
            // handler.
            view.setClickable(false);
            holder.sourceView.setVisibility(View.GONE);
            holder.tileLayout.setVisibility(View.VISIBLE);

            // リズムファイル表示
            Rhythm rhythm = getRhythm(position);

            // "current" means this rhythm's path equals the manager's selected path, while
            // "selected" means this row was tapped; SelectionDrawable shades the first and
            // outlines the second.
            boolean current = rhythm.getPath().equals(RhythmManager.getInstance().getSelectedPath());
            boolean selected = selectedPosition == position;

            if (current || selected) {
                // 背景色
                view.setBackground(new SelectionDrawable(this, current, selected, view));
            } else {
                // This explicit reset is needed because a recycled view may still carry another
                // row's selection drawable.
                view.setBackgroundColor(Color.TRANSPARENT);
            }

            // 1行表示とする
            int maxWidth = holder.nameView.getWidth();


            if (maxWidth > 0 && selected) {
                Scroller scroller = new Scroller(view.getContext());
                holder.nameView.setScroller(scroller);
                TextPaint textPaint = holder.nameView.getPaint();

                Rect bounds = new Rect();
                String name = rhythm.getName();

                textPaint.getTextBounds(name, 0, name.length(), bounds);
                // diff is the overflow in pixels, and the scroll takes 20 ms per pixel; e.g. a 50
                // px overflow scrolls over 1000 ms.
                int diff = bounds.width() - maxWidth;

                if (diff > 0) {
                    scroller.startScroll(0, 0, diff, 0, diff * 20);
                }

                holder.nameView.setEllipsize(null);
                holder.nameView.setHorizontallyScrolling(true);
            } else {
                // Unselected rows truncate with an ellipsis, and removing the scroller stops a
                // recycled view from scrolling.
                holder.nameView.setScroller(null);
                holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
                holder.nameView.setHorizontallyScrolling(false);

            }
            holder.nameView.setText(rhythm.getName());
            holder.nameView.setSingleLine();

            holder.speedView.setText(rhythm.getSpeed());
            try {
                // Beat "4" shows the plural label, and "1" or less the singular one. A non-numeric
                // value such as "-" throws NumberFormatException and is shown as raw text.
                if (Integer.parseInt(rhythm.getBeat()) > 1) {
                    holder.beatView.setText(rhythm.getBeat() + " " + view.getResources().getString(R.string.beats));
                } else {
                    holder.beatView.setText(rhythm.getBeat() + " " + view.getResources().getString(R.string.beat));
                }
            } catch (Exception e) {
                holder.beatView.setText(rhythm.getBeat());
            }
            holder.soundSetView.setText(rhythm.getSoundSetDisplayName());
        }

        return view;
    }

}
