/*
 * Download states with fixed int codes; valueOf maps a code back and turns any unknown code into
 * PAUSED.
 */
package leqi.app.twod.edu.erge.download;

/**
 * 下载状态
 */
public enum  DownloadState {
    /**
     * Order matters, because the manager treats codes below FINISHED as unfinished.
     */
    NONE(0), WAITING(1), DOWNLOADING(2), ERROR(3), PAUSED(4), FINISHED(5);
    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    public static DownloadState valueOf(int value) {
        switch (value) {
            case 0:
                return NONE;
            case 1:
                return WAITING;
            case 2:
                return DOWNLOADING;
            case 3:
                return ERROR;
            case 4:
                return PAUSED;
            case 5:
                return FINISHED;
            default:
                return PAUSED;
        }
    }

}
