/*
 * Shows every download record held by DownloadManager as one horizontal row of cards with cover,
 * title, progress bar and state text. Tapping a card resumes a paused or failed download, pauses a
 * running one, or opens VideoActivity for a finished one. The playlist is built from all records,
 * with finished ones pointing at their local files. The adapter reads the manager's list on every
 * count and bind instead of keeping a copy. It registers for progress, state, add and delete
 * events in initViews and unregisters in onDestroyView. Download callbacks are posted to the UI
 * thread before any card is refreshed.
 */
package leqi.app.twod.edu.erge.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import leqi.app.child.edu.R;
import leqi.app.child.edu.erge.widget.LoadableContainer;
import leqi.app.twod.edu.erge.AppContext;
import leqi.app.twod.edu.erge.BaseFragment;
import leqi.app.twod.edu.erge.bean.Video;
import leqi.app.twod.edu.erge.download.DownloadInfo;
import leqi.app.twod.edu.erge.download.DownloadManager;
import leqi.app.twod.edu.erge.download.DownloadState;
import leqi.app.twod.edu.erge.utils.BitmapUtils;
import leqi.app.twod.edu.erge.utils.Helper;

import org.xutils.ex.DbException;

public class DownloadViewFragment extends BaseFragment {

    public static int itemsPerPage = 3; // Number of items per page
    public static boolean isAdd = false;

    /**
     * The shared instance from newInstance; onDestroy sets it back to null.
     */
    private static DownloadViewFragment mDownloadViewFragment;
    private RecyclerView mRecyclerView;
    private DownloadPageAdapter mAdapter;
    private LoadableContainer mLoadableContainer;
    /**
     * Set in initData. The click handler and the adapter read the record list through it.
     */
    private DownloadManager downloadManager;

    private StaggeredGridLayoutManager layoutManager;//网格布局管理器

    
    /** Returns the shared instance of this fragment, creating it on first use. */
    public static DownloadViewFragment newInstance() {
        if (mDownloadViewFragment == null) {
            mDownloadViewFragment = new DownloadViewFragment();
        }
        return mDownloadViewFragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater) {
        // Inflated with no parent; the layout is built from the loadable container and the list.
        View view = inflater.inflate(R.layout.fragment_downloadlist,null);
        mLoadableContainer = (LoadableContainer) view.findViewById(R.id.loadableContainer);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);//设置固定大小
        // A single span in the horizontal direction gives one row that scrolls sideways.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new DownloadPageAdapter();
        mRecyclerView.setAdapter(mAdapter);
        if (mAdapter!=null) {
            // Two separate registrations are made: one for progress, state and add events, and one
            // for deletions. onDestroyView removes both.
            mAdapter.startObserver();
            mAdapter.startDeleteObserver();
        }
        return view;
    }

    @Override
    protected void initActions(View view) {
        mAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The tapped card's state label changes at once, before the manager reports back.
                TextView sItemState = (TextView) view.findViewById(R.id.download_state);
                // The position indexes the manager's list directly, the same list the adapter
                // binds from.
                DownloadInfo info = downloadManager.getDownloadInfos().get(position);
                //如果是出错状态或者是暂停状态，继续下载
                if(info.getState()==DownloadState.PAUSED || info.getState()==DownloadState.ERROR){
                    sItemState.setText("准备下载...");
                    // Used for both paused and failed records; other states fall through to the
                    // branches below.
                    downloadManager.startDownload(info);
                }
                //如果处于下载状态，暂停下载
                else if(info.getState()==DownloadState.DOWNLOADING){
                    sItemState.setText("正在暂停中...");
                    // A paused download waits for another tap on the card to restart.
                    downloadManager.pauseDownload(info);
                    // Rebinds this card so it reflects the pause.
                    mAdapter.notifyItemChanged(position);
                }
                //如果处于下载完成状态，直接播放
                else if(info.getState()==DownloadState.FINISHED){
                    // Every record goes into the playlist, not only finished ones, so the tapped
                    // position points at the same video.
                    List<Video> mVideos = new ArrayList<Video>();
                    for(DownloadInfo item:downloadManager.getDownloadInfos()){
                        Video video = new Video();
                        video.setId(item.getVid());
                        video.setCover(item.getCover());
                        video.setTitle(item.getTitle());
                        video.setSeconds(item.getSeconds());
                        //直接指向本地路径
                        if(item.getState()==DownloadState.FINISHED){
                            // Finished records play from their saved file. Other records get no
                            // url.
                            video.setUrl(item.getFileSavePath());
                        }
                        mVideos.add(video);
                    }
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("playList", (Serializable) mVideos);
                    // The index matches because the playlist keeps the manager's record order.
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        downloadManager = DownloadManager.getInstance();
        // The content is shown when at least one record exists. A null or empty list shows the
        // empty message.
        if(downloadManager.getDownloadInfos()!=null&&downloadManager.getDownloadInfos().size()>0){
            mAdapter.notifyDataSetChanged();
            mLoadableContainer.showContent();
        }else{
            mLoadableContainer.showEmpty("暂无下载视频，去下载吧");
        }
    }
    
	public void refresh() {
		if(isAdd){
			isAdd = false;
		}
        // Rebinds every card. Before initViews has built the adapter, this does nothing to the
        // list.
        if (mAdapter!=null)
            mAdapter.notifyDataSetChanged();
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initViews registers the adapter again for a new view.
        mAdapter.stopObserver();
        mAdapter.stopDeleteObserver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The next activity gets a new fragment rather than this one, which holds the old views.
        mDownloadViewFragment = null;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Has no list of its own; every count and bind goes back to DownloadManager.
     */
    public class DownloadPageAdapter extends RecyclerView.Adapter<DownloadPageAdapter.ItemViewHolder> implements View.OnClickListener, DownloadManager.DownloadObserver, DownloadManager.DeleteObserver {

        private OnRecyclerViewItemClickListener mOnItemClickListener = null;

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_download_list, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            // One listener serves all cards, and the position comes from the view tag.
            view.setOnClickListener(this);
            return holder;
        }

        public void startObserver(){
            DownloadManager.getInstance().registerObserver(this);
        }

        public void stopObserver(){
            DownloadManager.getInstance().unRegisterObserver(this);
        }

        public void startDeleteObserver(){
            DownloadManager.getInstance().registerDeleteObserver(this);
        }

        public void stopDeleteObserver(){
            DownloadManager.getInstance().unRegisterDeleteObserver(this);
        }

        public void onClick(View v) {
            //注意这里使用getTag方法获取数据
            if (mOnItemClickListener != null) {
                // The tag holds the position stored in onBindViewHolder.
                mOnItemClickListener.onItemClick(v, (int)v.getTag());
            }
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        @Override
        public int getItemCount() {
            // A null list from the manager counts as zero cards.
            return downloadManager.getDownloadInfos()!=null ? downloadManager.getDownloadInfos().size() : 0;
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            // Stores the position for onClick, because recycled views change position.
            holder.itemView.setTag(position);
            final DownloadInfo downloadInfo = downloadManager.getDownloadInfos().get(position);
            BitmapUtils.display(holder.sItemThumb, downloadInfo.getCover());
            holder.sItemTitle.setText(downloadInfo.getTitle());
            int progress = 0;
            // Integer percent. Example: 3,500,000 of 10,000,000 bytes gives 350,000,000/10,000,000
            // = 35. A zero file length leaves 0 and avoids dividing by zero.
            if(downloadInfo.getFileLength()!=0) progress = (int)(downloadInfo.getCurrentSize()*100/downloadInfo.getFileLength());
            holder.sItemProgressBar.setProgress(progress);
            // A finished record hides the whole progress and state block. Other states show it
            // with a label that names the state.
            if(downloadInfo.getState()!=DownloadState.FINISHED) {
                Helper.showView(holder.sItemDownloadLayout);
                if(downloadInfo.getState()==DownloadState.NONE){
                    holder.sItemState.setText("准备中...");
                }else if(downloadInfo.getState()==DownloadState.DOWNLOADING){
                    holder.sItemState.setText("下载中...");
                }else if(downloadInfo.getState() == DownloadState.WAITING){
                    holder.sItemState.setText("等待中...");
                }else if(downloadInfo.getState() == DownloadState.PAUSED){
                    holder.sItemState.setText("暂停中...");
                }else if(downloadInfo.getState() == DownloadState.ERROR){
                    holder.sItemState.setText("下载失败");
                }
            }else{
                Helper.hideView(holder.sItemDownloadLayout);
            }
            holder.sItemDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(downloadManager != null){
                        try {
                            // If the file exists it is deleted first, and the record is removed
                            // only when that succeeds. Otherwise a toast names the video and the
                            // record stays. If the file is already gone, only the record is
                            // removed.
                            if(!"".equals(downloadInfo.getFileSavePath())){
                                File file = new File(downloadInfo.getFileSavePath());
                                if(file.exists()){
                                    if(file.delete()){
                                        downloadManager.removeDownload(downloadInfo);
                                        DownloadPageAdapter.this.notifyDataSetChanged();
                                    }else{
                                        AppContext.showToast("删除《" + downloadInfo.getTitle() + "》的视频失败");
                                    }
                                }else{
                                    downloadManager.removeDownload(downloadInfo);
                                    DownloadPageAdapter.this.notifyDataSetChanged();
                                }
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                            AppContext.showToast(R.string.delete_download_fail);
                        }
                    }
                }
            });
        }

        @Override
        public void onDownloadStateChanged(DownloadInfo downloadInfo) {
            // Updates are skipped while the list scrolls. The card is found by matching vid in the
            // manager's list, and nothing is refreshed if no record matches.
            // The download thread reports here: the card is refreshed on the UI thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE){
                        //获取当前下载视频的位置
                        int position = -1;
                        for(int i=0; i<downloadManager.getDownloadInfos().size(); i++){
                            if(downloadManager.getDownloadInfos().get(i).getVid()==downloadInfo.getVid()){
                                position=i;
                                break;
                            }
                        }
                        if(position>-1){
                            // Rebinds only the matching card, which re-reads its state and
                            // progress from the manager.
                            notifyItemChanged(position);
                        }
                    }
                }
            });
        }

        @Override
        public void onDownloadProgressed(DownloadInfo downloadInfo) {
            // Progress goes through the same path as state changes, because rebinding a card
            // recomputes its percent.
            onDownloadStateChanged(downloadInfo);
        }

        @Override
        public void onAddDownload() {
            // The list has grown, so all cards are rebound. Content replaces the empty message
            // shown when there were no records.
            notifyDataSetChanged();
            mLoadableContainer.showContent();
        }

        @Override
        public void onDelete() {
            // Removing a record shifts positions, so every card is rebound.
            notifyDataSetChanged();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView sItemThumb;
            TextView sItemTitle;
            ImageButton sItemDeleteBtn;
            LinearLayout sItemDownloadLayout;
            ProgressBar sItemProgressBar;
            TextView sItemState;

            public ItemViewHolder(View itemView) {
                super(itemView);
                // Views are looked up once per holder and reused on every bind.
                sItemThumb = (ImageView) itemView.findViewById(R.id.video_thumb);
                sItemDeleteBtn = (ImageButton) itemView.findViewById(R.id.download_remove_btn);
                sItemDownloadLayout = (LinearLayout)itemView.findViewById(R.id.download_layout);
                sItemProgressBar = (ProgressBar) itemView.findViewById(R.id.download_progress);
                sItemState = (TextView) itemView.findViewById(R.id.download_state);
                sItemTitle = (TextView) itemView.findViewById(R.id.video_title);
            }
        }
    }


}
