/*
 * Base for pager fragments. onCreateView builds the view through initView, then initFindViewById.
 * initData runs once the activity is created. lazyLoad runs whenever setUserVisibleHint reports
 * the page visible, and isVisible mirrors the last hint.
 */
package com.valmelia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载的Fragment基类：页面可见时调用lazyLoad()
 */
public abstract class BaseFragment extends Fragment {

	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		// Runs on each true hint, so once every time the page becomes visible. The hint can arrive
		// before onCreateView, so lazyLoad implementations should not assume their views exist.
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must return the root, which is then passed to initFindViewById before it is
		// returned to the framework.
		View view = initView(inflater);
		initFindViewById(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	public abstract View initView(LayoutInflater inflater);

	protected abstract void initFindViewById(View view);

	public abstract void initData();

	protected abstract void lazyLoad();
}
