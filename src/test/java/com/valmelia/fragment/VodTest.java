/*
 * Robolectric tests of the on-demand tab, reached through a home opened on "callapp:dianbo". Each
 * test serves CATALOG, or takes the catalog down, opens a home, and calls Catalog.settle(). It
 * then reads the type tabs, the sub-channel tabs and the video grids through the Home helpers. The
 * tests also check that a tapped video opens in MovieActivity, and which lists the "user"
 * preferences keep so that a later home can show them while the catalog is down.
 */
package com.valmelia.fragment;

import static com.valmelia.Home.child;
import static com.valmelia.Home.grid;
import static com.valmelia.Home.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.valmelia.Catalog;
import com.valmelia.Home;
import com.valmelia.activity.MainActivity;
import com.valmelia.activity.MovieActivity;
import com.valmelia.wsdj.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VodTest {
	// three types: none, two and one sub-channel; 302 belongs to no sub-channel of its type
	private static final String CATALOG = "{\"types\": ["
			+ "{\"id\": \"10\", \"name\": \"新闻\", \"channelList\": []},"
			+ "{\"id\": \"20\", \"name\": \"专题\", \"channelList\": [{\"id\": \"21\", \"name\": \"文化\"}, {\"id\": \"22\", \"name\": \"旅游\"}]},"
			+ "{\"id\": \"30\", \"name\": \"体育\", \"channelList\": [{\"id\": \"31\", \"name\": \"足球\"}]}],"
			+ "\"videos\": ["
			+ "{\"typeid\": \"10\", \"name\": \"今日新闻\", \"url\": \"http://v/101.mp4\"},"
			+ "{\"typeid\": \"20\", \"name\": \"文化讲座\", \"url\": \"http://v/201.mp4\", \"channelList\": [{\"id\": \"21\"}]},"
			+ "{\"typeid\": \"20\", \"name\": \"旅游指南\", \"url\": \"http://v/202.mp4\", \"channelList\": [{\"id\": \"22\"}]},"
			+ "{\"typeid\": \"30\", \"name\": \"足球赛\", \"url\": \"http://v/301.mp4\", \"channelList\": [{\"id\": \"31\"}]},"
			+ "{\"typeid\": \"30\", \"name\": \"篮球赛\", \"url\": \"http://v/302.mp4\", \"channelList\": [{\"id\": \"32\"}]}]}";

	/**
	 * The first child of the home's first fragment holds one tab per video type, in catalog order.
	 */
	private static Fragment types(MainActivity home) {
		return child(home.getSupportFragmentManager().getFragments().get(0), 0);
	}

	@Test
	public void vodTabShowsTypesAndVideosAndAVideoPlays() throws Exception {
		Catalog.serve(CATALOG);
		MainActivity home = Home.open("callapp:dianbo");
		Catalog.settle();
		// The cached tab list includes sub-channel names, such as the single sub-channel of type
		// 30.
		assertTrue(home.getSharedPreferences("user", 0).getString("dianbo_tab", "").contains("足球"));
		Fragment types = types(home);
		assertEquals(Arrays.asList("新闻", "专题", "体育"), tabs(types.getView()));
		// Type 10 has no sub-channels, so its first child lists its one video directly.
		assertEquals(Arrays.asList("今日新闻"), grid(child(types, 0)));

		// The tap starts MovieActivity; it is built from the next started intent so its title and
		// video URI can be checked.
		Home.tap(child(types, 0), 0);
		MovieActivity movie = Robolectric.buildActivity(MovieActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("今日新闻", ((TextView) movie.findViewById(R.id.title)).getText().toString());
		assertEquals("http://v/101.mp4", shadowOf((VideoView) movie.findViewById(R.id.video)).getVideoURIString());
	}

	@Test
	public void subChannelTabsListOnlyTheirOwnTypesVideos() throws Exception {
		Catalog.serve(CATALOG);
		MainActivity home = Home.open("callapp:dianbo");
		Catalog.settle();
		// topic is type 20 at index 1 and sport is type 30 at index 2.
		Fragment topic = child(types(home), 1);
		Fragment sport = child(types(home), 2);
		// A type with two sub-channels gets an "all" tab first; a type with one sub-channel gets
		// only that tab.
		assertEquals(Arrays.asList("全部", "文化", "旅游"), tabs(topic.getView()));
		assertEquals(Arrays.asList("足球"), tabs(sport.getView()));
		// Video 302 is left out of sport's only tab because its channel 32 is not in type 30's
		// channelList.
		assertEquals(Arrays.asList("文化讲座", "旅游指南"), grid(child(topic, 0)));
		assertEquals(Arrays.asList("足球赛"), grid(child(sport, 0)));
		// Selecting tab 2 loads that sub-channel's grid after settle(), and it lists only video
		// 202.
		Home.select(topic.getView(), 2);
		Catalog.settle();
		assertEquals(Arrays.asList("旅游指南"), grid(child(topic, 2)));
	}

	@Test
	public void listsAreCachedPerTypeAndRetryAndRefreshFetchAgain() throws Exception {
		Catalog.down();
		MainActivity home = Home.open("callapp:dianbo");
		Catalog.settle();
		View retry = home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_default);
		assertEquals(View.VISIBLE, retry.getVisibility());
		Catalog.serve(CATALOG);
		retry.performClick();
		Catalog.settle();
		// The key ending in 1 holds a type-20 video, which matches the type at index 1.
		assertTrue(home.getSharedPreferences("user", 0).getString("dianbo_content1", "").contains("旅游指南"));

		// With the catalog down, the tabs and the topic grid come from the cache, and the first
		// fragment's second child view, the progress view, is gone.
		Catalog.down();
		home = Home.open("callapp:dianbo");
		Catalog.settle();
		assertEquals(Arrays.asList("新闻", "专题", "体育"), tabs(types(home).getView()));
		assertEquals(Arrays.asList("文化讲座", "旅游指南"), grid(child(child(types(home), 1), 0)));
		View progress = ((ViewGroup) home.getSupportFragmentManager().getFragments().get(0).getView()).getChildAt(1);
		assertEquals(View.GONE, progress.getVisibility());

		// Renaming the news video and pulling the first type tab shows that the pull fetches again
		// instead of reading the cache.
		Catalog.serve(CATALOG.replace("今日新闻", "晚间新闻"));
		Home.pull(child(types(home), 0));
		Catalog.settle();
		assertEquals(Arrays.asList("晚间新闻"), grid(child(types(home), 0)));

		// the answer to a home left while a list loads is dropped
		ActivityController<MainActivity> left = Home.start("callapp:dianbo");
		// left is loaded fully first; then it is destroyed with its pull still pending, and the
		// test passes only if the late answer throws nothing.
		Catalog.settle();
		Home.pull(child(types(left.get()), 0));
		left.destroy();
		Catalog.settle();
	}
}
