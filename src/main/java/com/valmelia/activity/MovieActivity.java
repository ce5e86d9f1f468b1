/*
 * Plays the on-demand video stored in the static dianbo_fragment4.movieInfo and shows its name as
 * the title. Nothing is read from the intent, so that field must be set before this activity
 * starts.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import com.valmelia.bean.MovieInfo;
import com.valmelia.fragment.dianbo_fragment4;
import com.valmelia.wsdj.R;

/**
 * 点播播放：播放列表中点击的视频
 */
public class MovieActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		MovieInfo info = dianbo_fragment4.movieInfo;
		((TextView) findViewById(R.id.title)).setText(info.getName());
		VideoView video = (VideoView) findViewById(R.id.video);
		// The video url is parsed as a URI and playback starts immediately.
		video.setVideoURI(Uri.parse(info.getUrl()));
		video.start();
	}
}
