/*
 * Keeps the app's video downloads as DownloadInfo records stored in an xUtils database named
 * "download", with a copy in an in-memory list and in a map keyed by video id. Each download runs
 * as a DownloadTask on a shared pool. prepareDownload creates and saves a record if one is
 * missing, then startDownload either fetches the video URL from the API first or goes straight to
 * download, which queues the task. The task appends the response to the file, skipping the bytes
 * already on disk, and reports state and progress to registered observers. Pause, cancel and
 * remove stop the task and store the new state; getInstance shares one manager.
 */
package leqi.app.twod.edu.erge.download;

import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import leqi.app.twod.edu.erge.AppContext;
import leqi.app.twod.edu.erge.api.ApiHttpClient;
import leqi.app.twod.edu.erge.bean.Video;
import leqi.app.twod.edu.erge.utils.NetworkUtil;
import leqi.app.twod.edu.erge.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 下载管理器
 */
public class DownloadManager {

    /**
     * All known records in load and add order; getDownloadInfos hands out this same list object
     * and getIndex searches it.
     */
    private List<DownloadInfo> downloadInfoList;

    private List<DownloadInfo> downloadFinishList;

    /**
     * The same records keyed by video id; prepareDownload, pauseDownload and cancel look records
     * up here, so a record missing from this map is skipped by them.
     */
    private Map<Integer, DownloadInfo> mDownloadMap;

    /**
     * Tasks queued or running, keyed by video id. stopDownload removes and cancels an entry, and a
     * task removes its own entry when run ends.
     */
    private Map<Integer, DownloadTask> mTaskMap;//任务集合

    private DbManager db;

    private List<DownloadObserver> mObservers;// 下载监听器的集合

    private List<DeleteObserver> mDeleteObservers;// 删除监听器的集合

    private static DownloadManager instance;

    static {
        // Lets the database store the DownloadState field of DownloadInfo; a static block runs
        // before the constructor's first query.
        ColumnConverterFactory.registerColumnConverter(DownloadState.class, new DownloadStateConverter());
    }

    private DownloadManager() {
        mDownloadMap = new ConcurrentHashMap<>();
        downloadInfoList = new ArrayList<>();
        downloadFinishList = new ArrayList<>();
        mTaskMap = new ConcurrentHashMap<>();
        mObservers = new ArrayList<>();
        mDeleteObservers = new ArrayList<>();
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("download").setDbVersion(1);
        try {
            db = x.getDb(daoConfig);
            List<DownloadInfo> infoList = db.selector(DownloadInfo.class).findAll();
            if (infoList != null) {
                for (DownloadInfo info : infoList) {
                    // Any stored state below FINISHED (code 5) becomes PAUSED, and no task exists
                    // yet at this point. For example, a record saved as DOWNLOADING (2) loads as
                    // PAUSED. The change is made in memory only.
                    if (info.getState().value() < DownloadState.FINISHED.value()) {
                        info.setState(DownloadState.PAUSED);
                    }
                    downloadInfoList.add(info);
                    mDownloadMap.put(info.getVid(), info);
                }
            }
        } catch (DbException e) {
            // A failure to open or read the database leaves the lists empty and is only logged.
            LogUtil.e(e.getMessage(), e);

        }
    }


    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 注册一个下载监听器
     */

    public void registerObserver(DownloadObserver observer) {
        // Registration and broadcasts lock the same list, so adding an observer during a broadcast
        // waits until the broadcast ends.
        synchronized (mObservers) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);

            }
        }
    }

    /**
     * 取消注册一个下载监听器
     */
    public void unRegisterObserver(DownloadObserver observer) {

        synchronized (mObservers) {

            if (mObservers.contains(observer)) {
                mObservers.remove(observer);

            }
        }
    }

    /**
     * 添加下载后的通知
     */
    public void onAddDownload() {
        synchronized (mObservers) {
            for (DownloadObserver observer : mObservers) {
                observer.onAddDownload();
            }
        }

    }

    /**
     * 下载状态通知
     */

    public void notifyDownloadStateChanged(DownloadInfo info) {
        // Observers are called on the caller's thread; for updates from a DownloadTask that is a
        // download pool thread.
        synchronized (mObservers) {
            for (DownloadObserver observer : mObservers) {
                observer.onDownloadStateChanged(info);
            }
        }
    }

    /**
     * 下载进度通知
     */
    public void notifyDownloadProgressed(DownloadInfo info) {
        synchronized (mObservers) {
            for (DownloadObserver observer : mObservers) {
                observer.onDownloadProgressed(info);
            }
        }
    }

    public interface DownloadObserver {
        void onDownloadStateChanged(DownloadInfo info);

        void onDownloadProgressed(DownloadInfo info);

        void onAddDownload();
    }

    /**
     * 注册一个删除监听器
     */
    public void registerDeleteObserver(DeleteObserver observer) {
        synchronized (mDeleteObservers) {
            if (!mDeleteObservers.contains(observer)) {
                mDeleteObservers.add(observer);
            }
        }
    }

    /**
     * 取消注册一个删除监听器
     */
    public void unRegisterDeleteObserver(DeleteObserver observer) {

        synchronized (mDeleteObservers) {

            if (mDeleteObservers.contains(observer)) {
                mDeleteObservers.remove(observer);

            }
        }
    }

    /**
     * 删除通知
     */
    public void onDelete() {
        synchronized (mDeleteObservers) {
            for (DeleteObserver observer : mDeleteObservers) {
                observer.onDelete();
            }
        }

    }

    public interface DeleteObserver {
        void onDelete();
    }

    /**
     * 获取下载列表
     */
    public List<DownloadInfo> getDownloadInfos() {
        return downloadInfoList;
    }

    /**
     * 返回索引
     */
    public int getIndex(DownloadInfo downloadInfo) {
        // Uses DownloadInfo's equals and returns -1 when the record is absent.
        return downloadInfoList.indexOf(downloadInfo);
    }

    /**
     * 根据视频id获取下载信息
     */
    public DownloadInfo getDownloadInfoFromVid(int vid) {
        // Searches the list linearly rather than the map, and returns null when no record has this
        // vid.
        DownloadInfo downloadInfo = null;
        List<DownloadInfo> infoList = null;
        if (downloadInfoList != null) {
            infoList = getDownloadInfos();
        }
        for (DownloadInfo info : infoList) {
            if (info.getVid() == vid) {
                downloadInfo = info;
                break;
            }
        }
        return downloadInfo;
    }

    /**
     * Refills the same list object on every call, so a list returned earlier changes too. It holds
     * only records whose state is FINISHED.
     */
    public List<DownloadInfo> getDownloadFinishList() {
        if (downloadFinishList == null) {
            downloadFinishList = new ArrayList<>();
        } else {
            downloadFinishList.clear();
        }
        for (DownloadInfo info : downloadInfoList) {

            if (info.getState() == DownloadState.FINISHED) {

                downloadFinishList.add(info);
            }
        }
        return downloadFinishList;
    }

    public void prepareDownload(Video video) {
        // Reuses the record for a video already known, so repeated requests do not add rows. A new
        // record enters the list and map only after saveBindingId succeeds and binds its id.
        DownloadInfo info = mDownloadMap.get(video.getId());
        if (info == null) {
            info = DownloadInfo.clone(video);
            try {
                db.saveBindingId(info);
                downloadInfoList.add(info);
                mDownloadMap.put(info.getVid(), info);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // Observers are told and a start is attempted even for an existing record; startDownload
        // ignores states other than NONE, PAUSED and ERROR.
        onAddDownload();
        startDownload(info);

    }

    public synchronized void startDownload(DownloadInfo info) {
        // When the network is unavailable, only a toast is shown and the state is left unchanged.
        if (NetworkUtil.isAvailable(AppContext.getInstance())) {

            if (info.getState() == DownloadState.NONE || info.getState() == DownloadState.PAUSED || info.getState() == DownloadState.ERROR
                    ) {

                Toast.makeText(AppContext.getInstance(), "《" + info.getTitle() + "》已添加进下载列表", Toast.LENGTH_SHORT).show();
                // With no stored URL, the address is fetched first and the download starts from
                // that callback. Otherwise the task is queued at once.
                if (StringUtils.isEmpty(info.getUrl())) {
                    Log.e("11", "1111111");
                    getVideoUrlTask(info);
                } else {
                    Log.e("11", "222222222");
                    download(info);
                }

            }

        } else {
            Toast.makeText(AppContext.getInstance(), "亲，未连接到网络", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 获取视频下载地址
     */
    private void getVideoUrlTask(final DownloadInfo info) {
        // Expects JSON with an array "normal" and an int "seconds". Only the first URL is used,
        // and it is saved before downloading. An empty array ends with no download and no error.
        ApiHttpClient.getVideoUrl(info.getVid(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray urlArr = jsonObject.getJSONArray("normal");
                    int seconds = jsonObject.getInt("seconds");
                    info.setSeconds(seconds);
                    if (urlArr.length() > 0) {
                        String url = urlArr.getString(0);
                        info.setUrl(url);
                        updateDownloadInfo(info);
                        download(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure goes through onError, which pauses the record and shows a
                    // failure toast.
                    onError(e, true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                pauseDownload(info);
                Toast.makeText(AppContext.getInstance(), "获取《" + info.getTitle() + "》下载地址失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    public void download(DownloadInfo info) {
        DownloadTask task = null;
        // A task already mapped for this vid is reused, so the pool may receive the same Runnable
        // again.
        if (mTaskMap.containsKey(info.getVid())) {
            task = mTaskMap.get(info.getVid());
        } else {
            task = new DownloadTask(info);
            mTaskMap.put(info.getVid(), task);
        }
        ThreadManager.getDownloadPool().execute(task);
    }

    /**
     * 暂停下载
     */
    public synchronized void pauseDownload(DownloadInfo downInfo) {
        // The task is removed and cancelled first. Setting PAUSED also ends a running read loop,
        // which checks for DOWNLOADING on every chunk.
        stopDownload(downInfo);
        DownloadInfo info = mDownloadMap.get(downInfo.getVid());
        if (info != null) {

            info.setState(DownloadState.PAUSED);
            updateDownloadInfo(info);
            notifyDownloadStateChanged(info);
        }

    }

    /**
     * Resets the record to NONE and deletes its partial file, but keeps it in the list, map and
     * database. Observers are notified before the size is zeroed and the file is deleted.
     */
    public synchronized void cancel(DownloadInfo downInfo) {
        stopDownload(downInfo);
        DownloadInfo info = mDownloadMap.get(downInfo.getVid());
        if (info != null) {
            info.setState(DownloadState.NONE);
            updateDownloadInfo(info);
            notifyDownloadStateChanged(info);
            onDelete();
            info.setCurrentSize(0);
            File file = new File(info.getFileSavePath());
            file.delete();
        }

    }

    /**
     * 删除
     */
    public synchronized void removeDownload(DownloadInfo downInfo) throws DbException {
        // Clears the map, list and task entries before deleting the row. If db.delete throws,
        // memory is already cleared but the file stays on disk.
        stopDownload(downInfo);

        if (downInfo != null) {
            mDownloadMap.remove(downInfo.getVid());
            if (downloadInfoList.contains(downInfo)) {

                downloadInfoList.remove(downInfo);
            }
            if (mTaskMap.containsKey(downInfo.getVid())) {
                mTaskMap.remove(downInfo.getVid());
            }
            db.delete(downInfo);
            onDelete();
            File file = new File(downInfo.getFileSavePath());
            file.delete();
        }
    }

    /**
     * 停止下载
     */
    public void stopDownload(DownloadInfo downInfo
    ) {

        // Only removes and cancels the task; the record's state is left unchanged.
        DownloadTask task = mTaskMap.remove(downInfo.getVid());
        if (task != null) {
            ThreadManager.getDownloadPool().cancel(task);

        }
    }

    public synchronized DownloadInfo getDownloadInfo(long id) {
        // The long id is cast to int to match the map keys, so values outside int range wrap.
        return mDownloadMap.get((int) id);
    }

    /**
     * Updates only the map, not the list or the database.
     */
    public synchronized void setDownloadInfo(int id, DownloadInfo info) {
        mDownloadMap.put(id, info);
    }

    /**
     * 跳过流中已下载的字节
     */
    private long skipBytesFromStream(InputStream inputStream, long n) {
        // Reads and discards up to n bytes in chunks of at most 10000 and returns the count
        // consumed. For example, n = 25000 reads 10000, 10000 and then 5000. It stops early at end
        // of stream or on an IOException and then returns a smaller count; n <= 0 returns 0.
        long remaining = n;
        int nr = 0;
        byte[] SKIP_BUFFER = null;
        final int SKIP_BUFFER_SIZE = 10000;
        if (null == SKIP_BUFFER) {
            SKIP_BUFFER = new byte[SKIP_BUFFER_SIZE];
        }

        if (n <= 0) {
            return 0;
        }
        while (remaining > 0) {
            try {
                nr = inputStream.read(SKIP_BUFFER, 0,
                        (int) Math.min(SKIP_BUFFER_SIZE, remaining));
            } catch (IOException e) {
                e.printStackTrace();

                break;
            }
            if (nr < 0) {
                break;
            }
            remaining -= nr;
        }

        return n - remaining;
    }

    /**
     * Failures are only printed, and the in-memory changes stay as they are.
     */
    public void updateDownloadInfo(DownloadInfo info) {
        try {
            db.update(info);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads one record's URL to its save path. run sets the final state, stores it except when
     * the response or stream is null, and notifies observers.
     */
    public class DownloadTask implements Runnable {

        private DownloadInfo info;

        /**
         * Time of the last progress notification; it starts at 0, so the first chunk always
         * notifies.
         */
        private long lastUpdateTime;

        public DownloadTask(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            Log.e("1111111", "downlaodTask");
            // The read loop below continues only while the state stays DOWNLOADING.
            info.setState(DownloadState.DOWNLOADING);
            notifyDownloadStateChanged(info);
            File file = new File(info.getFileSavePath());
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Keeps the partial file only if its length matches the saved size; otherwise it
            // starts from zero. For example, saved 500 with a 480-byte file deletes the file and
            // restarts.
            if (info.getCurrentSize() == 0 || !file.exists() || file.length() != info.getCurrentSize()) {
                info.setCurrentSize(0);
                file.delete();
            }
            HttpHelper.HttpResult httpResult = HttpHelper.download(info.getUrl());
            if (httpResult != null) {
                InputStream inputStream = httpResult.getInputStream();
                if (inputStream != null) {
                    // The completion check below compares the final size against this content
                    // length.
                    info.setFileLength(httpResult.getContentLength());
                    FileOutputStream fos = null;
                    try {
                        // Discards the bytes already on disk so that the append continues where
                        // the file ends.
                        skipBytesFromStream(inputStream, info.getCurrentSize());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    int len = -1;
                    try {
                        fos = new FileOutputStream(file, true);

                        byte[] buffer = new byte[1024];
                        // Stops at end of stream or once another thread changes the state, for
                        // example to PAUSED.
                        while ((len = inputStream.read(buffer)) != -1 && info.getState() == DownloadState.DOWNLOADING) {
                            fos.write(buffer, 0, len);
                            fos.flush();
                            info.setCurrentSize(info.getCurrentSize() + len);
                            // Progress is reported at most about once a second, while the size is
                            // updated on every chunk.
                            if (System.currentTimeMillis() - lastUpdateTime > 1000) {
                                notifyDownloadProgressed(info);
                                lastUpdateTime = System.currentTimeMillis();
                            }

                        }

                    } catch (Exception e) {
                        info.setState(DownloadState.ERROR);
                        updateDownloadInfo(info);
                        notifyDownloadStateChanged(info);
                    } finally {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                        } finally {
                            if (httpResult != null) {
                                httpResult.close();
                            }
                        }
                    }
                    // Completion depends on size alone. When the size equals the length, the state
                    // becomes FINISHED; a PAUSED download keeps its partial file; anything else
                    // becomes ERROR, its size is zeroed and its file is deleted.
                    if (info.getCurrentSize() == info.getFileLength()) {
                        info.setState(DownloadState.FINISHED);
                        updateDownloadInfo(info);
                        DownloadInfo download = null;
                        try {
                            download = db.findById(DownloadInfo.class, info.getId());

                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        notifyDownloadStateChanged(info);
                    } else {
                        if (info.getState() == DownloadState.PAUSED) {
                            updateDownloadInfo(info);
                            notifyDownloadStateChanged(info);
                        } else {
                            info.setState(DownloadState.ERROR);
                            updateDownloadInfo(info);
                            notifyDownloadStateChanged(info);
                            info.setCurrentSize(0);
                            file.delete();
                        }
                    }
                } else {
                    // A null stream or result sets ERROR in memory only; it is not written to the
                    // database.
                    info.setState(DownloadState.ERROR);
                    notifyDownloadStateChanged(info);

                }
            } else {
                info.setState(DownloadState.ERROR);
                notifyDownloadStateChanged(info);

            }
            // Dropping this entry lets the next download call create a fresh task.
            mTaskMap.remove(info.getVid());
        }
    }

}
