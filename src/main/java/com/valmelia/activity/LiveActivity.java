/*
 * Plays one live channel chosen by the "tab_position" and "position" extras. The channel is read
 * from static lists held by Zhibo_fragment3, so those lists must be filled before this activity
 * starts.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import com.valmelia.bean.Liveiteminfo;
import com.valmelia.fragment.Zhibo_fragment3;
import com.valmelia.wsdj.R;

/**
 * 直播播放：tab_position为0时取全部频道，否则取对应分类的频道
 */
public class LiveActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		int tab_position = getIntent().getIntExtra("tab_position", 0);
		int position = getIntent().getIntExtra("position", 0);
		Liveiteminfo info;
		// Tab 0 indexes the all-channels list. Tab n uses category n-1, so tab_position 2 with
		// position 3 plays channel 3 of category 1.
		if (tab_position == 0) {
			info = Zhibo_fragment3.getmListall.get(position);
		} else {
			info = Zhibo_fragment3.arrayList_dianshiju.get(tab_position - 1)
					.getChannelList().get(position);
		}
		((TextView) findViewById(R.id.title)).setText(info.getName());
		VideoView video = (VideoView) findViewById(R.id.video);
		// The channel url is parsed as a URI and playback starts at once.
		video.setVideoURI(Uri.parse(info.getUrl()));
		video.start();
	}
}
