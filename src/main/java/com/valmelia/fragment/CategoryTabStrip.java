/*
 * Horizontally scrolling tab bar tied to a ViewPager. setViewPager builds one clickable TextView
 * per adapter page, titled with the page title. A page-change listener calls select, which keeps
 * exactly one tab highlighted to match the current page.
 */
package com.valmelia.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滑动的标签栏，每页一个标签，点击切换页面，当前页的标签高亮
 */
public class CategoryTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;

	/**
	 * Only the XML constructor exists, so the strip is always inflated from a layout. Its single
	 * LinearLayout child holds the tabs, as a HorizontalScrollView takes one child.
	 */
	public CategoryTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Clearing first means a repeated call rebuilds the tabs instead of appending duplicates.
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// A final copy is needed for the click listener to capture the index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			// Padding is in raw pixels.
			tab.setPadding(24, 0, 24, 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CategoryTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// onPageSelected fires only on a change, so the starting page is highlighted here.
		select(pager.getCurrentItem());
	}

	// 标记当前页的标签
	private void select(int position) {
		// A position with no tab leaves every tab unselected.
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? Color.rgb(0x15, 0x65, 0xc0) : Color.DKGRAY);
		}
	}
}
