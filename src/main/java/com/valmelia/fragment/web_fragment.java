/*
 * Hosts one WebView page whose URL and tab position come from the creation arguments.
 * initFindViewById binds webview2, its error overlay and its swipe container, then lazyLoad
 * configures and loads the page the first time the fragment is prepared and visible; is_has stops
 * later calls from reloading it. For position 2, onResume also reloads when the static is_refresh
 * flag is set, and then clears it. Link taps are routed in shouldOverrideUrlLoading: two callapp
 * addresses are ignored, Callsm links open the scanner for a logged-in phone, the fragment's own
 * URL reloads in place, and any other link opens in WebActivity with onapp=yes appended.
 */
package com.valmelia.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.valmelia.activity.CaptureActivity;
import com.valmelia.activity.WebActivity;
import com.valmelia.bean.LiveInfo;
import com.valmelia.bean.Liveiteminfo;
import com.valmelia.util.WebUtils;
import com.valmelia.web.AndroidJSInterface;
import com.valmelia.wsdj.R;

import java.util.ArrayList;
import java.util.List;

public class web_fragment extends BaseFragment {

	private static final String URL = "url";
	private static final String POSITION = "position";

	private WebView webview1;

	private WebView webview2;

	private WebView webview3;

	private WebView webview4;

	RelativeLayout Rel_fault1;
	RelativeLayout Rel_fault2;
	RelativeLayout Rel_fault3;
	RelativeLayout Rel_fault4;
	private SwipeRefreshLayout swipeLayout1;
	private SwipeRefreshLayout swipeLayout2;
	private SwipeRefreshLayout swipeLayout3;
	private SwipeRefreshLayout swipeLayout4;
	/**
	 * Tab position from the arguments; only position 2 takes part in the reload logic in onResume.
	 */
	private int myposition = 0;
	List<Fragment> fragments_list = new ArrayList<Fragment>();

	View view;

	Context context = null;

	WebUtils utils = new WebUtils();
	String myurl = "";
	private Context mContext = getActivity();
	public static ArrayList<Liveiteminfo> getmListall;
	ImageView back;
	public static ArrayList<LiveInfo> arrayList_dianshiju;
	GridView Curstom_dianshiju;

	/**
	 * Set after the first load so that lazyLoad and onResume do not reload the page each time they
	 * run.
	 */
	boolean is_has = false;
	WebUtils is_net = new WebUtils();
	BitmapUtils bitmapUtils;
	public static boolean is_news = false;
	/**
	 * Static request to reload the position-2 page on the next resume; onResume consumes it and
	 * clears it.
	 */
	public static boolean is_refresh =false;
	private boolean isPrepared;
	/**
	 * Phone number read from the "user" preferences when a Callsm link is tapped, then passed on
	 * to CaptureActivity.
	 */
	private String phone;
	public static web_fragment newInstance(String url,int position) {
		web_fragment f = new web_fragment();
		Bundle b = new Bundle();
		b.putString(URL, url);
		b.putInt(POSITION, position);
		f.setArguments(b);
		return f;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.v("ceshi", "position:"+myposition);
		if(myposition==2){
			if(is_refresh){
				is_refresh = false;
				initWebView(webview2, Rel_fault2, swipeLayout2, myurl);
				is_has = true;
			}else{
				if(is_has==true){
					Log.v("ceshi", "111不更新数据");
				}else{
					initWebView(webview2, Rel_fault2, swipeLayout2, myurl);
					Log.v("ceshi", "2222更新数据");
					is_has = true;
				}
			}
		}
		
		
	}

	@Override
	public View initView(LayoutInflater inflater) {
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.tab01, null);
		}
		return view;
	}

	@Override
	protected void initFindViewById(View view) {
		webview2 = (WebView) view.findViewById(R.id.web1);
		Rel_fault2 = (RelativeLayout) view.findViewById(R.id.Rel_fault);
		swipeLayout2 = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		
		// Set before lazyLoad so that its readiness guard passes.
		isPrepared = true;
		lazyLoad();
	}


	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Depends on the arguments that newInstance sets; getArguments() is dereferenced without a
		// null check.
		myurl = getArguments().getString(URL);
		myposition = getArguments().getInt(POSITION);
	}

	@Override
	public void initData() {

	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		if (is_has == true) {
			Log.v("ceshi", "3333不更新数据");
		} else {
			initWebView(webview2, Rel_fault2, swipeLayout2, myurl);
			Log.v("ceshi", "444444更新数据");
			is_has = true;
		}

	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initWebView(final WebView mWebView,final RelativeLayout Rel_fault,final SwipeRefreshLayout swipeLayout,final String url) {

		// swallow long clicks on the page
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}

		});
		
		// Pull-to-refresh reloads url only when the device is online and url is non-empty; in
		// every other case it just stops the spinner.
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (is_net.isNetworkConnected(getActivity()) == true) {
					if (TextUtils.isEmpty(url)) {
						Log.v("ceshi2", "没有刷新");
						swipeLayout.setRefreshing(false);
					} else {
						Log.v("ceshi2", "刷新l ");
						mWebView.loadUrl(url);
					}
				} else {
					Log.v("ceshi2", "没有刷新aaaa");
					swipeLayout.setRefreshing(false);
				}
			}
		});

		swipeLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);

		// Tapping the error overlay retries the load under the same conditions as pull-to-refresh.
		Rel_fault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (is_net.isNetworkConnected(getActivity()) == true) {
					if (TextUtils.isEmpty(url)) {
						swipeLayout.setRefreshing(false);
					} else {
						mWebView.loadUrl(url);
					}
				} else {
					swipeLayout.setRefreshing(false);
				}
			}
		});
		// Drives the swipe spinner from the load progress: 100 stops it, and any lower value
		// starts it if it is not already running.
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					swipeLayout.setRefreshing(false);
				} else {
					if (!swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(true);
					}
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		mWebView.setVisibility(View.VISIBLE);
		mWebView.getSettings().setJavaScriptEnabled(true);

		// Online, the cache is bypassed; offline, cached copies are used even when stale, and the
		// network is tried only as a fallback.
		if (is_net.isNetworkConnected(getActivity()) == true) {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		// An empty url shows the error overlay instead of loading anything; all the settings below
		// are applied after loadUrl has been called.
		if (TextUtils.isEmpty(url)) {
			swipeLayout.setRefreshing(false);
			Rel_fault.setVisibility(View.VISIBLE);
		} else {
			 mWebView.loadUrl(url);
		}
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setAppCacheEnabled(false);

		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mWebView.requestFocus();
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setBuiltInZoomControls(true);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置WebView属性,运行执行js脚本
		webSettings.setAllowFileAccess(true);// 设置可以访问文件
		webSettings.setBuiltInZoomControls(true);// 设置支持缩放
		AndroidJSInterface ajsi = new AndroidJSInterface(getActivity());
		// The JavaScript name is whatever AndroidJSInterface reports from getInterface.
		mWebView.addJavascriptInterface(ajsi, ajsi.getInterface());// 设置js可以直接调用原生android方法

		mWebView.setWebViewClient(new WebViewClient() {


			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Hides the error overlay at the start of each page load, so a successful retry
				// clears it.
				Rel_fault.setVisibility(View.GONE);
			}
			

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.v("ceshi", "url:"+url);
				if (url.equals("callapp:zhibo") || url.equals("callapp:dianbo")) {
					// 这两个地址不做处理
				}else if(url.contains("Callsm")){
					//扫描签到
					SharedPreferences preferences = web_fragment.this.getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
					phone = preferences.getString("phone", "");
					// An empty stored phone number means no account login, so a toast is shown
					// instead of the scanner.
					if(TextUtils.isEmpty(phone)){
						Toast.makeText(web_fragment.this.getActivity(), "请用帐号登录才能签到", Toast.LENGTH_SHORT).show();
					}else{
						Intent it = new Intent(web_fragment.this.getActivity(), CaptureActivity.class);
						it.putExtra("phone", phone);
						startActivity(it);
					}
					
				}else if(url.equals(myurl)){//点击的是传输过来的原网址
					view.loadUrl(url+"");
				}
				else{
					String url2 = "";
					// For example, a link ending in ?id=5 becomes ?id=5&onapp=yes, and a link
					// without a query string gets ?onapp=yes appended.
					if(url.contains("?")){
						url2 = url+"&onapp=yes";
					}else{
						url2 = url+"?onapp=yes";
					}
					Intent it = new Intent(getActivity(), WebActivity.class);
					it.putExtra("url", url2);
					startActivity(it);
				}
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mWebView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.loadUrl("www.dadsa");// 加载一个无效地址
				Log.v("ceshi", "加载失败");
				Rel_fault.setVisibility(View.VISIBLE);
			}
		});
	}
}
