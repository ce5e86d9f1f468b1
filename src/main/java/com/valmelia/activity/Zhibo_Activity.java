/*
 * Live-stream screen that shows a loading layout, POSTs to Myurl.zhibo and parses the reply into
 * the static arr of LiveInfo categories. It then replaces the layout with a tab strip over a
 * ViewPager. The first tab is "全部", followed by one tab per category, and each page is a
 * Zhibo_fragment3 built from its position. Each successful reply is cached in preferences, and a
 * failed request parses that cache instead. An empty or unparseable result shows an error image,
 * and tapping it repeats the request.
 */
package com.valmelia.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.bean.LiveInfo;
import com.valmelia.fragment.CategoryTabStrip;
import com.valmelia.fragment.Zhibo_fragment3;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.wsdj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 直播界面
 */
public class Zhibo_Activity extends FragmentActivity implements View.OnClickListener{
    public static final int JUMPGUIDE=0;
	private ViewPager pager;//viewpager布局
	private CategoryTabStrip tabs;//自定义标签
	private MyPagerAdapter adapter;//viewpa适配器
	private List<String> catalogs=new ArrayList<String>();
	private TextView title;
	private ImageView back;
	/**
	 * Static, set by the request callbacks and read by init and by the adapter constructor.
	 */
	public static ArrayList<LiveInfo> arr;
	private ImageView img_error;
	RelativeLayout pro;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This first layout holds the loading view, the error image and the title bar. init
		// replaces it, so back and title are looked up again there.
		setContentView(R.layout.pro_null);
		img_error=(ImageView)findViewById(R.id.img_error);
		img_error.setOnClickListener(this);
		pro=(RelativeLayout)findViewById(R.id.public_pro_relative);
		//标题返回控件
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		 title=(TextView)findViewById(R.id.title);
		 title.setText("直播");
		 pro.setVisibility(View.VISIBLE);
		//请求直播数据
		request();
	}
	//请求直播数据并解析，失败时使用缓存的数据
	public void request(){
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, Myurl.zhibo, new RequestCallBack<String>() {
		
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				 System.out.println(current+"/"+total);
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
					String zhibo_all = preferences.getString("zhibo_all", "");
					// The cache is written only when the reply differs, and empty or short replies
					// are still cached.
					if(!zhibo_all.equals(responseInfo.result)){
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("zhibo_all", responseInfo.result);
						editor.commit();
					}
					// A reply of 5 characters or fewer is treated as no data, so a 2-character
					// "[]" shows the error image without parsing.
					if(responseInfo.result.equals("")||responseInfo.result.length()<=5){
						img_error.setVisibility(View.VISIBLE);
						pro.setVisibility(View.GONE);
					}else{
					arr = MyParse.Parser_zhibo(responseInfo.result);
					if(arr==null||arr.size()==0){
						img_error.setVisibility(View.VISIBLE);
						pro.setVisibility(View.GONE);
					}else{
						img_error.setVisibility(View.GONE);
						init();
					}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					img_error.setVisibility(View.VISIBLE);
					pro.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
				String zhibo_all = preferences.getString("zhibo_all", "");
				try {
					// The same length, parse and empty-list checks as onSuccess, applied to the
					// cached reply.
					if(zhibo_all.equals("")||zhibo_all.length()<=5){
						img_error.setVisibility(View.VISIBLE);
						pro.setVisibility(View.GONE);
					}else{
					arr = MyParse.Parser_zhibo(zhibo_all);
					if(arr==null||arr.size()==0){
						img_error.setVisibility(View.VISIBLE);
						pro.setVisibility(View.GONE);
					}else{
						img_error.setVisibility(View.GONE);
						init();
					}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					img_error.setVisibility(View.VISIBLE);
					pro.setVisibility(View.GONE);
				}
			}
		});
	
	}
	public void init(){
		// After this call, img_error and pro still refer to views from the replaced layout.
		setContentView(R.layout.activity_main_fragemnt);
		tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
		pager = (ViewPager) findViewById(R.id.view_pager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		// The page count is arr.size() + 1, so a limit of arr.size() keeps every other page alive
		// beside the current one. For example, 3 categories give 4 tabs and a limit of 3.
		pager.setOffscreenPageLimit(arr.size());
		tabs.setViewPager(pager);
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
	     title=(TextView)findViewById(R.id.title);
		 title.setText("直播");
	}
	/**
	 * The first Back press closes the screen, and the repeats of a held key are ignored.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}
	public class MyPagerAdapter extends FragmentPagerAdapter {
		//直播list
		public MyPagerAdapter(FragmentManager fm) {//构造中添加"全部"和每个直播分类的标题
			// Titles are appended to the Activity's catalogs list, so position 0 is "全部" and
			// position i is the name of arr.get(i - 1).
			super(fm);
			catalogs.add("全部");
			if (arr != null) {
				for (int i = 0; i < arr.size(); i++) {
					catalogs.add("" + arr.get(i).getName());
				}
			}
		}
		//设置每个界面的名字
		@Override
		public CharSequence getPageTitle(int position) {
			return catalogs.get(position);
		}
        //返回显示的页面个数
		@Override
		public int getCount() {
			return catalogs.size();
		}
        //赋值当前页面的显示的内容
		@Override
		public Fragment getItem(int position) {
			//每个显示界面根据当前界面位置构建一个Fragment返回
			return Zhibo_fragment3.newInstance(position);

		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_error:
			// The error image belongs to the first layout, so a retry can only be triggered before
			// init swaps the layout.
			request();
			break;
		case R.id.back:
			finish();
			break;
		}
	}
}
