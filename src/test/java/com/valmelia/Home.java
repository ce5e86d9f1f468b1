package com.valmelia;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.valmelia.activity.MainActivity;
import com.valmelia.bean.MainInfo;
import com.valmelia.wsdj.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helper: home with the given modules, and what its pages show. */
public class Home {

	public static MainActivity open(String... urls) {
		return start(urls).get();
	}

	public static ActivityController<MainActivity> start(String... urls) {
		ArrayList<MainInfo> modules = new ArrayList<MainInfo>();
		for (String url : urls) {
			MainInfo info = new MainInfo();
			info.setMdtpyename(url);
			info.setuRLADR(url);
			modules.add(info);
		}
		Intent intent = new Intent().putExtra("array", modules);
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	public static Fragment child(Fragment parent, int index) {
		return parent.getChildFragmentManager().getFragments().get(index);
	}

	/** The labels of the first tab strip under root. */
	public static List<String> tabs(View root) {
		ViewGroup strip = (ViewGroup) ((ViewGroup) root.findViewById(R.id.category_strip)).getChildAt(0);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			labels.add(((TextView) strip.getChildAt(i)).getText().toString());
		}
		return labels;
	}

	/** The names a page's grid shows. */
	public static List<String> grid(Fragment page) {
		GridView grid = (GridView) page.getView().findViewById(R.id.Curstom_gridview);
		List<String> names = new ArrayList<String>();
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			names.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
		}
		return names;
	}

	/** Taps the tab at index in the first tab strip under root. */
	public static void select(View root, int index) {
		((ViewGroup) ((ViewGroup) root.findViewById(R.id.category_strip)).getChildAt(0)).getChildAt(index).performClick();
	}

	public static void tap(Fragment page, int position) {
		GridView grid = (GridView) page.getView().findViewById(R.id.Curstom_gridview);
		grid.performItemClick(null, position, position);
	}

	/** Pulls a page down to refresh it: the refresh listener the page set on its swipe layout. */
	public static void pull(Fragment page) throws Exception {
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.getView().findViewById(R.id.swipe_container);
		swipe.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
	}
}
