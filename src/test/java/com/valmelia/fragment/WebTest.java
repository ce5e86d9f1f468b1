/*
 * Robolectric tests of the web tab that a home opened with a URL shows. They check that the page
 * loads with JavaScript and an "android" AndroidJSInterface, that it reloads on a pull and from
 * the fault view, and how the tab's WebViewClient routes tapped links. open() asks the client to
 * take over a link, then returns the URL a started WebActivity loads, or null when nothing starts.
 * The sign-in case shows that the result depends on the phone set on the JS interface.
 */
package com.valmelia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valmelia.Home;
import com.valmelia.activity.CaptureActivity;
import com.valmelia.activity.MainActivity;
import com.valmelia.activity.WebActivity;
import com.valmelia.web.AndroidJSInterface;
import com.valmelia.wsdj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
	/**
	 * The tab's own URL; a link to it reloads the tab instead of opening a new page.
	 */
	private static final String PAGE = "http://a.test/page";

	private static Fragment tab(MainActivity home) {
		return home.getSupportFragmentManager().getFragments().get(0);
	}

	private static WebView web(MainActivity home) {
		return (WebView) tab(home).getView().findViewById(R.id.web1);
	}

	/** The URL WebActivity shows after a tap on link, or null when none opens. */
	private static String open(MainActivity home, String link) {
		// Every link tested here must be taken over by the client, so loading never falls through
		// to the WebView.
		assertTrue(shadowOf(web(home)).getWebViewClient().shouldOverrideUrlLoading(web(home), link));
		Intent next = shadowOf(home).getNextStartedActivity();
		// A null intent means the client handled the link in place or refused it.
		if (next == null) {
			return null;
		}
		WebActivity page = Robolectric.buildActivity(WebActivity.class, next).setup().get();
		// WebActivity's WebView is the first child of the content view.
		ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
		return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void webTabLoadsItsPageAndReloadsOnPullAndOnTheFaultView() throws Exception {
		MainActivity home = Home.open(PAGE);
		WebView web = web(home);
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(shadowOf(web).getJavascriptInterface("android") instanceof AndroidJSInterface);

		// Loading blank first shows that the pull loads PAGE again instead of reloading whatever
		// is current.
		web.loadUrl("about:blank");
		Home.pull(tab(home));
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

		View fault = tab(home).getView().findViewById(R.id.Rel_fault);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Error -2 for PAGE shows the fault view, a click on it loads PAGE again, and
		// onPageStarted hides the view.
		client.onReceivedError(web, -2, "no host", PAGE);
		assertEquals(View.VISIBLE, fault.getVisibility());
		fault.performClick();
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		client.onPageStarted(web, PAGE, null);
		assertEquals(View.GONE, fault.getVisibility());

		// With an empty URL the fault view is shown at once and nothing is loaded.
		home = Home.open("");
		assertEquals(View.VISIBLE, tab(home).getView().findViewById(R.id.Rel_fault).getVisibility());
		assertNull(shadowOf(web(home)).getLastLoadedUrl());
	}

	@Test
	public void linksOpenPagesReloadTheTabOrSignIn() throws Exception {
		MainActivity home = Home.open(PAGE);
		// onapp=yes is appended with "?" when the link has no query and with "&" when it has one,
		// as in id=1&onapp=yes.
		assertEquals("http://a.test/next?onapp=yes", open(home, "http://a.test/next"));
		assertEquals("http://a.test/next?id=1&onapp=yes", open(home, "http://a.test/next?id=1"));
		web(home).loadUrl("about:blank");
		// After the blank load, a link to PAGE starts nothing and reloads the tab; callapp links
		// also start nothing and leave the tab's URL as it was.
		assertNull(open(home, PAGE));
		assertEquals(PAGE, shadowOf(web(home)).getLastLoadedUrl());
		assertNull(open(home, "callapp:zhibo"));
		assertNull(open(home, "callapp:dianbo"));
		assertEquals(PAGE, shadowOf(web(home)).getLastLoadedUrl());

		// Without a phone, the Callsm link shows the toast checked below; once setPhone() is
		// called, the same link starts CaptureActivity with the phone as an extra.
		assertNull(open(home, "http://a.test/Callsm"));
		assertEquals("请用帐号登录才能签到", ShadowToast.getTextOfLatestToast());
		((AndroidJSInterface) shadowOf(web(home)).getJavascriptInterface("android")).setPhone("13800000000");
		shadowOf(web(home)).getWebViewClient().shouldOverrideUrlLoading(web(home), "http://a.test/Callsm");
		Intent scan = shadowOf(home).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("13800000000", scan.getStringExtra("phone"));
	}
}
