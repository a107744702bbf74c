/*
 * Shows videos fetched from the server as one horizontally scrolling row of cards. Tapping a card
 * opens VideoActivity with the whole list and that card's position. Tapping a card's download
 * button flies a copy of its thumbnail toward the host activity's download tab, on a transparent
 * overlay laid over the window. When that flight ends, the download starts or resumes through
 * DownloadManager. initActions and initData both use the adapter built in initViews, so initViews
 * must run first. The adapter listens for deletions in DownloadManager from initViews until
 * onDestroyView.
 */
package leqi.app.twod.edu.erge.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import leqi.app.child.edu.R;
import leqi.app.child.edu.erge.widget.LoadableContainer;
import leqi.app.twod.edu.erge.BaseFragment;
import leqi.app.twod.edu.erge.api.ApiHttpClient;
import leqi.app.twod.edu.erge.bean.Video;
import leqi.app.twod.edu.erge.download.DownloadInfo;
import leqi.app.twod.edu.erge.download.DownloadManager;
import leqi.app.twod.edu.erge.download.DownloadState;
import leqi.app.twod.edu.erge.utils.BitmapUtils;
import leqi.app.twod.edu.erge.utils.DeviceInfo;
import leqi.app.twod.edu.erge.utils.Helper;
import leqi.app.twod.edu.erge.utils.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class CardViewFragment extends BaseFragment {
    /**
     * The single shared instance handed out by newInstance; onDestroy sets it back to null.
     */
    private static CardViewFragment mCardViewFragment;

    private RecyclerView mRecyclerView;
    private PageAdapter adapter;
    private LoadableContainer mLoadableContainer;
    /**
     * Replaced as a whole by each successful server reply. It stays null until the first one, and
     * the adapter counts null as zero cards.
     */
    private List<Video> mVideos;

    private List<DownloadInfo> mDownloadList;
    private StaggeredGridLayoutManager layoutManager;//网格布局管理器
    private Button mDownloadBtn;
    /**
     * Set in initData before the request that fills mVideos, so it is already set when any card is
     * bound.
     */
    private DownloadManager downloadManager;

    /**
     * Overlay on the window's decor view that carries the flying thumbnail. It is created in
     * initViews and removed in onDestroyView.
     */
    private FrameLayout animationViewGroup;//动画布局
    /**
     * Time in milliseconds, shared by the scale and the move so that both end together.
     */
    private int AnimationDuration = 1000;// 动画持续时间

    /** Returns the shared instance of this fragment, creating it on first use. */
    public static CardViewFragment newInstance() {
        // Later calls return this same object until onDestroy clears the field.
        if (mCardViewFragment == null) {
            mCardViewFragment = new CardViewFragment();
        }
        return mCardViewFragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_videolist,null);
        mLoadableContainer = (LoadableContainer) view.findViewById(R.id.loadableContainer);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);//设置固定大小
        // One span in the horizontal direction gives a single row that scrolls sideways.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // The download tab belongs to the host activity's layout, not to this fragment's view. It
        // is the target point of the flying thumbnail.
        mDownloadBtn = (Button) getActivity().findViewById(R.id.tab_download);
        animationViewGroup = createAnimLayout();
        adapter = new PageAdapter();
        mRecyclerView.setAdapter(adapter);
        if (adapter!=null) {
            // Registers for deletions so that download buttons reappear. onDestroyView undoes
            // this.
            adapter.startObserver();
        }
        return view;
    }

    @Override
    protected void initActions(View view) {
        adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                // The player gets the whole list plus the tapped index, not just one video.
                intent.putExtra("playList", (Serializable) mVideos);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });

        mLoadableContainer.setOnLoadableClickListener(new LoadableContainer.OnLoadableClickListener() {
            @Override
            public void onClick() {
                // Retry: shows the spinner again and repeats the network request.
                mLoadableContainer.showLoading();
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        downloadManager = DownloadManager.getInstance();
        mDownloadList = downloadManager.getDownloadInfos();
        // With no network the failed state is shown without sending a request. A tap on the
        // container retries.
        if(NetworkUtil.isAvailable(getActivity())){
            ApiHttpClient.getVideoList(new Callback.CommonCallback<String>(){

                @Override
                public void onSuccess(String result) {
                    // An empty reply body counts as a failure, not as an empty list.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // A missing or null "datas" key gives the empty state. Otherwise the
                            // list is replaced and every card is rebound.
                            if (!json.isNull("datas")) {
                                JSONArray array = json.getJSONArray("datas");
                                mVideos = Video.parseJson(array);
                                adapter.notifyDataSetChanged();
                                mLoadableContainer.showContent();
                            }else{
                                mLoadableContainer.showEmpty();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON, or a "datas" that is not an array, ends here and
                            // shows the failed state.
                            mLoadableContainer.showFailed();
                        }
                    }else{
                        mLoadableContainer.showFailed();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    mLoadableContainer.showFailed();
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    // A cancelled request is shown the same way as a failed one.
                    mLoadableContainer.showFailed();
                }

                @Override
                public void onFinished() {
                }
            });
        }else{
            mLoadableContainer.showFailed();
        }
    }

    /**
     * 创建动画层
     */
    private FrameLayout createAnimLayout() {
        // The overlay fills the decor view, whose origin is the window's top-left corner. So
        // coordinates from getLocationInWindow can be used directly as margins.
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        // Transparent, so the screen stays visible beneath the flying copy.
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 将view添加到动画层
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        // location holds window pixels, x then y. They become the left and top margins, placing
        // the view where the thumbnail sits.
        int x = location[0];
        int y = location[1];
        // The view is added first. Its params are then replaced with a 90 dp square whose margins
        // come from the given location.
        vg.addView(view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                DeviceInfo.dipToPixels(90),
                DeviceInfo.dipToPixels(90));
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setPadding(5,5,5,5);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 开始下载动画
     */
    private void startAnim(Drawable mDrawable, int[] startLocation, Video video, DownloadInfo info) {
        // Clears any copy still on the overlay, so only the newest flight is visible.
        animationViewGroup.removeAllViews();
        setAnim(mDrawable, startLocation, video, info);
    }

    /**
     * 下载动画设置
     */
    private void setAnim(Drawable mDrawable, int[] startLocation, final Video video, final DownloadInfo info) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageDrawable(mDrawable);
        final View view = addViewToAnimLayout(animationViewGroup, imageView,
                startLocation);
        // Partly transparent, so the list shows through the copy.
        view.setAlpha(0.6f);

        //大小的变化
        Animation mScaleAnimation = new ScaleAnimation  (1.5f, 0f, 1.5f, 0f,
                Animation.RELATIVE_TO_SELF, 0.1f,
                Animation.RELATIVE_TO_SELF, 0.1f);
        // Shrinks from 1.5 times to nothing around a point 10% in from the top-left corner. The
        // copy first looks larger than the thumbnail, then vanishes as it arrives.
        mScaleAnimation.setDuration(AnimationDuration);
        mScaleAnimation.setFillAfter(true);
        //位置的变化
        int[] end_location = new int[2];// 存储按钮的坐标
        // Window coordinates, the same system as startLocation.
        mDownloadBtn.getLocationInWindow(end_location);// 获得按钮的坐标

        // Moves are relative to the start, so the start is subtracted. Example: start (100, 400),
        // tab at (600, 900) with size 200x100 gives endX = 600-100+50 = 550 and endY = 900+50-400
        // = 550.
        int endX = 0 - startLocation[0] + end_location[0] + mDownloadBtn.getWidth()/4;// 动画结束的x坐标=start.x+（end.x-start.x）
        int endY = end_location[1]+mDownloadBtn.getHeight()/2 - startLocation[1];// 动画结束的y坐标=start.y+（end.y-start.y）
        Animation mTranslateAnimation = new TranslateAnimation(0, endX, 0, endY);
        mTranslateAnimation.setDuration(AnimationDuration);

        // true makes both child animations share one interpolator.
        AnimationSet mAnimationSet = new AnimationSet(true);
        // Keeps the final shrunk, moved state until the overlay is cleared, so the copy does not
        // jump back.
        mAnimationSet.setFillAfter(true);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mTranslateAnimation);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // info is the record found when the card was bound. A non-null record is only
                // resumed if it is paused or failed, and other states are left alone. With no
                // record, a new download is prepared from the video.
                animationViewGroup.removeAllViews();
                //判断是另外开始下载还是继续下载
                if(info != null){
                    //如果状态是暂停或者错误的，继续下载
                    if(info.getState() == DownloadState.ERROR || info.getState() == DownloadState.PAUSED){
                        downloadManager.download(info);
                    }
                }else{
                    downloadManager.prepareDownload(video);
                }
            }
        });
        // The download request waits for this animation to end, about AnimationDuration later.
        view.startAnimation(mAnimationSet);
    }

    @Override
    public void onLowMemory() {
        // Drops any flying copy on low memory. Its download request then depends on whether the
        // end callback still runs.
        animationViewGroup.removeAllViews();
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The next activity gets a new fragment rather than this one, which holds the old views.
        mCardViewFragment = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initViews registers the adapter and adds the overlay again for a new view.
        adapter.stopObserver();
        ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(animationViewGroup);
    }

    /**
     * Receives the tapped card view and the position read from that view's tag.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    class PageAdapter extends RecyclerView.Adapter<PageAdapter.ItemViewHolder> implements View.OnClickListener, DownloadManager.DeleteObserver {
        private boolean onBind;
        private OnRecyclerViewItemClickListener mOnItemClickListener = null;
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_grid_list, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            // One adapter-wide listener serves every card. Which card was tapped comes from the
            // view tag.
            view.setOnClickListener(this);
            return holder;
        }

        public void startObserver(){
            DownloadManager.getInstance().registerDeleteObserver(this);
        }

        public void stopObserver(){
            DownloadManager.getInstance().unRegisterDeleteObserver(this);
        }

        public void onClick(View v) {
            //注意这里使用getTag方法获取数据
            if (mOnItemClickListener != null) {
                // The tag holds the position from the last bind of this view.
                mOnItemClickListener.onItemClick(v, (int)v.getTag());
            }
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        @Override
        public int getItemCount() {
            // Null-safe, so the list shows nothing before the first successful load.
            return mVideos != null ? mVideos.size() : 0;
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            // Stores the position for onClick, because recycled views move between positions.
            holder.itemView.setTag(position);
            final Video video = mVideos.get(position);
            BitmapUtils.display(holder.sItemThumb, video.getCover());
            holder.sItemTitle.setText(video.getTitle());
            // A null result means this video has no download record.
            final DownloadInfo info = downloadManager.getDownloadInfoFromVid(video.getId());
            onBind = true;
            if(info == null){
                Helper.showView(holder.sItemDownloadBtn);
            }else{
                // The button is hidden for finished, downloading or waiting records. It shows for
                // a missing record or any other state, such as paused or failed.
                if(info.getState() == DownloadState.FINISHED || info.getState() == DownloadState.DOWNLOADING || info.getState() == DownloadState.WAITING){
                    Helper.hideView(holder.sItemDownloadBtn);
                }else{
                    Helper.showView(holder.sItemDownloadBtn);
                }
            }

            onBind = false;
            // Set again on every bind, so the listener captures this position's video and record.
            holder.sItemDownloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] location = new int[2];
                    // The thumbnail's window position becomes the start point of the flight.
                    holder.sItemThumb.getLocationInWindow(location);
                    Drawable drawable = holder.sItemThumb.getDrawable();
                    startAnim(drawable, location, video, info);
                    // Hidden right away. The next bind shows or hides it again based on the record
                    // state.
                    Helper.hideView(holder.sItemDownloadBtn);
                }
            });
        }

        @Override
        public void onDelete() {
            // A deletion can make any card lose its record, so all cards are rebound to show their
            // download buttons again.
            notifyDataSetChanged();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView sItemThumb;
            ImageButton sItemDownloadBtn;
            TextView sItemTitle;

            public ItemViewHolder(View itemView) {
                super(itemView);
                // Views are looked up once per holder and reused on every bind.
                sItemThumb = (ImageView) itemView.findViewById(R.id.video_thumb);
                sItemDownloadBtn = (ImageButton) itemView.findViewById(R.id.downloadBtn);
                sItemTitle = (TextView) itemView.findViewById(R.id.video_title);
            }
        }
    }
}
