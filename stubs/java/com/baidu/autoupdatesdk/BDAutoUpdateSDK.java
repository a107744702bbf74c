// Stand-in for the Baidu auto-update SDK: there is no update server, so a check finds no update
// and nothing is downloaded or installed.
package com.baidu.autoupdatesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class BDAutoUpdateSDK {

    public static void silenceUpdateAction(Context context) {
        Log.i("BDAutoUpdateSDK", "update check asked: no update server, no update");
    }

    public static void cpUpdateDownload(Activity activity, AppUpdateInfo info, CPUpdateDownloadCallback callback) {
    }

    public static void cpUpdateInstall(Context context, String apkPath) {
    }
}
