/*
 * Worker task for reloadAsync that rescans rhythm files through RhythmManager, then rebuilds the
 * adapter's rows from the fresh lists.
 */
package com.nornerex.accumetronome.rhythm;

// Runnable for Load
class ReloadRunnable implements Runnable{
    final RhythmListAdapter adapter;

    ReloadRunnable(RhythmListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        RhythmManager.getInstance().reload();

        // アイテムを再構成する
        adapter.rebuildItems();
    }
}
