/*
 * Fetches the live listing with an HTTP POST to Myurl.zhibo and stores the raw response text in
 * the "user" preferences under "zhibo_all". Once that text is known to be non-empty, fresh or
 * cached, it attaches a ViewPager whose single page is a Zhibo_fragment2, which reads the same
 * preference itself. initFindViewById marks the fragment prepared and calls lazyLoad, which sends
 * the first request only while the inherited isVisible flag is set and never again once is_has is
 * true. Network callbacks reach the pager through handler message 1, and their view updates are
 * skipped once onDestroy has cleared context.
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
import android.text.TextUtils;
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
import com.valmelia.bean.LiveInfo;
import com.valmelia.bean.Liveiteminfo;
import com.valmelia.request.Myurl;
import com.valmelia.util.WebUtils;
import com.valmelia.wsdj.R;

import java.util.ArrayList;
import java.util.List;

public class Zhibo_fragment1 extends BaseFragment {

	private static final String ARG_POSITION = "position";

	private int myposition = 0;
	public static ArrayList<Liveiteminfo> getmListall;// 所有直播
	public static ArrayList<LiveInfo> arrayList_dianshiju;// 全部
	List<Fragment> fragments_list = new ArrayList<Fragment>();
	GridView Curstom_dianshiju;
	ViewPager view_pager;
	ImageView back;
	public static boolean is_news = false;
	BitmapUtils bitmapUtils;
	Context context = null;
	WebUtils utils = new WebUtils();
	private RelativeLayout public_pro_relative;
	private ImageView btn_default1;
	private boolean isPrepared;
	View view;
	MyPagerAdapter myPagerAdapter;
	boolean is_has = false;

	@Override
	public View initView(LayoutInflater inflater) {
		// The inflated view is kept when the view is recreated, and it is first detached from its
		// previous parent because Android refuses to add a view that still has one.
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
		public_pro_relative = (RelativeLayout) view
				.findViewById(R.id.public_pro_relative);

		Zhibo_fragment2 zhibo_fragment2 = new Zhibo_fragment2();
		// The list holds at most one page, so repeated calls do not add duplicate Zhibo_fragment2
		// pages to the adapter.
		if (fragments_list.isEmpty()) {
			fragments_list.add(zhibo_fragment2);
		}

		// The retry button stays hidden until a request ends with no data to show.
		btn_default1.setVisibility(View.GONE);

		// isPrepared must be set before lazyLoad runs, or the first request would be skipped until
		// lazyLoad is called again.
		isPrepared = true;
		btn_default1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				request();
			}
		});

		lazyLoad();
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		// is_has becomes true as soon as a request is sent, whether or not it succeeds, so later
		// visibility changes never fetch again and the retry button is then the only way to
		// request.
		if (is_has) {
			Log.v("ceshi", "不更新数据");
		} else {
			request();
			Log.v("ceshi", "更新数据");
			is_has = true;
		}

	}

	@Override
	public void initData() {

	}

	@SuppressLint("ShowToast")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 is sent only after non-empty text is stored or already cached, because the
			// page reads that preference rather than the response.
			case 1:
				// 数据已就绪，设置分页适配器
				myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
				view_pager.setAdapter(myPagerAdapter);

				break;
			default:
				break;
			}

		}
	};

	public void request() {
		final HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Myurl.zhibo, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				System.out.println(current + "/" + total);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				try {
					if (context != null) {
						// With no network answer, a cached non-empty listing is still shown, while
						// an empty cache leaves only the retry button; any exception thrown while
						// reading the preference or updating views also ends in the retry button.
						SharedPreferences sharedPreferences = getActivity()
								.getSharedPreferences("user", Context.MODE_PRIVATE);
						String sharstring = sharedPreferences.getString(
								"zhibo_all", "");
						if (sharstring.equals("")
								|| TextUtils.isEmpty(sharstring)) {
							btn_default1.setVisibility(View.VISIBLE);
							public_pro_relative.setVisibility(View.GONE);
						} else {
							public_pro_relative.setVisibility(View.GONE);
							handler.sendEmptyMessage(1);
						}
					}
				} catch (Exception e) {
					btn_default1.setVisibility(View.VISIBLE);
					public_pro_relative.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// onDestroy clears context, so an answer arriving after destroy is dropped.
				if (context == null) {
					return;
				}
				SharedPreferences sharedPreferences = getActivity()
						.getSharedPreferences("user", Context.MODE_PRIVATE);
				String sharstring = sharedPreferences
						.getString("zhibo_all", "");
				// The preference is written before the handler message, and commit() writes
				// synchronously, so the page built for message 1 reads this response rather than
				// older text; writing only on change skips the disk write when the listing is
				// unchanged.
				if (!sharstring.equals(responseInfo.result)) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("zhibo_all", responseInfo.result);
					editor.commit();
				}

				// An empty body is still cached, replacing an earlier listing, and then shows the
				// retry button.
				if (responseInfo.result.equals("") || TextUtils.isEmpty(responseInfo.result)) {
					btn_default1.setVisibility(View.VISIBLE);
					public_pro_relative.setVisibility(View.GONE);
				} else {
					public_pro_relative.setVisibility(View.GONE);
					handler.sendEmptyMessage(1);
				}

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context = null;
	}

	/**
	 * 适配器
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Pages come straight from fragments_list, so getCount is 1 once initFindViewById has run
		 * and 0 before.
		 */
		public MyPagerAdapter(FragmentManager supportFragmentManager) {
			super(supportFragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments_list.get(position);
		}

		@Override
		public int getCount() {
			return fragments_list.size();
		}
	}

}
