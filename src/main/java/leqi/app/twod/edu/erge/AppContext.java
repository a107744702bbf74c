package leqi.app.twod.edu.erge;

import android.app.Application;
import android.widget.Toast;

import org.xutils.x;

/**
 * The application: initialises xUtils and shows toasts for code that has no activity at hand.
 */
public class AppContext extends Application {

    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static void showToast(String msg) {
        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(instance, resId, Toast.LENGTH_SHORT).show();
    }
}
