// Stand-in for the Cocos2d-x engine's helper: the values the game saves with UserDefault live in
// the SharedPreferences file Cocos2dxPrefsFile.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {

    public static int getIntegerForKey(String key, int defaultValue) {
        return Cocos2dxActivity.getContext().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE)
                .getInt(key, defaultValue);
    }
}
