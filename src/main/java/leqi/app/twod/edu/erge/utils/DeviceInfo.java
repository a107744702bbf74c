package leqi.app.twod.edu.erge.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class DeviceInfo {

    /**
     * Converts dp to pixels at the screen's density.
     */
    public static int dipToPixels(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                Resources.getSystem().getDisplayMetrics());
    }
}
