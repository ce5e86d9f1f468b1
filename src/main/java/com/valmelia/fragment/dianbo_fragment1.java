/*
 * Loads the top-level tab list for this screen and, once it has entries, shows a one-page
 * ViewPager whose only page is a dianbo_fragment2. request() posts to Myurl.video_tab. On success
 * it stores the body in the "user" preferences under "dianbo_tab" when the text has changed,
 * parses it into the static arr, and, if that yields entries, sends message 1 to handler, which
 * sets the adapter. On failure it parses the cached text instead. lazyLoad makes the first request
 * at most once, after initFindViewById has bound the views and while the fragment is visible. The
 * retry image calls request() again.
 */
package com.valmelia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.bean.DianboInfo;
import com.valmelia.bean.LiveInfo;
import com.valmelia.bean.Liveiteminfo;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.WebUtils;
import com.valmelia.wsdj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class dianbo_fragment1 extends BaseFragment {

	private static final String ARG_POSITION = "position";
	private boolean isPrepared;

	private int myposition=0;
	private ImageView btn_default1;
	private RelativeLayout public_pro_relative;
	

	
	/*二级标签*/
	public static ArrayList<DianboInfo> arr;

	/**
	 * Inflated once and reused, so the views bound in initFindViewById, and any adapter already
	 * set on view_pager, survive a view recreation.
	 */
	View view;

	MyPagerAdapter myPagerAdapter;    
	/**
	 * Holds the page instances the pager hands out. It is filled once in initFindViewById and
	 * never cleared, so it stays at one element.
	 */
	List<Fragment> fragments_list = new ArrayList<Fragment>();

	ViewPager view_pager;
	Context context;
	WebUtils utils = new WebUtils();

	public dianbo_fragment1() {

	}

	@Override
	public View initView(LayoutInflater inflater) {
		// A View can have only one parent. The cached view is detached from its previous container
		// before being returned, because adding it again would otherwise throw
		// IllegalStateException.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.zhibo_fragment, null);
		}
		return view;
	}

	@Override
	protected void initFindViewById(View view) {
		context = getActivity();
		view_pager = (ViewPager) view.findViewById(R.id.id_viewpage);
		btn_default1 = (ImageView) view.findViewById(R.id.btn_default);
		
		btn_default1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				request();
			}
		});
		public_pro_relative=(RelativeLayout) view.findViewById(R.id.public_pro_relative);
		dianbo_fragment2 dianbo = new dianbo_fragment2();
		// dianbo_fragment2 reads the cached "dianbo_tab" text when its view is built. That happens
		// only after the adapter is set in handler, by which time onSuccess has already written
		// the cache.
		// The view, and the pager's adapter with it, outlives view recreation: one page only.
		if (fragments_list.isEmpty()) {
			fragments_list.add(dianbo);
		}

		// This must be set before the lazyLoad call below. Otherwise that call returns without
		// requesting, because lazyLoad also needs the views bound here.
		isPrepared=true;
		lazyLoad();
	}

	@Override
	public void initData() {
	}
	
	/**
	 * Latches after the first request, so later visibility changes do not fetch again. After that,
	 * only the retry image starts a new request.
	 */
	boolean is_has=false;
	@Override
    protected void lazyLoad() {
        // isVisible is inherited. Both flags must be true before anything is fetched. A call made
        // before the views are bound, or while the fragment is hidden, does nothing.
        if (!isPrepared || !isVisible) {
            
        } else {
        	
        	if(is_has==true)
        	{
        		Log.v("ceshi", "不更新数据");
        		return;
        	}
        	else{
        		
        		
        		request();
        		Log.v("ceshi", "更新数据");
        		is_has=true;        		
        	}
            
        }
    }
	
	
	public static ArrayList<LiveInfo> arrayList_dianshiju;
	
	public static ArrayList<Liveiteminfo> getmListall;
	GridView Curstom_dianshiju;
	ImageView back;

	BitmapUtils bitmapUtils;

	public static boolean is_news = false;

	// 联网请求
	public void request() {

		// Each call uses a new HttpUtils and sends no parameters. The result reaches the shared
		// static arr and the UI only through the callbacks below.
		HttpUtils http = new HttpUtils();

		/* POST请求 */
		http.send(HttpRequest.HttpMethod.POST, Myurl.video_tab, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				System.out.println(current + "/" + total);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// onDestroy clears context, so a response that arrives after the fragment is
					// destroyed skips all preference and view work.
					if (context != null) {
						
						SharedPreferences   sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
						String strShare=sp.getString("dianbo_tab", "");
						
						//判断是否相等如果不相等，就更新缓存
						
						Log.v("ceshi", "responseInfo.result:"+responseInfo.result);
						
						// The cache is written before the length and parse checks below. Whatever
						// the server returns replaces the stored text, and that stored text is
						// what onFailure and dianbo_fragment2 later read.
						if(!strShare.equals(responseInfo.result))
						{
							   SharedPreferences.Editor et = sp.edit();
							   et.putString("dianbo_tab", responseInfo.result);
							   et.commit();
						}
						
						
						// A body of five characters or fewer counts as no data. For example, "[]"
						// has length 2, so the retry image is shown without parsing.
						if (!responseInfo.result.equals("")&&responseInfo.result.length() > 5) {
							
							// arr is static, so the last parse is shared by every instance of this
							// class. The nested pages still rebuild their own list from the cached
							// text.
							arr=MyParse.Parser_dianbo_top(responseInfo.result);
							if (arr==null||arr.size()==0) {
								
								btn_default1.setVisibility(View.VISIBLE);
								public_pro_relative.setVisibility(View.GONE);	
								
								
							} else {
								public_pro_relative.setVisibility(View.GONE);
								btn_default1.setVisibility(View.GONE);
								handler.sendEmptyMessage(1);
							}
						} 
						else {
							btn_default1.setVisibility(View.VISIBLE);
							public_pro_relative.setVisibility(View.GONE);	
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					btn_default1.setVisibility(View.VISIBLE);
					public_pro_relative.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {

				try {
					if (context != null) {
						
						
						   SharedPreferences   sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
						   String strShare = sp.getString("dianbo_tab", "");
							
							
							// This follows the same rule as onSuccess. With no cache, or one of at
							// most five characters, the retry image is shown. Otherwise the cached
							// text is parsed and, if it has entries, handler sets the adapter.
							if (strShare.equals("")||strShare.length() <= 5) {
								
								btn_default1.setVisibility(View.VISIBLE);
								public_pro_relative.setVisibility(View.GONE);	
								
								return;
							} else {
								
								arr=MyParse.Parser_dianbo_top(strShare);
								
								if (arr==null||arr.size()==0) {
									
									btn_default1.setVisibility(View.VISIBLE);
									public_pro_relative.setVisibility(View.GONE);	
									
								} else {
									public_pro_relative.setVisibility(View.GONE);
									btn_default1.setVisibility(View.GONE);
									handler.sendEmptyMessage(1);
								}
							}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					btn_default1.setVisibility(View.VISIBLE);
					public_pro_relative.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * Message 1 is the only case handled. It is sent from both callbacks once arr holds at least
	 * one entry.
	 */
	Handler handler = new Handler() {// 解决更新ui问题
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				
				// A new adapter is set on every successful load. It uses the child manager, so the
				// nested page belongs to this fragment rather than to the activity.
				myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
				view_pager.setAdapter(myPagerAdapter);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This is the flag the callbacks test to avoid touching a destroyed fragment.
		context = null;
	}
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the stored instance. FragmentPagerAdapter calls getItem only when its
			// manager holds no fragment for that position, so the single dianbo_fragment2 is not
			// recreated on each page switch.
			return fragments_list.get(position);
		}

		@Override
		public int getCount() {
			return fragments_list.size();
		}
	}
}
