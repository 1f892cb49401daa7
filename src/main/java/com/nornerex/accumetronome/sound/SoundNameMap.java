/*
 * Maps short sound and sound-set names to Android string resource ids so the app can show a
 * localized display name. A static initializer fills one shared HashMap once, before any lookup,
 * and getResourceId returns the mapped id or 0. SoundSet passes the part of its directory name
 * after '_', so a directory ending in "_Standard" gets R.string.SoundSet_DrumSet. A null or
 * unknown suffix yields 0, which makes the later getString call throw, and SoundSet then falls
 * back to the raw file name.
 */
package com.nornerex.accumetronome.sound;

import android.util.Log;

import com.nornerex.accumetronome.R;

import java.util.HashMap;

public class SoundNameMap {
	/**
	 * Set names and sound names share this single map, so a key used for both would keep only the
	 * id from the last put.
	 */
	static HashMap<String, Integer> soundNameToResId = null;

	static {
		// The static block runs when the class is initialized, so the map is always filled before
		// getResourceId can run.
		soundNameToResId = new HashMap<String, Integer>();

		// Each group starts with a set-level key that maps to a SoundSet_ id, followed by the keys
		// of the sounds in that set, which map to Sound_ ids.
		soundNameToResId.put("Standard", R.string.SoundSet_DrumSet);
		soundNameToResId.put("BD", R.string.Sound_BD);

		// Keys are case-sensitive, so "BDCR" resolves but "bdcr" gives 0.
		soundNameToResId.put("BDCR", R.string.Sound_BDCR);
		soundNameToResId.put("BDHH", R.string.Sound_BDHH);
		soundNameToResId.put("BDSD", R.string.Sound_BDSD);
		soundNameToResId.put("BDRD", R.string.Sound_BDRD);

		soundNameToResId.put("SD", R.string.Sound_SD);
		soundNameToResId.put("SDHH", R.string.Sound_SDHH);
		soundNameToResId.put("SDRD", R.string.Sound_SDRD);
		soundNameToResId.put("SD2", R.string.Sound_SD2);
		soundNameToResId.put("HH", R.string.Sound_HH);
		soundNameToResId.put("OHH", R.string.Sound_OHH);
		soundNameToResId.put("RD", R.string.Sound_RD);
		soundNameToResId.put("TOM", R.string.Sound_TOM);
		soundNameToResId.put("FTOM", R.string.Sound_FTOM);

		// The slap bass group holds both slap and pop sounds under one set entry.
		soundNameToResId.put("SlapBass", R.string.SoundSet_SlapBass);
		soundNameToResId.put("SlapLowE", R.string.Sound_SlapLowE);
		soundNameToResId.put("SlapLowG", R.string.Sound_SlapLowG);
		soundNameToResId.put("SlapLowA", R.string.Sound_SlapLowA);
		soundNameToResId.put("SlapD", R.string.Sound_SlapD);
		soundNameToResId.put("SlapMute", R.string.Sound_SlapMute);

		soundNameToResId.put("PopA", R.string.Sound_PopA);
		soundNameToResId.put("PopHighC", R.string.Sound_PopHighC);
		soundNameToResId.put("PopHighD", R.string.Sound_PopHighD);
		soundNameToResId.put("PopHighE", R.string.Sound_PopHighE);
		soundNameToResId.put("PopMute", R.string.Sound_PopMute);
		soundNameToResId.put("LeftHandMute", R.string.Sound_LeftHandMute);
		soundNameToResId.put("LeftHandMute2", R.string.Sound_LeftHandMute2);

		// These set keys have no sound keys in this map, so a sound name in one of these sets is
		// only found if it matches a key listed elsewhere, such as the note names below.
		soundNameToResId.put("AnalogSynth", R.string.SoundSet_AnalogSynth);
		soundNameToResId.put("Marimba", R.string.SoundSet_Marimba);
		soundNameToResId.put("Xylophone", R.string.SoundSet_Xylophone);
		soundNameToResId.put("SquareWave", R.string.SoundSet_SquareWave);
		soundNameToResId.put("SawWave", R.string.SoundSet_SawWave);
		soundNameToResId.put("SineWave", R.string.SoundSet_SineWave);

		// Note-name keys run from G1 up to A3, so any higher or lower note name is not mapped.
		soundNameToResId.put("G1", R.string.Sound_G1);
		soundNameToResId.put("A1", R.string.Sound_A1);
		soundNameToResId.put("B1", R.string.Sound_B1);
		soundNameToResId.put("C2", R.string.Sound_C2);
		soundNameToResId.put("D2", R.string.Sound_D2);
		soundNameToResId.put("E2", R.string.Sound_E2);
		soundNameToResId.put("F2", R.string.Sound_F2);
		soundNameToResId.put("G2", R.string.Sound_G2);
		soundNameToResId.put("A2", R.string.Sound_A2);
		soundNameToResId.put("B2", R.string.Sound_B2);
		soundNameToResId.put("C3", R.string.Sound_C3);
		soundNameToResId.put("D3", R.string.Sound_D3);
		soundNameToResId.put("E3", R.string.Sound_E3);
		soundNameToResId.put("F3", R.string.Sound_F3);
		soundNameToResId.put("G3", R.string.Sound_G3);
		soundNameToResId.put("A3", R.string.Sound_A3);

		// Keys for the spoken English count sounds use the "En" prefix.
		soundNameToResId.put("English", R.string.SoundSet_English);
		soundNameToResId.put("En1", R.string.Sound_En_1);
		soundNameToResId.put("En2", R.string.Sound_En_2);
		soundNameToResId.put("En3", R.string.Sound_En_3);
		soundNameToResId.put("En4", R.string.Sound_En_4);
		soundNameToResId.put("En5", R.string.Sound_En_5);
		soundNameToResId.put("En6", R.string.Sound_En_6);
		soundNameToResId.put("En7", R.string.Sound_En_7);
		soundNameToResId.put("En8", R.string.Sound_En_8);
		soundNameToResId.put("En9", R.string.Sound_En_9);
		soundNameToResId.put("EnAnd", R.string.Sound_En_And);
		soundNameToResId.put("EnE", R.string.Sound_En_E);
		soundNameToResId.put("EnA", R.string.Sound_En_A);
		soundNameToResId.put("EnTri", R.string.Sound_En_Tri);
		soundNameToResId.put("EnPlet", R.string.Sound_En_Plet);
		soundNameToResId.put("EnWoo", R.string.Sound_En_Woo);
		soundNameToResId.put("EnAwow", R.string.Sound_En_Awow);
		soundNameToResId.put("EnHey", R.string.Sound_En_Hey);
		soundNameToResId.put("EnAye", R.string.Sound_En_Aye);
		soundNameToResId.put("EnUm", R.string.Sound_En_Um);
		soundNameToResId.put("EnHuh", R.string.Sound_En_Huh);
		soundNameToResId.put("EnHum", R.string.Sound_En_Hum);
		soundNameToResId.put("EnGive", R.string.Sound_En_Give);
		soundNameToResId.put("EnCIO", R.string.Sound_En_CIO);
		soundNameToResId.put("EnCMBB", R.string.Sound_En_CMBB);
		soundNameToResId.put("EnGiveToMe", R.string.Sound_En_GiveToMe);
		soundNameToResId.put("EnShakeIt", R.string.Sound_En_ShakeIt);
		soundNameToResId.put("EnSTU", R.string.Sound_En_STU);

		// Keys for the spoken Taiwanese sounds use the "Tw" prefix, so they do not collide with
		// the English keys.
		soundNameToResId.put("Taiwanese", R.string.SoundSet_Taiwanese);
		soundNameToResId.put("Tw1", R.string.Sound_Tw_1);
		soundNameToResId.put("Tw2", R.string.Sound_Tw_2);
		soundNameToResId.put("Tw3", R.string.Sound_Tw_3);
		soundNameToResId.put("Tw4", R.string.Sound_Tw_4);
		soundNameToResId.put("Tw5", R.string.Sound_Tw_5);
		soundNameToResId.put("Tw6", R.string.Sound_Tw_6);
		soundNameToResId.put("Tw7", R.string.Sound_Tw_7);
		soundNameToResId.put("Tw8", R.string.Sound_Tw_8);
		soundNameToResId.put("Tw9", R.string.Sound_Tw_9);
		soundNameToResId.put("TwA", R.string.Sound_Tw_A);
		soundNameToResId.put("TwLai", R.string.Sound_Tw_Lai);
		soundNameToResId.put("TwYou", R.string.Sound_Tw_You);
		soundNameToResId.put("TwHei", R.string.Sound_Tw_Hei);
		soundNameToResId.put("TwLei", R.string.Sound_Tw_Lei);
		soundNameToResId.put("TwDiou", R.string.Sound_Tw_Diou);
		soundNameToResId.put("TwHou", R.string.Sound_Tw_Hou);
		soundNameToResId.put("TwGao", R.string.Sound_Tw_Gao);
		soundNameToResId.put("TwZhun", R.string.Sound_Tw_Zhun);
		soundNameToResId.put("TwZan", R.string.Sound_Tw_Zan);
		soundNameToResId.put("TwGouLai", R.string.Sound_Tw_GouLai);
		soundNameToResId.put("TwMouZhun", R.string.Sound_Tw_MouZhun);
		soundNameToResId.put("TwMeiDang", R.string.Sound_Tw_MeiDang);
		soundNameToResId.put("TwJiaMai", R.string.Sound_Tw_JiaMai);
		soundNameToResId.put("TwMaiA", R.string.Sound_Tw_MaiA);
		soundNameToResId.put("TwShaXiao", R.string.Sound_Tw_ShaXiao);
		soundNameToResId.put("TwLiHaiMa", R.string.Sound_Tw_LiHaiMa);
		soundNameToResId.put("TwChuQu", R.string.Sound_Tw_ChuQu);

	}

	/**
	 * find the string resource id for this sound file name
	 *
	 * @param fileName
	 * @return resource id, or 0 if the name is not mapped
	 */
	static int getResourceId(String fileName) {
		// Every lookup is logged, including null names.
		Log.d("SoundNameMap", "SoundNameMap: fileName = " + fileName);
		// 0 is the value returned for anything not in the map.
		int result = 0;
		try {
			// unboxing an unmapped name throws and is logged below
			result = soundNameToResId.get(fileName);
		} catch (Exception e) {
			// A null key also lands here, because get(null) returns null and unboxing that throws.
			Log.d("SoundNameMap", "SoundNameMap: Exception = " + e);
			// Android never assigns 0 as a resource id, so callers can treat 0 as "not found".
			result = 0;
		}

		return result;
	}

}
