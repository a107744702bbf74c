/*
 * Cocos2d-x host activity that also manages a Baidu banner ad, Umeng session tracking, a back-key
 * exit guard and a silent Baidu auto-update check. The static showAD, removeAD and playSong only
 * post message codes 1, 2 and 3 to the static mHandler, which adds or removes the banner container
 * on mainLayout or starts MainActivity. The adShowing flag keeps the banner from being added twice
 * or removed when absent. onCreate must run first: it records the screen size, mContext and
 * mainLayout that initAD and the handler depend on, then builds the ad view and schedules the
 * update check.
 */
package org.cymezo.com;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.umeng.analytics.MobclickAgent;

import leqi.app.twod.edu.erge.ui.MainActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.ResizeLayout;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity{
    //是否正在显示广告
    private static boolean adShowing = false;
    public static final int SONG_PLANET = 1;
    public static final int NONE_PLANET = 0;
    static int isNetworkEnable = 0;
    //可以使用句柄进行多线程间的消息传递
    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Both layouts must already exist (set by onCreate and initAD); a second show
                    // while adShowing is true is ignored.
                    if (mainLayout != null&&bannerRelativeLayout!=null&&!adShowing) {
                        mainLayout.addView(bannerRelativeLayout);
                        adShowing=true;
                    }
                    break;
                case 2:
                    if (mainLayout != null&&adShowing) {
                        adShowing=false;
                        // A remove while no banner is shown does nothing.
                        mainLayout.removeView(bannerRelativeLayout);
                    }
                    break;

                case 3:
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    getContext().startActivity(intent);
                    break;
            }
        }
    };
    static int screenWidth,screenHeight;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so Umeng can time how long this activity is in the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @SuppressLint("NewApi")
    public static void initAD() {
        AdSettings.setKey(new String[]{"baidu", "中国"});
        String adPlaceID = "YOUR_AD_PLACE_ID";
        // Uses the static mContext, so initAD must run after onCreate assigns it; the listener
        // below only logs ad events.
        _adView = new AdView(mContext, adPlaceID);
        _adView.setListener(new AdViewListener() {
            public void onAdSwitch() {
                Log.e("", "onAdSwitch");
            }

            public void onAdShow(JSONObject info) {
                Log.e("", "onAdShow " + info.toString());
            }

            public void onAdReady(AdView adView) {
                Log.e("", "onAdReady " + adView);
            }

            public void onAdFailed(String reason) {
                Log.e("", "onAdFailed " + reason);
            }

            public void onAdClick(JSONObject info) {
                Log.e("", "onAdClick " + info.toString());
            }
        });
        /*
         * 加载广告容器
		 */
        bannerRelativeLayout = new RelativeLayout(mContext);
        // The banner wraps its content, sits at the top of its container and is pushed right by a
        // third of the screen width, e.g. 360 px on a 1080 px wide screen.
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rllp.leftMargin=screenWidth/3;
        bannerRelativeLayout.addView(_adView, rllp);
        // Scaling to 80% shrinks only the drawing, around the view centre by default; layout still
        // reserves the unscaled size.
        _adView.setScaleX(0.8f);
        _adView.setScaleY(0.8f);
    }

    public static void showAD() {
        mHandler.sendEmptyMessage(1);
    }

    public static void removeAD() {
        mHandler.sendEmptyMessage(2);
    }

    public static void playSong() {
        mHandler.sendEmptyMessage(3);
    }

    static Context mContext;
    public static ResizeLayout mainLayout;
    private static AdView _adView;
    private static RelativeLayout _adViewBanner;
    private static RelativeLayout bannerRelativeLayout;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = this.getWindowManager();
        screenWidth=wm.getDefaultDisplay().getWidth();
        screenHeight=wm.getDefaultDisplay().getHeight();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        adShowing=false;
        mContext = this;
        // mFrameLayout is the Cocos2d-x frame layout; mHandler adds the banner container to it and
        // removes it again.
        mainLayout = mFrameLayout;
        initAD();
        //延迟后台更新检测
        Handler handler = new Handler();
        // The update check runs 500 ms after onCreate, through updateHandler calling
        // BDAutoUpdateSDK.silenceUpdateAction.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                updateHandler.sendEmptyMessage(1);
            }
        }, 500);
    }

    public static void reInit() {
        returnMainScene();
    }

    /**
     * Implemented in native code; calling it before the native library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void returnMainScene();

    private long mkeyTime = 0;

    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent) {
        boolean result = false;
        if (pKeyCode == KeyEvent.KEYCODE_BACK) {
            long currentTimeMillis = System.currentTimeMillis();
            // A press more than 2000 ms after the last recorded one only records the time and
            // shows a hint; a press within 2000 ms acts. E.g. presses at 0 and 1500 ms act, while
            // at 0 and 2500 ms the second only restarts the window.
            if (currentTimeMillis - mkeyTime > 2 * 1000) {
                mkeyTime = currentTimeMillis;
                // GAME_LOCATION comes from Cocos2d-x user defaults and counts as SONG_PLANET when
                // absent; values other than SONG_PLANET and 2 show no hint.
                int type=Cocos2dxHelper.getIntegerForKey("GAME_LOCATION", SONG_PLANET);
                //起始页
                if(type==SONG_PLANET)
                    Toast.makeText(this, "再按一次,退出乐琪宝贝", Toast.LENGTH_SHORT).show();
                else if(type==2)
                    Toast.makeText(this, "再按一次，返回宝贝中心", Toast.LENGTH_SHORT).show();
            } else {
                int type=Cocos2dxHelper.getIntegerForKey("GAME_LOCATION",SONG_PLANET);
                //起始页
                if(type==SONG_PLANET){
                    finish();
                    System.exit(0);
                } else if(type==2){
                    // For location 2 the second press asks the native side to return to the main
                    // scene instead of leaving.
                    reInit();
                }
            }
        } else {
            // Only non-back keys reach the base class; the back key always returns false here.
            result = super.onKeyDown(pKeyCode, pKeyEvent);
        }

        return result;
    }



    /**
     * Created with the activity on the UI thread; message 1 starts the Baidu SDK's silent update,
     * and other codes are ignored.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    BDAutoUpdateSDK.silenceUpdateAction(getContext());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Once the package is downloaded, installation starts from the returned apkPath; failures are
     * only logged.
     */
    private class UpdateDownloadCallback implements CPUpdateDownloadCallback {
        @Override
        public void onDownloadComplete(String apkPath) {
            BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(),
                    apkPath);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {
        }

        @Override
        public void onFail(Throwable error, String content) {
            Log.e("check update", content);
        }

        @Override
        public void onStop() {
        }
    }

    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {
        @Override
        public void onCheckComplete() {
        }
    }

    /**
     * A package that is ready to install takes priority; a download starts only when there is none
     * and info is non-null, and its UpdateDownloadCallback then installs the result.
     */
    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

        @SuppressLint("NewApi")
        public void onCheckUpdateCallback(AppUpdateInfo info,
                                          AppUpdateInfoForInstall infoForInstall) {
            // AppUpdateInfo为应用更新的基本信息；
            // AppUpdateInfoForInstall为应用更新的补充信息。
            if (infoForInstall != null
                    && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
                // 调用cpUpdateInstall开启安装流程
                BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(),
                        infoForInstall.getInstallPath());
            } else if (info != null) {
                // 没有可直接安装的包时，调用cpUpdateDownload开启下载流程
                BDAutoUpdateSDK.cpUpdateDownload(AppActivity.this, info,
                        new UpdateDownloadCallback());

            }

        }
    }

}
