/*
 * Keeps an ordered list of NoteLevel items that can be read by position or filtered by note type,
 * and sorted in place by level.
 */
package com.nornerex.accumetronome.note;

import java.util.ArrayList;
import java.util.Collections;

public class NoteLevelList {
	ArrayList items = new ArrayList();
	
	public int size() {
		return items.size();
	}
	
	public NoteLevel get(int index) {
		// Returns null rather than throwing when the index is at or past the end.
		return (index < items.size()) ? (NoteLevel) items.get(index) : null;
	}
	
	public ArrayList<NoteLevel> getLevelsFor(NoteType type) {
		
		ArrayList<NoteLevel> result = new ArrayList<NoteLevel>();
		
		for (Object iter : items) {
			NoteLevel item = (NoteLevel) iter;
			if (item.type == type) {
				result.add(item);
			}
		}
		return result;
	}
	
	public void add(NoteLevel item) {
		items.add(item);
	}
	
	public ArrayList indicesOf(NoteType type) {
		ArrayList result = new ArrayList();
		
		for (int i = 0; i < items.size(); i++) {
			if (((NoteLevel) items.get(i)).type == type) {
				// Positions refer to the current order, so they change after sort().
				result.add(i);
			}
		}

		return result;
	}

	public void sort() {
		Collections.sort(items);
	}
}
