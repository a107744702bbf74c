package leqi.app.twod.edu.erge.download;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The thread pool that runs the download tasks.
 */
public class ThreadManager {

    private static ThreadPoolProxy mDownloadPool;

    public static synchronized ThreadPoolProxy getDownloadPool() {
        if (mDownloadPool == null) {
            mDownloadPool = new ThreadPoolProxy(3);
        }
        return mDownloadPool;
    }

    public static class ThreadPoolProxy {
        private final ThreadPoolExecutor mPool;

        private ThreadPoolProxy(int size) {
            mPool = new ThreadPoolExecutor(size, size, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }

        public void execute(Runnable run) {
            mPool.execute(run);
        }

        /**
         * Takes a task that has not started yet off the queue; a running task is not stopped.
         */
        public void cancel(Runnable run) {
            mPool.getQueue().remove(run);
        }
    }
}
