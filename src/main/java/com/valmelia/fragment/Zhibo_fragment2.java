/*
 * Builds the category tabs from the cached listing. On first view creation it parses the
 * "zhibo_all" preference with MyParse.Parser_zhibo into the static arr, and the adapter then
 * offers an all-channels tab followed by one tab per parsed entry. Each page is a Zhibo_fragment3
 * created with its tab position, so position 0 means every channel and position n means entry n-1
 * of arr. The CategoryTabStrip is bound to the pager after the adapter is set.
 */
package com.valmelia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmelia.bean.LiveInfo;
import com.valmelia.parse.MyParse;
import com.valmelia.wsdj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Zhibo_fragment2 extends BaseFragment implements View.OnClickListener {
	public final static int JUMPGUIDE = 0;
	private CategoryTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	private List<String> catalogs = new ArrayList<String>();
	public static ArrayList<LiveInfo> arr;
	View view;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void lazyLoad() {
		
		
	}

	@Override
	public View initView(LayoutInflater inflater) {
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			// The listing is read only when the view is first built, so a retained view keeps the
			// tabs from that read even if the preference has changed since.
			SharedPreferences sharedPreferences = getActivity()
					.getSharedPreferences("user", Context.MODE_PRIVATE);
			String sharstring = sharedPreferences.getString("zhibo_all", "");
			// A parse failure leaves the static arr at its previous value, which is null if never
			// set, and that gives a single all-channels tab.
			try {
				arr = MyParse.Parser_zhibo(sharstring);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			view = inflater.inflate(R.layout.activity_main_fragemnt, null);
		}
		return view;
	}

	@Override
	protected void initFindViewById(View view) {
		tabs = (CategoryTabStrip) view.findViewById(R.id.category_strip);
		pager = (ViewPager) view.findViewById(R.id.view_pager);
		adapter = new MyPagerAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		// The offscreen limit equals the number of entries, which keeps every other page alive: 3
		// entries give 4 tabs, and a limit of 3 creates and keeps all 4 pages.
		pager.setOffscreenPageLimit(arr != null ? arr.size() : 0);
		tabs.setViewPager(pager);
	}

	@Override
	public void initData() {

	}

	@SuppressLint("NewApi")
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			// catalogs is rebuilt on each adapter construction, as the view is built again when
			// it is recreated. The ""+ turns a null name into "null".
			catalogs = new ArrayList<String>();
			catalogs.add("全部");
			if (arr != null) {
				for (int i = 0; i < arr.size(); i++) {
					catalogs.add(""+arr.get(i).getName());
				}
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return catalogs.get(position);
		}

		@Override
		public int getCount() {
			return catalogs.size();
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when its FragmentManager holds no page for the
			// position, and otherwise it reuses the stored one.
			return Zhibo_fragment3.newInstance(position);
		}
	}

}
