/*
 * Shows the second-level tabs as a CategoryTabStrip over a ViewPager, built from the tab text
 * cached in the "user" preferences under "dianbo_tab". initView parses that text into the static
 * arr once per inflation. initFindViewById then creates the adapter, which turns arr into tab
 * titles, and links the strip to the pager. Each page is a dianbo_fragment3 when its entry has
 * sub-channels, and a dianbo_fragment4 otherwise. dianbo_fragment3 reads this same static arr by
 * position.
 */
package com.valmelia.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valmelia.bean.DianboInfo;
import com.valmelia.parse.MyParse;
import com.valmelia.wsdj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class dianbo_fragment2 extends BaseFragment implements View.OnClickListener {

	public static final int JUMPGUIDE = 0;
	private List<String> catalogs = new ArrayList<String>();

	private ViewPager pager;
	private MyPagerAdapter adapter;
	private CategoryTabStrip tabs;
	private View view;
	RelativeLayout pro;
	
    /**
     * This static list is shared with dianbo_fragment3, which indexes it with the position it
     * receives from getItem here.
     */
    public static ArrayList<DianboInfo> arr;

	public dianbo_fragment2() {

	}
    
	@Override
	public View initView(LayoutInflater inflater) {
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			//读取缓存的标签数据
			
			   SharedPreferences   sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
			   String tab = sp.getString("dianbo_tab", "");
				
				
				// The empty list is assigned first, so a JSONException leaves arr empty rather
				// than stale. With an empty arr the adapter has zero pages.
				arr=new ArrayList<DianboInfo>();
				
				try 
				{
					arr=MyParse.Parser_dianbo_top(tab);
					
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
			 view = inflater.inflate(R.layout.activity_main_fragemnt, null);
		}
		return view;
	}
    public void init()
    {
    	
    }
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	protected void initFindViewById(View view) {
		tabs = (CategoryTabStrip) view.findViewById(R.id.category_strip);
		pager = (ViewPager) view.findViewById(R.id.view_pager);
		adapter = new MyPagerAdapter(getChildFragmentManager());	    
		pager.setAdapter(adapter);
		// This relies on initView having filled arr. The limit equals the tab count, so with 4
		// tabs every page stays alive when the user swipes. With 0 tabs, ViewPager raises the
		// limit to its minimum of 1.
		pager.setOffscreenPageLimit(arr.size());
		tabs.setViewPager(pager);
	}

	@Override
	public void initData() {

	}
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			// The constructor replaces the outer catalogs field, so the titles always match the
			// arr parsed for this view. A null arr from the parser gives a single fallback tab.
			catalogs = new ArrayList<String>();
			if(arr!=null)
			{
				for(int i=0;i<arr.size();i++)
				{
					catalogs.add(""+arr.get(i).getName());
					Log.v("ceshi", "添加："+arr.get(i).getName());
				}
			}
			else{
				
				catalogs.add("视频");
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
			
			// A null arr means the fallback single tab. That page is a dianbo_fragment4 with a
			// null id. Otherwise, an entry with at least one sub-channel opens a dianbo_fragment3
			// for its position, and an entry with none opens a list keyed by its own id.
			if(arr!=null)
			{
				//有子频道时显示三级列表，否则直接显示列表
				
				if(arr.get(position).getChannelList().size()>0)

				{
					 return dianbo_fragment3.newInstance(position);	 
				}
				else{
					
					  return dianbo_fragment4.newInstance(position,arr.get(position).getId());
					
				}
				
			}
			else{
				
				return dianbo_fragment4.newInstance(position,null);
			}
			
		}
	}				
	
}
