// Stand-in for the Baidu ads SDK's banner: there is no ad service, so it is an empty view that
// shows no ad.
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    public AdView(Context context, String adPlaceId) {
        super(context);
    }

    public void setListener(AdViewListener listener) {
    }
}
