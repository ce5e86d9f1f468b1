/*
 * Robolectric tests of the live-channel tab, reached through a home opened on "callapp:zhibo", and
 * of Zhibo_Activity, run against a catalog that Catalog either serves or takes down. Each test
 * sets the catalog, opens a screen, and calls Catalog.settle() before it asserts. The assertions
 * cover the "zhibo_all" entry in the "user" preferences, the tab titles, the grid contents, and
 * the LiveActivity started from a tapped tile. The order of steps inside a test matters: the cache
 * written by an earlier successful fetch is what a later screen shows once the catalog is down.
 */
package com.valmelia.fragment;

import static com.valmelia.Home.child;
import static com.valmelia.Home.grid;
import static com.valmelia.Home.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.valmelia.Catalog;
import com.valmelia.Home;
import com.valmelia.activity.LiveActivity;
import com.valmelia.activity.MainActivity;
import com.valmelia.activity.Zhibo_Activity;
import com.valmelia.wsdj.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
	/**
	 * Grid of the first category tab as a list string, in catalog order; tests also compare copies
	 * of it edited with replace().
	 */
	private static final String ALL = "[综合频道, 公共频道, 交通广播]";

	/**
	 * Takes the first fragment the home's support FragmentManager holds, so the home must be
	 * opened straight onto the live tab.
	 */
	private static Fragment liveTab(MainActivity home) {
		return home.getSupportFragmentManager().getFragments().get(0);
	}

	/**
	 * Cached live list text, or "" when nothing was stored; mode 0 is MODE_PRIVATE.
	 */
	private static String cache(Context context) {
		return context.getSharedPreferences("user", 0).getString("zhibo_all", "");
	}

	/**
	 * getNextStartedActivity() consumes the intent it returns, so each call to play() sees only
	 * the start caused by its own tap.
	 */
	private static LiveActivity play(Fragment page, int position) {
		Home.tap(page, position);
		Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
		return Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
	}

	/**
	 * The URI comes from the VideoView shadow, which records what the screen set without playing
	 * anything.
	 */
	private static void assertPlays(LiveActivity live, String name, String url) {
		assertEquals(name, ((TextView) live.findViewById(R.id.title)).getText().toString());
		assertEquals(url, shadowOf((VideoView) live.findViewById(R.id.video)).getVideoURIString());
	}

	@Test
	public void liveTabFetchesCachesAndShowsEveryCategoryAndChannelPlays() throws Exception {
		Catalog.serve(Catalog.sample());
		MainActivity home = Home.open("callapp:zhibo");
		Catalog.settle();
		// The cache holds the third channel's name once the fetch settles, which shows the whole
		// answer was stored.
		assertTrue(cache(home).contains("交通广播"));
		// The first child of the live tab is the tab pager; its titles are the "all" tab followed
		// by the catalog's categories in order.
		Fragment tabs = child(liveTab(home), 0);
		assertEquals(Arrays.asList("全部", "电视", "广播"), tabs(tabs.getView()));
		assertEquals(ALL, grid(child(tabs, 0)).toString());
		assertEquals(Arrays.asList("交通广播"), grid(child(tabs, 2)));

		// Positions count within the tab's own filtered list: position 1 on tab 0 is the second
		// channel (.../2.m3u8), while position 0 on tab 2 is the third channel (.../3.m3u8).
		assertPlays(play(child(tabs, 0), 1), "公共频道", "http://127.0.0.1:8080/live/2.m3u8");
		assertPlays(play(child(tabs, 2), 0), "交通广播", "http://127.0.0.1:8080/live/3.m3u8");
	}

	@Test
	public void withoutServerTheCacheShowsOrElseRetryFetchesAgain() throws Exception {
		Catalog.down();
		// left is only started, not fully opened, and a second home is opened while the catalog is
		// down, so both homes fail to load.
		ActivityController<MainActivity> left = Home.start("callapp:zhibo");
		MainActivity home = Home.open("callapp:zhibo");
		Catalog.settle();
		View retry = liveTab(home).getView().findViewById(R.id.btn_default);
		assertEquals(View.VISIBLE, retry.getVisibility());
		Catalog.serve(Catalog.sample());
		// the answer to a home left while it loads is dropped
		liveTab(left.get()).getView().findViewById(R.id.btn_default).performClick();
		// left is destroyed before settle(), so its retry answer arrives after destroy; the test
		// passes only if that answer throws nothing.
		left.destroy();
		retry.performClick();
		Catalog.settle();
		assertEquals(ALL, grid(child(child(liveTab(home), 0), 0)).toString());

		// With the catalog down again, a fresh home fills its grid from the cache written by the
		// retry, and the retry button stays hidden.
		Catalog.down();
		home = Home.open("callapp:zhibo");
		Catalog.settle();
		assertEquals(View.GONE, liveTab(home).getView().findViewById(R.id.btn_default).getVisibility());
		assertEquals(ALL, grid(child(child(liveTab(home), 0), 0)).toString());
	}

	@Test
	public void pullRefreshesAndWithoutNetworkToastsAndStops() throws Exception {
		Catalog.serve(Catalog.sample());
		MainActivity home = Home.open("callapp:zhibo");
		Catalog.settle();
		Fragment page = child(child(liveTab(home), 0), 0);
		// Only the first channel is renamed, so after the pull the new name shows up in the first
		// slot of the same page.
		Catalog.serve(Catalog.sample().replace("综合频道", "新闻频道"));
		Home.pull(page);
		Catalog.settle();
		assertEquals(ALL.replace("综合频道", "新闻频道"), grid(page).toString());
		// a refresh that no longer holds the tab's category offers a retry
		Catalog.serve("{\"live\": [{\"name\": \"电视\"}]}");
		// Index 2 is the radio category. The new answer holds only a TV category with no channels,
		// so this tab's category is missing from it.
		Fragment radio = child(child(liveTab(home), 0), 2);
		Home.pull(radio);
		Catalog.settle();
		assertEquals(View.VISIBLE, radio.getView().findViewById(R.id.btn_default).getVisibility());
		assertFalse(((SwipeRefreshLayout) radio.getView().findViewById(R.id.swipe_container)).isRefreshing());

		// With no active network, the pull shows the no_net toast and stops the spinner without a
		// settle() call, because no request is made.
		ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Home.pull(page);
		assertEquals(home.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
		assertFalse(((SwipeRefreshLayout) page.getView().findViewById(R.id.swipe_container)).isRefreshing());
	}

	@Test
	public void liveScreenShowsTheSameDataRetriesShortAnswersAndGoesBack() throws Exception {
		// An empty live array is still cached as "[]", but with no categories the screen shows
		// img_error.
		Catalog.serve("{\"live\": []}");
		Zhibo_Activity screen = Robolectric.buildActivity(Zhibo_Activity.class).setup().get();
		Catalog.settle();
		assertEquals("[]", cache(screen));
		View error = screen.findViewById(R.id.img_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		Catalog.serve(Catalog.sample());
		// Clicking the error image fetches again, and the same three tabs appear as in the home.
		error.performClick();
		Catalog.settle();
		assertEquals(Arrays.asList("全部", "电视", "广播"), tabs(screen.getWindow().getDecorView()));
		Fragment all = screen.getSupportFragmentManager().getFragments().get(0);
		assertEquals(ALL, grid(all).toString());
		assertEquals("直播", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());

		// With the catalog down, a new screen builds its three tabs from the cache left by the
		// last fetch.
		Catalog.down();
		screen = Robolectric.buildActivity(Zhibo_Activity.class).setup().get();
		Catalog.settle();
		assertEquals(3, tabs(screen.getWindow().getDecorView()).size());
		// A cached list whose only category is an empty object gives the next screen the error
		// view.
		screen.getSharedPreferences("user", 0).edit().putString("zhibo_all", "[{}]").commit();
		screen = Robolectric.buildActivity(Zhibo_Activity.class).setup().get();
		Catalog.settle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.img_error).getVisibility());

		// an answer that does not parse, then the same text replayed from the cache
		Catalog.serve("{\"live\": [{\"name\": \"电视\", \"channelList\": [1]}]}");
		// In the first pass the answer is fetched and cached even though it does not parse;
		// Catalog.down() then makes the second pass replay the same text from the cache, with the
		// same error and the progress view hidden.
		for (int i = 0; i < 2; i++) {
			screen = Robolectric.buildActivity(Zhibo_Activity.class).setup().get();
			Catalog.settle();
			assertTrue(cache(screen).endsWith("[1]}]"));
			assertEquals(View.VISIBLE, screen.findViewById(R.id.img_error).getVisibility());
			assertEquals(View.GONE, screen.findViewById(R.id.public_pro_relative).getVisibility());
			Catalog.down();
		}
	}
}
