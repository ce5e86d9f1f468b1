package com.valmelia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.valmelia.activity.MainActivity;
import com.valmelia.activity.WelActivity;
import com.valmelia.wsdj.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: the sample catalog on a local port, the app from its launcher intent, a tap
 * on the skip control, then each home tab's label and page. Surefire's own run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Catalog.serve(Catalog.sample());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.valmelia.wsdj");
		WelActivity wel = (WelActivity) Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(WelActivity.class), launch).setup().get();
		Catalog.waitFor(() -> wel.findViewById(R.id.time_lin).isShown());
		wel.findViewById(R.id.time_lin).performClick();
		Catalog.settle();
		MainActivity home = Robolectric.buildActivity(MainActivity.class,
				shadowOf(wel).getNextStartedActivity()).setup().get();
		Catalog.settle();
		List<String> tabs = Home.tabs(home.getWindow().getDecorView());
		for (int i = 0; i < tabs.size(); i++) {
			Fragment page = home.getSupportFragmentManager().getFragments().get(i);
			System.out.println(tabs.get(i) + "\t" + page.getClass().getName());
		}
		Catalog.down();
	}
}
