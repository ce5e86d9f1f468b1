/*
 * Splash screen that plays a bundled welcome video, runs an image animation and meanwhile fetches
 * the home-module list and a one-shot AMap location before opening MainActivity. surfaceCreated
 * prepares the player, onPrepared posts message 101 after 500 ms, getx_y measures the layout,
 * builds the animations and starts the video, and its completion runs the reverse and scale
 * animations. The end of img3's scale posts message 2 after one second, and a tap on the time bar
 * posts it at once. Handling message 2 sends next_array and the static x, y and address to
 * MainActivity. next_array is filled by the HTTP callbacks, and x, y and address by the location
 * handler.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.bean.MainInfo;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.wsdj.R;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 启动界面 查询主界面功能接口 定位经纬度 发送给首页
 */
public class WelActivity extends Activity implements View.OnClickListener, 
	View.OnFocusChangeListener, SurfaceHolder.Callback, AMapLocationListener {
	/**
	 * Pixel edges and pixel offsets measured in getx_y and used by anim().
	 */
	int bottom;
	int top;
	int h1, h2, h3;
	/**
	 * Distance img2 slides down so that its top meets the bottom of the video frame.
	 */
	int tran_h_down;
	/**
	 * Distance img1 slides up so that its bottom meets the top of the video frame.
	 */
	int tran_h_up;
	AMapLocation am;
	ImageView img1;
	ImageView img2;
	ImageView img3;
	TranslateAnimation animation;
	TranslateAnimation animation1;
	TranslateAnimation animation2;
	TranslateAnimation animation3;
	ScaleAnimation animation4;
	LinearLayout lin_time;
	MediaPlayer player;
	/**
	 * Preferences file "user", which holds the cached module response and the last non-GPS
	 * location.
	 */
	SharedPreferences preferences;

	// 声明一个消息推送的对象
	private PushAgent mPushAgent;
	private SurfaceView video_p;
	private SurfaceHolder surfaceHolder;
	AMapLocation location;
	FrameLayout video_p_fram;
	// 解析获取的查询接口数据
	protected ArrayList<MainInfo> arrayList;
	// 解析图图片的数据，然后动态生成底部按钮
	protected ArrayList<MainInfo> img_array;
	/**
	 * Module entries whose V1 is not "1"; only this list is passed to MainActivity.
	 */
	protected ArrayList<MainInfo> next_array;
	MainInfo info;
	MainInfo next_info;
	
	// 经纬度调用高德地位借口获取的经度、纬度、详细的地址
	static String x = null;
	/**
	 * Static, so the last values written by getLocationStr stay for the whole process, not only
	 * for this Activity instance.
	 */
	static String y = null;
	static String address = null;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;

	/**
	 * Runs on the main thread and handles two messages: 101 starts the measured animation and 2
	 * opens the home screen.
	 */
	Handler handler = new Handler() {
		// 处理接受的消息
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 101) {// 开始预览计算偏移值,做一些特效
				getx_y();
			} else if (msg.what == 2) {// 进首页
				// A tap and the end of img3's animation both send message 2: home opens once.
				handler.removeMessages(2);
				Intent it = new Intent(WelActivity.this, MainActivity.class);
				// 序列化数据，传递到首页面
				Bundle bundle = new Bundle();
				// If message 2 is handled before either HTTP callback has run, next_array is still
				// null and null is put in the bundle.
				bundle.putSerializable("array", next_array);
				it.putExtras(bundle);
				// 经纬度传递
				it.putExtra("x", x);
				it.putExtra("y", y);
				it.putExtra("add", address);
				startActivity(it);
				// Finishing removes the splash from the back stack, so Back on the home screen
				// does not return here.
				finish();
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wel);
		// The player gets its data source only in surfaceCreated, once the display surface exists.
		player = new MediaPlayer();
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		// img3 stays hidden until the video completes and its scale animation starts.
		img3.setVisibility(View.GONE);
		video_p = (SurfaceView) findViewById(R.id.video);
		lin_time = (LinearLayout) findViewById(R.id.time_lin);
		lin_time.setOnClickListener(this);
		// The time bar becomes visible only after module data is parsed, from the server or from
		// the cache, so a tap can only send message 2 after next_array is set.
		lin_time.setVisibility(View.GONE);
		video_p_fram = (FrameLayout) findViewById(R.id.video_p_fram);
		surfaceHolder = video_p.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setFixedSize(320, 220);// 显示的分辨率,不设置为视频默认
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		// 先开始播放一个过度动画的视频文件，然后播放完成后，让底部的两个最大界面的图片产生一个动画效果
		// 同时底部的三个按钮呈变大模式逐渐显示出来 动画持续的时间都是固定的。都是3秒钟。
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			// getx_y reads view bounds, which are only valid once layout has run; message 101
			// reaches it 500 ms after preparation.
			@Override
			public void onPrepared(MediaPlayer mp) {
				// 延时发送开始执行动画
				handler.sendEmptyMessageDelayed(101, 500);
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			// 播放完成
			@Override
			public void onCompletion(MediaPlayer mp) {
				// animation4, animation2 and animation3 are built in anim(), which runs before
				// player.start(), so they exist by the time the video completes. animation2 and
				// animation3 bring img1 and img2 back from their offsets to 0.
				img3.setVisibility(View.VISIBLE);
				img3.startAnimation(animation4);
				img1.startAnimation(animation2);
				img2.startAnimation(animation3);
			}
		});
		preferences = getSharedPreferences("user", MODE_PRIVATE);
		mPushAgent = PushAgent.getInstance(this);
		// Reports the app start to the push SDK.
		mPushAgent.onAppStart();
		locationClient = new AMapLocationClient(getApplicationContext());
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位监听
		locationClient.setLocationListener(this);
		// 只定位一次
		locationOption.setOnceLocation(true);
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();
		// mHandler has no case for what 0, so this message reaches the default branch and does
		// nothing.
		mHandler.sendEmptyMessage(0);
		// 请求首页模块数据
		request_content();
	}

	/**
	 * Example: frame top 100, frame bottom 700, img1 bottom 400 and img2 top 400 give tran_h_up =
	 * 400 - 100 = 300 and tran_h_down = 700 - 400 = 300. h3 is stored but not read in this class.
	 */
	public void getx_y() {
		h1 = img1.getBottom();
		h2 = img2.getTop();
		h3 = video_p_fram.getHeight();
		top = video_p_fram.getTop();
		bottom = video_p_fram.getBottom();
		tran_h_down = bottom - h2;// 下面的图片的底部位置往下移动这个位置的高度
		tran_h_up = h1 - top;// 上面的图片往上移动这个高度,刚好覆盖。
		anim();
		// Playback starts only after anim() has built animation4, which the completion listener
		// starts.
		player.start();
	}

	// 两个上下移动的动画加载到控件上执行
	public void anim() {
		// Every value is in pixels. img1 moves from 0 to -tran_h_up on Y and holds there because
		// of fill-after.
		animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -tran_h_up);
		animation.setDuration(3000);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		// Fill-after keeps img1 at the moved position until animation2 starts on it.
		animation.setFillAfter(true);

		// img2 moves from 0 to +tran_h_down on Y, which is the mirror of img1's upward move.
		animation1 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, tran_h_down);
		animation1.setFillAfter(true);
		animation1.setDuration(3000);

		// Reverse of animation: img1 starts at -tran_h_up and returns to its laid-out position.
		animation2 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -tran_h_up, Animation.ABSOLUTE, 0);
		animation2.setDuration(3000);
		animation2.setFillAfter(true);

		animation3 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, tran_h_down, Animation.ABSOLUTE, 0);
		animation3.setFillAfter(true);
		animation3.setDuration(3000);

		img1.startAnimation(animation);
		img2.startAnimation(animation1);

		// Scales img3 from nothing to full size around its own centre, using the 0.5f pivots
		// relative to itself.
		animation4 = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		animation4.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posts the home-screen message one second after the scale ends. Message 2 removes
				// any pending copy, so a tap and this message open the home screen only once.
				handler.sendEmptyMessageDelayed(2, 1000);
			}
		});
		animation4.setFillAfter(true);
		animation4.setDuration(3000);
	}

	// 请求的是首页的模块信息，就是界面上显示的功能项目 一些相关数据。
	public void request_content() {
		HttpUtils http = new HttpUtils();
		// 发送请求
		Log.v("ceshi","请求url:"+Myurl.url + "interface=getAppModuleInfoList&"
				+ "belongsapptype=" + Myurl.Area_id+"&systype=0");
		// The interface name, area id and systype are sent as query parameters in the URL of a
		// POST that has no body.
		http.send(HttpRequest.HttpMethod.POST, Myurl.url + "interface=getAppModuleInfoList&"
				+ "belongsapptype=" + Myurl.Area_id+"&systype=0", 
				new RequestCallBack<String>() {

					// 加载进度执行的方法。
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						System.out.println(current + "/" + total);
					}

					@Override
					public void onStart() {

					}

					// 成功的时候解析服务器端返回的数据
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							//解析
							SharedPreferences.Editor editor = preferences.edit();
							// The raw response is saved before parsing, so onFailure can parse it
							// on a later launch. It is saved even if parsing then fails.
							editor.putString("content", responseInfo.result);
							editor.commit();
							Log.v("ceshi","responseInfo.result:"+responseInfo.result);
							arrayList = MyParse.Parser(responseInfo.result);
							img_array = new ArrayList<MainInfo>();
							next_array = new ArrayList<MainInfo>();
							lin_time.setVisibility(View.VISIBLE);
							// Example: entries with V1 values "1", "0" and "2" give one img_array
							// item with icon and V2, and two next_array items with icon, type name
							// and URL.
							for (int i = 0; i < arrayList.size(); i++) {
								// 对list进行拆分，分成底部按钮和顶部图片按钮
								if (arrayList.get(i).getV1().equals("1")) {
									info = new MainInfo();
									info.setMdico(arrayList.get(i).getMdico());
									info.setV2(arrayList.get(i).getV2());
									img_array.add(info);
								} else {
									next_info = new MainInfo();
									next_info.setMdico(arrayList.get(i)
											.getMdico());
									next_info.setMdtpyename(arrayList.get(i)
											.getMdtpyename());
									next_info
											.setuRLADR(arrayList.get(i).getuRLADR());
									next_array.add(next_info);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// 失败的时候使用缓存的数据，操作和成功的方法一样
					@Override
					public void onFailure(HttpException error, String msg) {
						// Replays the success path on the response cached by an earlier onSuccess.
						String content = preferences.getString("content", "");
						System.out.println("获取失败:"+content);
						try {
							arrayList = MyParse.Parser(content);
							img_array = new ArrayList<MainInfo>();
							next_array = new ArrayList<MainInfo>();
							lin_time.setVisibility(View.VISIBLE);
							for (int i = 0; i < arrayList.size(); i++) {
								// 对list进行拆分，分成底部和顶部两个list。
								if (arrayList.get(i).getV1().equals("1")) {
									info = new MainInfo();
									info.setMdico(arrayList.get(i).getMdico());
									info.setV2(arrayList.get(i).getV2());
									img_array.add(info);
								} else {
									next_info = new MainInfo();
									next_info.setMdico(arrayList.get(i)
											.getMdico());
									next_info.setMdtpyename(arrayList.get(i)
											.getMdtpyename());
									next_info
											.setuRLADR(arrayList.get(i).getuRLADR());
									next_array.add(next_info);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 启动界面屏蔽按键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super.onKeyDown, so the Activity's default key handling in
		// this method never runs.
		return false;
	}
	
	/**
	 * 接收定位结果并处理的Handler
	 */
	Handler mHandler = new Handler() {
		// Overrides dispatchMessage rather than handleMessage. Message 1 comes from
		// onLocationChanged with the AMapLocation in obj.
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			// 定位完成
			case 1:
				// 取出封装的位置对象。
				AMapLocation loc = (AMapLocation) msg.obj;
				getLocationStr(loc);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 定位成功时保存经纬度，非GPS定位时同时保存地址
	 */
	public synchronized String getLocationStr(AMapLocation location) {
		// Error code 0 is success. Longitude goes to x and latitude to y. The address is taken and
		// all three values are written to preferences only when the provider is not GPS. The
		// returned string is always empty when location is not null, and mHandler ignores it.
		if (null == location) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		// 高德本身请求的状态的错误判断
		if (location.getErrorCode() == 0) {// 定位成功回调信息，设置相关消息
			if (location.getErrorCode() == 0) {
				x = location.getLongitude() + "";
				y = location.getLatitude() + "";
				if (!location.getProvider().equalsIgnoreCase(
						android.location.LocationManager.GPS_PROVIDER)) {
					address = location.getAddress();
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("x", x);
					editor.putString("y", y);
					editor.putString("location", address);
					editor.commit();
				}
			}
		}
		return sb.toString();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// prepare() is synchronous and triggers onPrepared. If it throws, the exception is only
		// printed, no message 101 is posted and no animation runs, so only a tap on the time bar
		// can send message 2.
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setDisplay(surfaceHolder);
		try {
			Uri path = Uri.parse("android.resource://" + getPackageName()
					+ "/" + R.raw.welcome);
			player.setDataSource(this, path);
			player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}

	@Override
	public void onClick(View v) {
		//使用switch减少多次嵌套。
		switch (v.getId()) {
		case R.id.time_lin:
			// A tap skips the remaining animation and opens the home screen at once.
			handler.sendEmptyMessage(2);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onLocationChanged(AMapLocation location) {
		// The result is passed through mHandler so that getLocationStr runs from the main-thread
		// queue.
		if (location != null) {
			Message msg = mHandler.obtainMessage();
			msg.obj = location;
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is stopped and released only inside this check.
		if (null != locationClient) {
			// 资源释放，定位服务释放
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
			//视频播放
			player.stop();
			player.release();
		}
	}
}
