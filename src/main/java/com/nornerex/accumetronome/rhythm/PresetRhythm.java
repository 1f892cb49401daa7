/*
 * Maps preset rhythm keys found in a rhythm file's "Name" attribute to localized string resources;
 * Rhythm calls valueOf on the raw name and shows the resource text as its label.
 */
package com.nornerex.accumetronome.rhythm;

import android.content.Context;

import com.nornerex.accumetronome.R;

enum PresetRhythm {

	R_No_Reset(R.string.Rhythm_No_Reset), 
	R_DSqa_Clsc(R.string.Rhythm_Sq_Clsc),
	R_St_B8(R.string.Rhythm_St_B8),
	R_St_KOG(R.string.Rhythm_St_KOG),
	R_St_DYTBOB(R.string.Rhythm_St_DYTBOB),
	R_Bs_HaBass(R.string.Rhythm_Bs_HaBass),	
	R_En_TRODB(R.string.Rhythm_En_TRODB),
	R_Tw_GetOut(R.string.Rhythm_Tw_GetOut),
	R_Tw_NotAccu(R.string.Rhythm_Tw_NotAccu);
	
	int resId;
	private PresetRhythm(int resId) {
		this.resId = resId;
	}
	public String getLabel(Context context) {
		return context.getString(resId);
	}
	
	
}
