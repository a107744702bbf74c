/*
 * Static wrappers route every image request to xUtils3's image manager, x.image(), either binding
 * the result into an ImageView or handing a Drawable or File to a callback. Overloads without an
 * ImageOptions argument share the single imageOptions instance, so its loading and failure
 * placeholder, centre-crop scaling and 5 dp corner radius apply across callers. The other
 * overloads pass the caller's options through unchanged. Asset names and local paths are first
 * turned into URI strings, so one bind call serves network, asset and disk sources.
 */
package leqi.app.twod.edu.erge.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

import leqi.app.child.edu.R;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/** 加载图片工具类组件，依赖于xUtils3
 */
public class BitmapUtils {

    /**
     * 通用的加载图片参数配置，各界面统一使用。
     */
    public static ImageOptions imageOptions = new ImageOptions.Builder()
            // 加载过程中显示的图片
            .setLoadingDrawableId(R.drawable.thumb_loading)
            // 加载失败显示的图片
            .setFailureDrawableId(R.drawable.thumb_loading)
            // 显示图片的缩放格式
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            // 设置圆角
            .setRadius(DensityUtil.dip2px(5))
            .build();


    /**
     * 使用预设的参数加载网络图片
     * @param imageView
     * @param url
     */
    public static void display(ImageView imageView, String url) {
        x.image().bind(imageView, url, imageOptions);
    }

    /**
     * 加载网络图片，下载进度、状态回调。
     * @param imageView
     * @param url
     * @param callback
     */
    public static void display(ImageView imageView, String url, Callback.CommonCallback<Drawable> callback) {
        x.image().bind(imageView, url, imageOptions, callback);
    }

    /**
     * 使用自定义参数加载网络图片
     * @param imageView
     * @param url
     * @param options
     */
    public static void display(ImageView imageView, String url, ImageOptions options) {
        x.image().bind(imageView, url, options);
    }

    /**
     * 自定义参数加载网络图片，下载进度、状态回调。
     * @param imageView
     * @param url
     * @param options
     * @param callback
     */
    public static void display(ImageView imageView, String url, ImageOptions options,
                               Callback.CommonCallback<Drawable> callback) {
        x.image().bind(imageView, url, options, callback);
    }

    /**
     * 加载于Assets的图片
     * @param imageView
     * @param file
     */
    public static void displayAssets(ImageView imageView, String file) {
        x.image().bind(imageView, "assets://" + file, imageOptions);
    }

    public static void displayAssets(ImageView imageView, String file, ImageOptions options) {
        x.image().bind(imageView, "assets://" + file, options);
    }

    /**
     * 加载SD上的图片
     * @param imageView
     * @param file
     */
    public static void displayFile(ImageView imageView, String file) {
        // File.toURI turns a plain path into an absolute file URI, e.g. "/sdcard/a.png" becomes
        // "file:/sdcard/a.png"; a relative path is first resolved against the process working
        // directory.
        x.image().bind(imageView, new File(file).toURI().toString(), imageOptions);
    }

    public static void displayFile(ImageView imageView, String file, ImageOptions options) {
        x.image().bind(imageView, new File(file).toURI().toString(), options);
    }

    /**
     * 支持网络地址，asset本地路径，Sd卡本地路径
     */
    public static void loadDrawable(String url, Callback.CommonCallback<Drawable> callback) {
        x.image().loadDrawable(url, imageOptions, callback);
    }

    public static void loadDrawable(String url, ImageOptions options, Callback.CommonCallback<Drawable> callback) {
        x.image().loadDrawable(url, options, callback);
    }

    /**
     * 加载网络或Sd卡上的文件
     * @param url
     * @param callback
     */
    public static void loadFile(String url, Callback.CacheCallback<File> callback) {
        // CacheCallback hands the caller the downloaded or cached file itself rather than a
        // decoded image.
        x.image().loadFile(url, imageOptions, callback);
    }

    public static void loadFile(String url, ImageOptions options, Callback.CacheCallback<File> callback) {
        x.image().loadFile(url, options, callback);
    }

}
