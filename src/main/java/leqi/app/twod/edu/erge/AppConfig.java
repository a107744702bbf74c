package leqi.app.twod.edu.erge;

import android.os.Environment;

import java.io.File;

public class AppConfig {

    /**
     * Folder of downloaded and copied videos; it ends with a separator, so a file name can be
     * appended directly.
     */
    public final static String DEFAULT_SAVE_VIDEO_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "leqi" + File.separator + "video" + File.separator;
}
