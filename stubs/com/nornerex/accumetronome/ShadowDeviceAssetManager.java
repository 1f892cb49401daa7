package com.nornerex.accumetronome;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Stand-in for the device's asset listing, as a Robolectric shadow of AssetManager
 * (robolectric.properties registers it). On a device AssetManager.list(path) names the files and
 * folders directly in path; Robolectric's own listing of an apk without folder entries names every
 * file below path, with its sub-folders in front. Here each such name is cut to its first part, once.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowDeviceAssetManager extends ShadowArscAssetManager14 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] below = ShadowArscAssetManager10.nativeList(ptr, path);
        if (below == null) {
            return null;
        }
        Set<String> names = new LinkedHashSet<String>();
        for (String name : below) {
            int slash = name.indexOf('/');
            names.add(slash < 0 ? name : name.substring(0, slash));
        }
        return names.toArray(new String[0]);
    }
}
