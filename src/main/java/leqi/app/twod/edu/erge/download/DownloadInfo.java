/*
 * Maps one video to a row of the download table through xUtils' @Table and @Column annotations.
 * Each row carries the video's fields plus the transfer's state, byte counts and target file. A
 * record is made from a Video by clone(), and its state, currentSize and fileLength are then
 * updated as the transfer goes on.
 */
package leqi.app.twod.edu.erge.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import leqi.app.twod.edu.erge.AppConfig;
import leqi.app.twod.edu.erge.bean.Video;

/**
 * A download record, kept in the table download_info of the database "download".
 */
@Table(name = "download_info")
public class DownloadInfo {

    /**
     * Table key, kept apart from vid, which holds the server's video id.
     */
    @Column(name = "id", isId = true)
    private long id;
    @Column(name = "vid")
    private int vid;
    @Column(name = "title")
    private String title;
    @Column(name = "cover")
    private String cover;
    @Column(name = "url")
    private String url;
    @Column(name = "seconds")
    private int seconds;
    /**
     * A new or cloned record starts as NONE until its state is set.
     */
    @Column(name = "state")
    private DownloadState state = DownloadState.NONE;
    /**
     * Bytes written so far. With fileLength it gives the share done: 300 of 1000 bytes is 30
     * percent.
     */
    @Column(name = "currentSize")
    private long currentSize;
    @Column(name = "fileLength")
    private long fileLength;
    @Column(name = "fileSavePath")
    private String fileSavePath;

    /**
     * A new record for the video, saved under its id in AppConfig.DEFAULT_SAVE_VIDEO_PATH.
     */
    public static DownloadInfo clone(Video video) {
        DownloadInfo info = new DownloadInfo();
        info.vid = video.getId();
        info.title = video.getTitle();
        info.cover = video.getCover();
        info.url = video.getUrl();
        info.seconds = video.getSeconds();
        // The file is named after the video id, so id 2 gives DEFAULT_SAVE_VIDEO_PATH + "2.mp4".
        // No separator is added because the folder path already ends with one. Two records for the
        // same video would point at one file.
        info.fileSavePath = AppConfig.DEFAULT_SAVE_VIDEO_PATH + video.getId() + ".mp4";
        return info;
    }

    public long getId() {
        return id;
    }

    public int getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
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

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }
}
