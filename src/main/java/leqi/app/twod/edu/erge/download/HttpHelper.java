/*
 * Opens a GET connection to a url and, on a 200 reply, hands the still-open connection to the
 * caller as an HttpResult. The HttpResult gives the body stream and its length, and the caller
 * must close it.
 */
package leqi.app.twod.edu.erge.download;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET requests for the download tasks.
 */
public class HttpHelper {

    /**
     * Opens the url; null when it cannot be reached or does not answer 200.
     */
    public static HttpResult download(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // getResponseCode sends the request. Any other status disconnects at once and falls
            // through to null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return new HttpResult(conn);
            }
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class HttpResult {
        private final HttpURLConnection mConnection;

        HttpResult(HttpURLConnection connection) {
            mConnection = connection;
        }

        /**
         * Returns null if the body cannot be opened, so callers must check the result.
         */
        public InputStream getInputStream() {
            try {
                return mConnection.getInputStream();
            } catch (IOException e) {
                return null;
            }
        }

        /**
         * The Content-Length header as an int, or -1 when the server sends none.
         */
        public long getContentLength() {
            return mConnection.getContentLength();
        }

        public void close() {
            mConnection.disconnect();
        }
    }
}
