/*
 * Robolectric tests of the WelActivity splash screen, run against the Catalog content server. They
 * cover fetching and caching the module list, the skip control, replaying the cache when the
 * server is down, and the video-then-animation sequence that opens home. They also check which
 * location fixes are stored and passed on. The helpers launch the splash, tap skip and return the
 * started intent, and read module labels from that intent's "array" extra.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.valmelia.Catalog;
import com.valmelia.bean.MainInfo;
import com.valmelia.fragment.Zhibo_fragment1;
import com.valmelia.fragment.dianbo_fragment1;
import com.valmelia.fragment.web_fragment;
import com.valmelia.wsdj.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WelActivityTest {

	private static WelActivity launch() {
		// setup runs create, start and resume, so the module request is already under way when
		// this returns.
		return Robolectric.buildActivity(WelActivity.class).setup().get();
	}

	private static Intent skip(WelActivity wel) {
		// Idling the main looper runs whatever the click posted before the started intent is read.
		wel.findViewById(R.id.time_lin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Reading the next started activity removes it from the shadow's queue, so a later read
		// returns only newer starts, or null.
		return shadowOf(wel).getNextStartedActivity();
	}

	/** A splash whose video has been prepared. */
	private static WelActivity prepared() {
		WelActivity wel = launch();
		// Registers a 2000 ms duration with no preparation delay for the raw welcome video, so
		// ShadowMediaPlayer can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wel, Uri.parse(
				"android.resource://com.valmelia.wsdj/" + R.raw.welcome)), new ShadowMediaPlayer.MediaInfo(2000, 0));
		SurfaceView video = wel.findViewById(R.id.video);
		// The fake holder never creates a surface itself, so each callback's surfaceCreated is
		// fired to start the player.
		for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(video.getHolder());
		}
		// Waits for the module request and any queued main-looper work, so the video is prepared
		// when this returns.
		Catalog.settle();
		return wel;
	}

	@SuppressWarnings("unchecked")
	private static List<String> modules(Intent home) {
		List<String> labels = new ArrayList<String>();
		// The unchecked cast matches how MainActivity reads the same extra.
		for (MainInfo info : (ArrayList<MainInfo>) home.getSerializableExtra("array")) {
			labels.add(info.getMdtpyename());
		}
		return labels;
	}

	@Test
	public void splashFetchesModulesAndSkipOpensHomeWithATabPerModule() throws Exception {
		// Serves the sample catalog, which holds three home modules.
		Catalog.serve(Catalog.sample());
		WelActivity wel = launch();
		Catalog.settle();
		// The raw response is cached in the "user" preferences under "content"; the sample
		// includes the live module address.
		assertTrue(wel.getSharedPreferences("user", 0).getString("content", "").contains("callapp:zhibo"));
		// The skip control appears once modules are available.
		assertEquals(View.VISIBLE, wel.findViewById(R.id.time_lin).getVisibility());
		Intent intent = skip(wel);
		// Labels keep the catalog's order.
		assertEquals(Arrays.asList("新闻", "直播", "点播"), modules(intent));
		// Skipping also finishes the splash.
		assertTrue(wel.isFinishing());

		MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Fragment creation finishes only after the main looper runs.
		Catalog.settle();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.category_strip)).getChildAt(0);
		assertEquals("直播", ((TextView) tabs.getChildAt(1)).getText().toString());
		List<Class<?>> pages = new ArrayList<Class<?>>();
		for (Object page : home.getSupportFragmentManager().getFragments()) {
			pages.add(page.getClass());
		}
		// One fragment per module, in tab order: the news address gets a web page and the two
		// callapp addresses get the native pages. All three exist because the offscreen limit
		// equals the module count.
		assertEquals(Arrays.asList(web_fragment.class, Zhibo_fragment1.class, dianbo_fragment1.class), pages);
		// The click moves the pager, and the page-change listener then moves the highlight.
		tabs.getChildAt(2).performClick();
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
	}

	@Test
	public void failedRequestReplaysTheCacheAndNothingWithoutOne() throws Exception {
		// With the server down and no cache, the request fails and the skip control stays hidden.
		Catalog.down();
		WelActivity wel = launch();
		Catalog.settle();
		assertEquals(View.GONE, wel.findViewById(R.id.time_lin).getVisibility());

		// The cache holds two entries, and the one whose v1 is "1" is not passed home, so only 新闻
		// appears as a module.
		wel.getSharedPreferences("user", 0).edit().putString("content",
				"[{\"v1\":\"1\",\"mdtpyename\":\"图\"},{\"v1\":\"0\",\"mdtpyename\":\"新闻\",\"urladr\":\"http://x/\"}]").commit();
		wel = launch();
		Catalog.settle();
		// A failed request with a cache replays it, so skip appears.
		assertEquals(View.VISIBLE, wel.findViewById(R.id.time_lin).getVisibility());
		assertEquals(Arrays.asList("新闻"), modules(skip(wel)));
		assertFalse(wel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void videoThenAnimationsThenHome() throws Exception {
		Catalog.serve(Catalog.sample());
		WelActivity wel = prepared();
		// Up to 499 ms after preparing, no slide animation has been set.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertNull(wel.img1.getAnimation());
		// 500 ms after preparing the slides start and the video plays; Robolectric runs the
		// animation frames to their end, by which time the 2 s video has completed
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		// The first two images carry animation2 and animation3.
		assertTrue(wel.img1.getAnimation() == wel.animation2 && wel.img2.getAnimation() == wel.animation3);
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(wel.player).getState());
		// After the video completes, img3 becomes visible and its animation4 has already ended,
		// yet home is not opened at that point.
		assertEquals(View.VISIBLE, wel.img3.getVisibility());
		assertTrue(wel.img3.getAnimation() == wel.animation4 && wel.animation4.hasEnded());
		assertNull(shadowOf(wel).getNextStartedActivity());
		// Home opens during the following 1000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(Arrays.asList("新闻", "直播", "点播"), modules(shadowOf(wel).getNextStartedActivity()));

		// a tap while home waits its second opens it once
		wel = prepared();
		// 500 ms puts the splash into the running sequence before the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Arrays.asList("新闻", "直播", "点播"), modules(skip(wel)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The delayed open does not start home a second time.
		assertNull(shadowOf(wel).getNextStartedActivity());
	}

	@Test
	public void networkFixIsSavedAndHandedHomeGpsAndErrorsAreNot() throws Exception {
		Catalog.serve(Catalog.sample());
		WelActivity wel = launch();
		Catalog.settle();
		SharedPreferences user = wel.getSharedPreferences("user", 0);
		// This fix carries a nonzero error code, so its longitude is neither saved nor kept.
		AMapLocation error = new AMapLocation("network");
		error.setErrorCode(12);
		error.setLongitude(1);
		wel.onLocationChanged(error);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(user.contains("x"));

		// A GPS fix updates the static WelActivity.x, but nothing is written to the preferences.
		AMapLocation gps = new AMapLocation(LocationManager.GPS_PROVIDER);
		gps.setLongitude(103.5);
		gps.setLatitude(31.0);
		wel.onLocationChanged(gps);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(user.contains("x"));
		assertEquals("103.5", WelActivity.x);

		// A fix from any other provider without an error is saved. Longitude 104.0 is stored as
		// the string "104.0", along with latitude and address.
		AMapLocation fix = new AMapLocation("lbs");
		fix.setLongitude(104.0);
		fix.setLatitude(30.5);
		fix.setAddress("人民路1号");
		wel.onLocationChanged(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("104.0", user.getString("x", ""));
		assertEquals("30.5", user.getString("y", ""));
		assertEquals("人民路1号", user.getString("location", ""));
		// The saved fix is handed to home as the "x", "y" and "add" extras.
		Intent home = skip(wel);
		assertEquals("104.0", home.getStringExtra("x"));
		assertEquals("30.5", home.getStringExtra("y"));
		assertEquals("人民路1号", home.getStringExtra("add"));
	}
}
