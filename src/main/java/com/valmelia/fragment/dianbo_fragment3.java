/*
 * Shows the sub-channels of one second-level entry as a third tab row. The entry is chosen by the
 * position passed to newInstance and read from the static dianbo_fragment2.arr. onCreate restores
 * that position into myposition. initFindViewById binds the strip and pager. initData then creates
 * the adapter, whose constructor builds the titles, sets the offscreen limit, and links the strip.
 * Each page is a dianbo_fragment4 created from the page index, myposition and the entry's id.
 */
package com.valmelia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmelia.bean.DianboInfo;
import com.valmelia.bean.MovieInfo;
import com.valmelia.wsdj.R;

import java.util.ArrayList;
import java.util.List;

public class dianbo_fragment3 extends BaseFragment{

	/**
	 * The argument position.
	 */
	private static final String ARG_POSITION = "position";
	public static ArrayList<MovieInfo> arrayList_dianshiju;
	/**
	 * The position.
	 */
	public int myposition=0;
	private List<String> catalogs = new ArrayList<String>();

	private ViewPager pager;
	private MyPagerAdapter adapter;
	private CategoryTabStrip tabs;
	private boolean isPrepared;

	ArrayList<DianboInfo> arrd;

	public dianbo_fragment3() {

	}

	/**
	 * The position is passed through the arguments Bundle rather than a field, so it is still
	 * available when the system recreates the fragment and onCreate reads it back.
	 */
	public static dianbo_fragment3 newInstance(int position)
	{
		dianbo_fragment3 f = new dianbo_fragment3();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}
	View view;

	@Override
	public View initView(LayoutInflater inflater) 
	{
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.item_lanmu_fragemnt, null);
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getArguments() is null for an instance built with the public constructor, so this
		// fragment must be created through newInstance.
		myposition = getArguments().getInt(ARG_POSITION);
		Log.v("ceshi", "dianbo_fragment:"+myposition);
	}

	@Override
	protected void initFindViewById(View view) 
	{
		tabs = (CategoryTabStrip) view.findViewById(R.id.category_strip);
		pager = (ViewPager) view.findViewById(R.id.view_pager);
	}

	@Override
	public void initData() 
	{
		adapter = new MyPagerAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);		
		try {
			// This keeps every page alive: one more than the sub-channel count. For example, 3
			// sub-channels give 4 titles ("全部" plus 3) and a limit of 4. Any failure, such as a
			// null arr or a position out of range, falls to the fixed limit of 10.
			pager.setOffscreenPageLimit(dianbo_fragment2.arr.get(myposition).getChannelList().size()+1);
		} catch (Exception e) {
			pager.setOffscreenPageLimit(10);
		}	
		tabs.setViewPager(pager);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the titles here does no harm to a later adapter, because the adapter
		// constructor always assigns a new list.
		catalogs=null;
		
	}

	@Override
	protected void lazyLoad() 
	{
		if (!isPrepared || !isVisible)
		{

		}
		else 
		{

		}
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			
			// Titles follow a fixed rule. "全部" comes first only when the entry has more than one
			// sub-channel, followed by each sub-channel name. For example, 3 sub-channels give 4
			// tabs, while 1 sub-channel gives 1 tab and no "全部". A null arr leaves only "全部".
			catalogs  = new ArrayList<String>();
			
			if(dianbo_fragment2.arr != null)
			{
				if(dianbo_fragment2.arr.get(myposition).getChannelList().size()>1)
				{
					catalogs.add("全部");
				}
				
				
				Log.v("ceshi", "tianjiadianbo_fragment:"+myposition);
				//添加二级标签名字
				for(int i=0;i<dianbo_fragment2.arr.get(myposition).getChannelList().size();i++)
				{
					catalogs.add(dianbo_fragment2.arr.get(myposition).getChannelList().get(i).getName());
				}		  
			}
			else{
				catalogs.add("全部");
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
		public Fragment getItem(int position) 
		{
			//如果进入二级列表的时候，只能按照二级列表每个标签的id建立三级列表，根据myposition匹配二级列表的选中条目
			Log.v("ceshi", "Zhibo_fragment2.arr.get(myposition).getId():"+position);
			Log.v("ceshi", "getItem_fragment:"+myposition);
			// Every page gets the page index, the entry position and the entry's id. With "全部"
			// present, page 0 is that tab and sub-channel i sits at index i+1. This holds only
			// when the entry has more than one sub-channel.
			return dianbo_fragment4.newInstance(position, myposition,dianbo_fragment2.arr.get(myposition).getId());
			
		}
	}
}
