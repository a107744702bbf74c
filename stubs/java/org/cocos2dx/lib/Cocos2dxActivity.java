// Stand-in for the Cocos2d-x engine's activity: no native library and no renderer, only the game
// frame (mFrameLayout) with the GL view in it and the static context the game's Java side uses.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    private static Context sContext;
    protected ResizeLayout mFrameLayout;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new ResizeLayout(this);
        mFrameLayout.addView(new Cocos2dxGLSurfaceView(this));
        setContentView(mFrameLayout);
    }
}
