/*
 * Switches a RelativeLayout between four states: a content child, a loading indicator, an empty
 * notice and a failure notice with retry. The constructors read the content id and optional empty
 * view id from the Loadable attributes and inflate the vw_loading overlay. onFinishInflate then
 * looks up the children, resolves the state views and appends the overlay. Each show method hides
 * the views of the other states and shows its own; for the empty and failed states it also routes
 * clicks to the single OnLoadableClickListener. The show methods rely on views resolved in
 * onFinishInflate, so they must run after it.
 */
package leqi.app.child.edu.erge.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import leqi.app.child.edu.R;
import leqi.app.twod.edu.erge.utils.Helper;

/**
 * <p/>
 * 此容器在主内容组件、加载中、空数据和加载失败几种状态之间切换，
 * 主内容组件和空数据组件可通过属性指定
 * <p/>
 */
@SuppressLint("InflateParams")
public class LoadableContainer extends RelativeLayout {


    /**
     * The child named by the content attribute; every show method dereferences it without a null
     * check, so the attribute must name a child of this container.
     */
    private View mContent;
    /**
     * Overlay inflated from vw_loading with no parent; it holds the loading, failed and built-in
     * empty views and is attached in onFinishInflate.
     */
    private View mLoading;
    private View mFailedView;
    private LinearLayout mFailedTopbarLeftView;
    private View mLoadingView;
    /**
     * Either the overlay's built-in empty view or, when an empty id was given, a child of this
     * container; showEmpty decides the overlay's visibility from which of the two it is.
     */
    private View mEmptyView;
    private RelativeLayout mFailedTopbarView;
    private TextView mLoadableEmptyText;
    private TextView mLoadableFailedText;

    /**
     * Receives taps on the empty and failed views; it is read at click time, so it may be set
     * before or after a show call.
     */
    private OnLoadableClickListener mOnLoadableClickListener;

    private int mContentId, mEmptyId;

    public LoadableContainer(Context context) {
        super(context);
        init(context);
    }

    public LoadableContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public LoadableContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Loadable, defStyle, 0);
        // The content view id and the empty view id; either is 0 when the attribute is absent.
        mContentId = a.getResourceId(R.styleable.Loadable_content, 0);
        mEmptyId = a.getResourceId(R.styleable.Loadable_empty, 0);
        a.recycle();
        init(context);
    }

    /**
     * With a null root, the layout_* attributes of vw_loading's root are dropped, so addView later
     * gives it RelativeLayout's default wrap_content params.
     */
    private void init(Context mContext) {
        mLoading = LayoutInflater.from(mContext).inflate(R.layout.vw_loading, null);
    }

    /**
     * Runs after the XML children exist, so findViewById can reach the content child and a custom
     * empty child here, which the constructor could not.
     */
    @Override
    protected void onFinishInflate() {

        mContent = findViewById(mContentId);

        mLoadingView = mLoading.findViewById(R.id.loadableLoading);
        mFailedView = mLoading.findViewById(R.id.loadableFailed);
        // An empty id of 0 means the attribute was absent, so the overlay's built-in empty view is
        // used.
        if (mEmptyId == 0) {
            mEmptyView = mLoading.findViewById(R.id.loadableEmpty);
        } else {
            mEmptyView = findViewById(mEmptyId);
        }
        mLoadableEmptyText = (TextView) mLoading.findViewById(R.id.loadableEmpty_txt);
        mLoadableFailedText = (TextView) mLoading.findViewById(R.id.loadableFailedText);
        mFailedTopbarView = (RelativeLayout) mLoading.findViewById(R.id.loadableFailed_topbar);
        mFailedTopbarLeftView = (LinearLayout) mLoading.findViewById(R.id.title_left);
        // Added as the last child, so the overlay draws above the content.
        addView(mLoading);
    }


    /**
     * 显示加载中
     */
    public void showLoading() {
        // Hides the content and leaves only the loading view shown inside the visible overlay; a
        // custom empty child is hidden as well.
        mContent.setVisibility(GONE);

        if (mLoading != null) {
            mLoading.setVisibility(VISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(VISIBLE);
        }
        if (mFailedView != null) {
            mFailedView.setVisibility(GONE);
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(GONE);
        }

    }

    /**
     * 显示空数据
     */
    public void showEmpty() {
        mContent.setVisibility(GONE);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
        if (mFailedView != null) {
            mFailedView.setVisibility(GONE);
        }

        if (mEmptyView != null) {
            // The built-in empty view lives inside the overlay, so the overlay must be visible to
            // show it. A custom empty child sits outside the overlay, so the overlay is hidden
            // instead. For example, with the empty attribute set, mEmptyId is non-zero, and only
            // that child appears over the hidden content.
            if(mEmptyId==0) {
                if (mLoading != null) {
                    mLoading.setVisibility(VISIBLE);
                }
            }else{
                if (mLoading != null) {
                    mLoading.setVisibility(GONE);
                }
            }
            mEmptyView.setVisibility(VISIBLE);
            // A fresh listener is set on each call; it forwards to whichever
            // OnLoadableClickListener is current when the view is tapped.
            mEmptyView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnLoadableClickListener != null) {
                        mOnLoadableClickListener.onClick();
                    }
                }
            });
        }
    }


    /**
     * 显示空数据
     */
    public void showEmpty(String msg) {
        mContent.setVisibility(GONE);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
        if (mFailedView != null) {
            mFailedView.setVisibility(GONE);
        }

        if (mEmptyView != null) {
            if (mEmptyId == 0) {
                if (mLoading != null) {
                    mLoading.setVisibility(VISIBLE);
                }
            } else {
                if (mLoading != null) {
                    mLoading.setVisibility(GONE);
                }
            }
            // A null or empty msg keeps whatever text the empty label last had. The text goes to
            // the overlay's label even when a custom empty child is the one shown.
            if (!TextUtils.isEmpty(msg)) {
                mLoadableEmptyText.setText(msg);
            }
            mEmptyView.setVisibility(VISIBLE);
            mEmptyView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnLoadableClickListener != null) {
                        mOnLoadableClickListener.onClick();
                    }
                }
            });
        }
    }

    /**
     * 显示加载失败状态，提示点击重新加载
     */
    public void showFailed() {
        mContent.setVisibility(GONE);
        if (mLoading != null) {
            mLoading.setVisibility(VISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
        if (mFailedView != null) {
            mFailedView.setVisibility(VISIBLE);
            mFailedView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnLoadableClickListener != null) {
                        mOnLoadableClickListener.onClick();
                    }
                }
            });
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(GONE);
        }

    }

    /**
     * 显示加载失败状态，提示点击重新加载
     */
    public void showFailed(String msg) {
        mContent.setVisibility(GONE);
        if (mLoading != null) {
            mLoading.setVisibility(VISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
        if (mFailedView != null) {
            // As in showEmpty(String), a null or empty msg leaves the previous failure text in
            // place.
            if (!TextUtils.isEmpty(msg)) {
                mLoadableFailedText.setText(msg);
            }
            mFailedView.setVisibility(VISIBLE);
            mFailedView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnLoadableClickListener != null) {
                        mOnLoadableClickListener.onClick();
                    }
                }
            });
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(GONE);
        }

    }

    /**
     * 显示加载失败状态，提示点击重新加载
     */
    public void showFailed(String msg, boolean isShowTopbar,
                           final OnFailedTopbarLeftClickListener mOnFailedTopbarLeftClickListener) {
        mContent.setVisibility(GONE);
        if (mLoading != null) {
            mLoading.setVisibility(VISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
        if (mFailedView != null) {
            if (!TextUtils.isEmpty(msg)) {
                mLoadableFailedText.setText(msg);
            }
            // 设置是否显示顶部标题栏
            if (isShowTopbar) {
                // The top bar's left item reports to the callback passed in this call, which is
                // separate from OnLoadableClickListener.
                Helper.showView(mFailedTopbarView);
                mFailedTopbarLeftView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnFailedTopbarLeftClickListener != null) {
                            mOnFailedTopbarLeftClickListener.onClick();
                        }
                    }
                });
            } else {
                Helper.hideView(mFailedTopbarView);
            }
            mFailedView.setVisibility(VISIBLE);
            mFailedView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnLoadableClickListener != null) {
                        mOnLoadableClickListener.onClick();
                    }
                }
            });
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(GONE);
        }

    }

    /**
     * 显示具体内容和相应资源, 恢复布局
     */
    public void showContent() {
        // Restores the content and hides the overlay and each state view, including a custom empty
        // child.
        mContent.setVisibility(VISIBLE);

        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
        if (mFailedView != null) {
            mFailedView.setVisibility(GONE);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(GONE);
        }
        if (mLoading != null) {
            mLoading.setVisibility(GONE);
        }
    }

    public void setOnLoadableClickListener(OnLoadableClickListener l) {
        this.mOnLoadableClickListener = l;
    }

    /**
     * Single callback for taps on the empty or failed view.
     */
    public interface OnLoadableClickListener {
        void onClick();
    }

    /**
     * Callback for the left item of the failed view's top bar, passed in with each call to the
     * three-argument showFailed.
     */
    public interface OnFailedTopbarLeftClickListener {
        void onClick();
    }

}
