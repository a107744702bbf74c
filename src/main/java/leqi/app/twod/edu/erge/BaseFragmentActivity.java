package leqi.app.twod.edu.erge;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.xutils.x;

/**
 * Sets the layout from getLayoutId(), injects the @ViewInject fields and @Event handlers, then
 * calls initView() and initData().
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements IBaseViewInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        x.view().inject(this);
        initView();
        initData();
    }

    protected abstract int getLayoutId();
}
