/*
 * Base fragment that builds its view through three subclass hooks, called in a fixed order from
 * onCreateView: initViews, then initActions on the returned view, then initData.
 */
package leqi.app.twod.edu.erge;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

	/**
	 * Created along with the fragment, so it posts to the Looper of the thread that constructs the
	 * fragment.
	 */
	protected Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = initViews(inflater);
		initActions(view);
		initData();
		return view;
	}

	protected abstract View initViews(LayoutInflater inflater);

	protected abstract void initActions(View view);

	protected abstract void initData();
}
