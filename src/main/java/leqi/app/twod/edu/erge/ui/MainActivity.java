/*
 * Shows a two-tab screen with home and download fragments in R.id.content, switched by hiding
 * every added fragment and then showing or adding the chosen one in a single transaction.
 * Fragments are looked up by tag first, so a recreated activity reuses them. Both the return
 * button and the back key finish the activity and queue a return to the main scene on the GL
 * surface's thread. Data setup copies a bundled video asset into the video save directory in the
 * background when no copy is there yet.
 */
package leqi.app.twod.edu.erge.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import leqi.app.child.edu.R;
import leqi.app.twod.edu.erge.AppConfig;
import leqi.app.twod.edu.erge.AppContext;
import leqi.app.twod.edu.erge.BaseFragmentActivity;
import leqi.app.twod.edu.erge.utils.Helper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cymezo.com.AppActivity;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MainActivity extends BaseFragmentActivity {

    @ViewInject(R.id.returnBtn)
    private ImageView mIvReturnBtn;
    @ViewInject(R.id.tab_layout)
    private LinearLayout mTabLayout;
    @ViewInject(R.id.tab_home)
    private Button mHomeBtn;
    @ViewInject(R.id.tab_download)
    private Button mDownloadBtn;

    /**
     * Assigned in initView; setFragment uses it without a null check, so it must run only after
     * that.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Null means the fragment has not been added yet, which is how setFragment chooses between add
     * and show.
     */
    private CardViewFragment mMainFragment;
    private DownloadViewFragment mDownloadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        mIvReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                queueReturnMainScene();
            }
        });
        fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its fragments back from the saved state: those are shown, not
        // added a second time.
        mMainFragment = (CardViewFragment) fragmentManager.findFragmentByTag("home");
        mDownloadFragment = (DownloadViewFragment) fragmentManager.findFragmentByTag("download");
        // Starts on the home tab; the tab strip keeps whatever background the layout gives it
        // until a tab is clicked.
        setFragment(R.id.tab_home); //init

    }

    @Override
    public void initData() {
        new CopyVideoToDownloadPathTask().execute();
    }

    @Event(value = {R.id.tab_home,R.id.tab_download})
    private void onTabClick(View view){
        switch (view.getId()){
            case R.id.tab_home:
                // The tab strip has one background image per selected tab: left for home, right
                // for download.
                mTabLayout.setBackgroundResource(R.drawable.tab_main_left);
                break;
            case R.id.tab_download:
                mTabLayout.setBackgroundResource(R.drawable.tab_main_right);
                break;
        }
        setFragment(view.getId());
    }

    /**
     * Example: clicking download while home is shown hides home and adds a new download fragment
     * tagged "download"; clicking home next hides download and shows home again. Any other id
     * hides both and shows none.
     */
    private void setFragment(int checkedId) {
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);

        switch (checkedId) {
            case R.id.tab_home:
                if (mMainFragment == null) {
                    mMainFragment = CardViewFragment.newInstance();
                    // The tag must match the one initView looks up, or a recreated activity would
                    // add a second home fragment.
                    transaction.add(R.id.content, mMainFragment, "home");

                } else {
                    transaction.show(mMainFragment);
                }
                break;
            case R.id.tab_download:
                if (mDownloadFragment == null) {
                    mDownloadFragment = DownloadViewFragment.newInstance();
                    transaction.add(R.id.content, mDownloadFragment, "download");
                } else {
                    transaction.show(mDownloadFragment);
                }
                break;
            default:
                break;
        }

        // Committing after the activity's state is saved makes the support library throw
        // IllegalStateException.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (mMainFragment != null) {
            transaction.hide(mMainFragment);
        }
        if (mDownloadFragment != null) {
            transaction.hide(mDownloadFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // No tab switch uses the back stack, so the default handling finishes the activity; the
        // main scene is then restored as with the return button.
        super.onBackPressed();
        queueReturnMainScene();
    }

    /**
     * The scene change is queued on the GL surface's render thread, so it runs there rather than
     * on the UI thread that handles the return button or the back key.
     */
    private void queueReturnMainScene() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                AppActivity.returnMainScene();
            }
        });
    }

    class CopyVideoToDownloadPathTask extends AsyncTask<Integer, Integer, String> {
        @Override
        protected String doInBackground(Integer... params) {
            String fromFile = "xiaomaolv.mp4";
            String toPath = AppConfig.DEFAULT_SAVE_VIDEO_PATH;
            // Directory and file name are joined without a separator, so the configured path has
            // to end with one.
            File destFile = new File(toPath + fromFile);
            // Copies only when the file is missing, so later launches skip the work.
            if (!destFile.exists()) {
                if (!destFile.getParentFile().exists()) {
                    destFile.getParentFile().mkdirs();
                }
                try {
                    Helper.copyFileFromAsset(AppContext.getInstance(), fromFile,
                            destFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

}
