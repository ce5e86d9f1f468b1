/*
 * Home screen: a ViewPager with one page per module from the "array" extra, with tabs drawn by
 * CategoryTabStrip. The inner adapter reads the activity's module list for titles, page count and
 * pages. Each page is a native fragment for the two callapp addresses and a web_fragment for any
 * other address.
 */
package com.valmelia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.valmelia.bean.MainInfo;
import com.valmelia.fragment.CategoryTabStrip;
import com.valmelia.fragment.Zhibo_fragment1;
import com.valmelia.fragment.dianbo_fragment1;
import com.valmelia.fragment.web_fragment;
import com.valmelia.wsdj.R;

import java.util.ArrayList;

/**
 * 首页：每个模块一个标签页，直播、点播为原生页面，其余为网页
 */
public class MainActivity extends FragmentActivity {
	private ViewPager pager;
	private CategoryTabStrip tabs;
	// 启动界面传过来的模块
	private ArrayList<MainInfo> array;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_lanmu_fragemnt);
		// A missing extra becomes an empty list, so the pager gets zero pages instead of failing
		// on null.
		array = (ArrayList<MainInfo>) getIntent().getSerializableExtra("array");
		if (array == null) {
			array = new ArrayList<MainInfo>();
		}
		tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
		pager = (ViewPager) findViewById(R.id.view_pager);
		// The offscreen limit set next equals the module count, so with three modules all three
		// page fragments are created and kept.
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// 所有页面常驻
		pager.setOffscreenPageLimit(array.size());
		// Must follow setAdapter, because the strip reads the adapter's count and titles to build
		// its tabs.
		tabs.setViewPager(pager);
	}

	/**
	 * Non-static, so it reads the enclosing activity's array field.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return array.get(position).getMdtpyename();
		}

		@Override
		public int getCount() {
			return array.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = array.get(position).getuRLADR();
			// The comparison is written constant-first, so a null address falls through to
			// web_fragment.
			if ("callapp:zhibo".equals(url)) {
				return new Zhibo_fragment1();
			} else if ("callapp:dianbo".equals(url)) {
				return new dianbo_fragment1();
			}
			// Also passes the page index.
			return web_fragment.newInstance(url, position);
		}
	}
}
