/*
 * Holds one video's id, title, cover, url and length in seconds, and builds a list of them from a
 * JSON array. Being Serializable, a Video or a list of them can be put into an Intent or a Bundle
 * as one value.
 */
package leqi.app.twod.edu.erge.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One video of the server's list.
 */
public class Video implements Serializable {

    private int id;
    private String title;
    private String cover;
    private String url;
    private int seconds;

    /**
     * Reads the items of the list reply's "datas" array.
     */
    public static ArrayList<Video> parseJson(JSONArray array) throws JSONException {
        // Items are read in array order, so index i of the result is item i of the array, and an
        // empty array gives an empty list. Each item needs id, title, cover and seconds of the
        // right type, or getInt or getString throws JSONException and no list is returned. The url
        // field is not read here and stays null.
        ArrayList<Video> videos = new ArrayList<Video>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Video video = new Video();
            video.setId(item.getInt("id"));
            video.setTitle(item.getString("title"));
            video.setCover(item.getString("cover"));
            video.setSeconds(item.getInt("seconds"));
            videos.add(video);
        }
        return videos;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
