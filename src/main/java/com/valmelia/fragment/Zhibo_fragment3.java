/*
 * Shows one tab's live channels in a grid, filled first from the cached "zhibo_all" preference by
 * getparse and later from the network by request, both through MyParse.Parser_zhibo and
 * LiveGridAdapter. The tab index comes from the arguments set by newInstance and is read in
 * initView, and getparse, called from initFindViewById, relies on it already being read. initData
 * uses the views found in initFindViewById to wire the retry button and pull-to-refresh to request
 * and grid taps to LiveActivity. The static arrayList_dianshiju and getmListall are shared by
 * every tab, so each rebuild in any instance replaces them.
 */
package com.valmelia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.activity.LiveActivity;
import com.valmelia.adapter.LiveGridAdapter;
import com.valmelia.bean.LiveInfo;
import com.valmelia.bean.Liveiteminfo;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.WebUtils;
import com.valmelia.wsdj.R;

import java.util.ArrayList;

import org.json.JSONException;

public class Zhibo_fragment3 extends BaseFragment {

	private static final String ARG_POSITION = "position";

	private int myposition = 0;
	public static ArrayList<Liveiteminfo> getmListall;// 所有直播
	public static ArrayList<LiveInfo> arrayList_dianshiju;// 全部
	GridView Curstom_dianshiju;
	ImageView back;
	public static boolean is_news = false;
	BitmapUtils bitmapUtils;
	Context context = null;
	WebUtils utils = new WebUtils();

	private RelativeLayout lin_progress1;
	private ImageView btn_default1;
	private SwipeRefreshLayout swipeLayout_dianying;

	View view;
	boolean is_has = false;
	/**
	 * The position travels in the arguments bundle, which Android keeps when it recreates the
	 * fragment, rather than in a constructor.
	 */
	public static Zhibo_fragment3 newInstance(int position) {
		Zhibo_fragment3 f = new Zhibo_fragment3();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);

		f.setArguments(b);

		return f;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			// myposition is read only when the view is first inflated, so a reused view keeps the
			// same value.
			myposition = getArguments().getInt(ARG_POSITION);

			view = inflater.inflate(R.layout.zhibo_item_activity, null);
		}
		return view;
	}

	@Override
	protected void initFindViewById(View view) {
		context = getActivity();
		Curstom_dianshiju = (GridView) view.findViewById(R.id.Curstom_gridview);
		lin_progress1 = (RelativeLayout) view
				.findViewById(R.id.public_pro_relative);
		btn_default1 = (ImageView) view.findViewById(R.id.btn_default);
		swipeLayout_dianying = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		getparse();
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void initData() {
		bitmapUtils = new BitmapUtils(getActivity());

		btn_default1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				request();
			}
		});

		swipeLayout_dianying.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// When offline, the spinner must be stopped here because no request callback will
				// run to stop it; when online, both callbacks stop it.
				if (utils.isNetworkConnected(getActivity())) {
					request();
				} else {
					Toast.makeText(getActivity(), R.string.no_net,
							Toast.LENGTH_SHORT).show();
					swipeLayout_dianying.setRefreshing(false);
				}

			}
		});

		swipeLayout_dianying.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);

		Curstom_dianshiju.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Only the tab index and the tapped grid position are passed, not the channel
				// object itself.
				Intent it = new Intent(getActivity(), LiveActivity.class);
				it.putExtra("tab_position", myposition);
				it.putExtra("position", position);
				startActivity(it);

			}
		});

	}

	public void request() {
		HttpUtils http = new HttpUtils();
		// Progress shows and the retry button hides before sending, so the button cannot be tapped
		// again while the request is loading.
		lin_progress1.setVisibility(View.VISIBLE);
		btn_default1.setVisibility(View.GONE);
		Curstom_dianshiju.setVisibility(View.VISIBLE);

		// The callbacks check context first because the fragment may be destroyed before the
		// answer arrives.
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
						lin_progress1.setVisibility(View.GONE);
						btn_default1.setVisibility(View.VISIBLE);
						swipeLayout_dianying.setRefreshing(false);
						// The parse runs after the views are reset; when reached from onSuccess,
						// msg is the response body, and a JSONException here is only printed.
						arrayList_dianshiju = MyParse.Parser_zhibo(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					if (context != null) {
						arrayList_dianshiju = MyParse
								.Parser_zhibo(responseInfo.result);
						// An empty list, or one without this tab's category, stops loading and
						// shows the retry button, as a failure does.
						if (arrayList_dianshiju.size() != 0
								&& myposition <= arrayList_dianshiju.size()) {
							// With 3 entries, positions 0 to 3 pass the check, and position 3
							// reads entry index 2.
							LiveGridAdapter adapter = null;
							// 第0页显示所有频道，其余页显示对应分类
							if (Zhibo_fragment3.this.myposition == 0) {
								// Entries are flattened in order, each channel copied into a new
								// Liveiteminfo with six fields, so entries A with 2 channels and B
								// with 3 give tab 0 the list A1, A2, B1, B2, B3.
								getmListall = new ArrayList<Liveiteminfo>();
								for (int i = 0; i < arrayList_dianshiju.size(); i++) {
									for (int j = 0; j < arrayList_dianshiju
											.get(i).getChannelList().size(); j++) {
										Liveiteminfo liveiteminfo = new Liveiteminfo();
										liveiteminfo
												.setChaId(arrayList_dianshiju
														.get(i).getChannelList()
														.get(j).getChaId());
										liveiteminfo
												.setDescription(arrayList_dianshiju
														.get(i).getChannelList()
														.get(j).getDescription());
										liveiteminfo
												.setItemVo(arrayList_dianshiju
														.get(i).getChannelList()
														.get(j).getItemVo());
										liveiteminfo.setName(arrayList_dianshiju
												.get(i).getChannelList().get(j)
												.getName());
										liveiteminfo.setPath(arrayList_dianshiju
												.get(i).getChannelList().get(j)
												.getPath());
										liveiteminfo.setUrl(arrayList_dianshiju
												.get(i).getChannelList().get(j)
												.getUrl());
										getmListall.add(liveiteminfo);
									}
								}
								adapter = new LiveGridAdapter(getmListall,
										getActivity());
							} else {
								// Other tabs use the entry's channel list directly, without
								// copying.
								adapter = new LiveGridAdapter(
										arrayList_dianshiju
												.get(Zhibo_fragment3.this.myposition - 1)
												.getChannelList(), getActivity());
							}
							swipeLayout_dianying.setRefreshing(false);
							Curstom_dianshiju.setAdapter(adapter);
							lin_progress1.setVisibility(View.GONE);
							btn_default1.setVisibility(View.GONE);
							Curstom_dianshiju.setVisibility(View.VISIBLE);
						} else {
							onFailure(null, responseInfo.result);
						}
					}
				} catch (JSONException e) {
					// A body that cannot be parsed is treated like a failure, so the retry button
					// shows.
					e.printStackTrace();
					onFailure(null, responseInfo.result);
				}
			}
		});
	}

	/**
	 * Fills the grid from the cache without any network call; when the parsed list is empty the
	 * views are left as they are, and a JSONException is only printed.
	 */
	public void getparse() {
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("user", Context.MODE_PRIVATE);
		String sharstring = sharedPreferences.getString("zhibo_all", "");
		try {
			arrayList_dianshiju = MyParse.Parser_zhibo(sharstring);
			if (arrayList_dianshiju.size() != 0) {
				LiveGridAdapter adapter = null;
				if (myposition == 0) {
					getmListall = new ArrayList<Liveiteminfo>();
					// Builds the same flattened list that request builds for tab 0.
					for (int i = 0; i < arrayList_dianshiju.size(); i++) {
						for (int j = 0; j < arrayList_dianshiju.get(i)
								.getChannelList().size(); j++) {
							Liveiteminfo liveiteminfo = new Liveiteminfo();
							liveiteminfo.setChaId(arrayList_dianshiju.get(i)
									.getChannelList().get(j).getChaId());
							liveiteminfo
									.setDescription(arrayList_dianshiju.get(i)
											.getChannelList().get(j)
											.getDescription());
							liveiteminfo.setItemVo(arrayList_dianshiju.get(i)
									.getChannelList().get(j).getItemVo());
							liveiteminfo.setName(arrayList_dianshiju.get(i)
									.getChannelList().get(j).getName());
							liveiteminfo.setPath(arrayList_dianshiju.get(i)
									.getChannelList().get(j).getPath());
							liveiteminfo.setUrl(arrayList_dianshiju.get(i)
									.getChannelList().get(j).getUrl());
							getmListall.add(liveiteminfo);
						}
					}
					adapter = new LiveGridAdapter(getmListall, getActivity());
				} else {
					adapter = new LiveGridAdapter(arrayList_dianshiju.get(
							myposition - 1).getChannelList(), getActivity());
				}
				swipeLayout_dianying.setRefreshing(false);
				Curstom_dianshiju.setAdapter(adapter);
				lin_progress1.setVisibility(View.GONE);
				btn_default1.setVisibility(View.GONE);
				Curstom_dianshiju.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// context is cleared before super.onDestroy, so callbacks arriving from then on skip every
		// view update, including the onFailure calls made from onSuccess.
		context = null;
		super.onDestroy();
	}

}
