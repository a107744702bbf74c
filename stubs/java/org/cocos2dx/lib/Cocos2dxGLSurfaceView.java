// Stand-in for the Cocos2d-x engine's GL view: there is no render thread, so queued events run
// on the main thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public class Cocos2dxGLSurfaceView extends SurfaceView {

    private static Cocos2dxGLSurfaceView sInstance;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public void queueEvent(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
