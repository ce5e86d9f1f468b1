/*
 * Grid adapter for on-demand videos. It reuses ArrayAdapter's simple_list_item_1 row and shows
 * each video's name.
 */
package com.valmelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valmelia.bean.MovieInfo;

import java.util.ArrayList;

/**
 * 点播视频网格，每格显示视频名
 */
public class MyAdpter extends ArrayAdapter<MovieInfo> {

	public MyAdpter(ArrayList<MovieInfo> list, Context context) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass recycles convertView and sets the toString text, which is then replaced
		// by getName.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		return view;
	}
}
