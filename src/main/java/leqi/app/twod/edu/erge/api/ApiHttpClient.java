/*
 * Builds GET requests to one PHP endpoint through xUtils, selecting the action with the s
 * parameter. Each method returns the Cancelable so callers can abort the request, and the response
 * arrives as a String in the supplied callback.
 */
package leqi.app.twod.edu.erge.api;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ApiHttpClient {

    public final static String DELETE = "DELETE";
    public final static String GET = "GET";
    public final static String POST = "POST";
    public final static String PUT = "PUT";


    /**
     * Read once at class load from the leqi.api.host system property, with a fallback address;
     * API_URL is fixed from it at the same time.
     */
    public final static String HOST = System.getProperty("leqi.api.host", "203.0.113.10");

    public final static String JSON_DATAS = "datas";
    public final static String JSON_STATUS = "status";
    public final static String JSON_PAGES = "totlePages";

    private static String API_URL = "http://" + HOST + "/leqibaobei/api.php";

    /**
     * 获取视频列表
     */
    public static Callback.Cancelable getVideoList(Callback.CommonCallback<String> response) {

        RequestParams params = new RequestParams(API_URL);
        params.addParameter("s", "/Api/lists");
        // The list id and page are fixed, so this always asks for the first page of the same list.
        params.addParameter("id", "3");
        params.addParameter("page", "1");

        return x.http().get(params, response);
    }

    /**
     * 获取视频播放链接
     */
    public static Callback.Cancelable getVideoUrl(int vid, Callback.CommonCallback<String> response) {

        RequestParams params = new RequestParams(API_URL);
        params.addParameter("s", "/Api/getVideos");
        params.addParameter("vid", String.valueOf(vid));

        return x.http().get(params, response);
    }
}
