/*
 * Turns the server's JSON array responses into bean lists, with one static parser per response
 * kind. Each parser walks the top-level array and, where the kind has channels, each element's
 * channelList. optString yields "" for absent keys, and channelArray substitutes an empty array.
 * As a result, only text that is not a JSON array, or an element that is not an object, raises
 * JSONException.
 */
package com.valmelia.parse;

import com.valmelia.bean.ChannelSunSun;
import com.valmelia.bean.DianboInfo;
import com.valmelia.bean.LiveInfo;
import com.valmelia.bean.Liveiteminfo;
import com.valmelia.bean.MainInfo;
import com.valmelia.bean.MovieInfo;
import com.valmelia.bean.channelList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回的JSON数组，缺少的字段按""处理
 */
public class MyParse {

	// 首页模块
	public static ArrayList<MainInfo> Parser(String result) throws JSONException {
		// Throws JSONException when the text is not a JSON array, for example a JSON object.
		JSONArray array = new JSONArray(result);
		ArrayList<MainInfo> list = new ArrayList<MainInfo>();
		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws if an element is a string or number instead of an object.
			JSONObject object = array.getJSONObject(i);
			MainInfo info = new MainInfo();
			// For {"v1":"0","mdtpyename":"新闻","urladr":"x"} the result has v1 "0", mdtpyename
			// "新闻", uRLADR "x", and "" for v2 and mdico.
			info.setV1(object.optString("v1"));
			info.setV2(object.optString("v2"));
			info.setMdico(object.optString("mdico"));
			info.setMdtpyename(object.optString("mdtpyename"));
			info.setuRLADR(object.optString("urladr"));
			list.add(info);
		}
		return list;
	}

	// 直播分类和频道
	public static ArrayList<LiveInfo> Parser_zhibo(String result) throws JSONException {
		JSONArray array = new JSONArray(result);
		ArrayList<LiveInfo> list = new ArrayList<LiveInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			LiveInfo info = new LiveInfo();
			info.setName(object.optString("name"));
			ArrayList<Liveiteminfo> channels = new ArrayList<Liveiteminfo>();
			// A category without channelList still gets added, with an empty channel list.
			JSONArray channelArray = channelArray(object);
			for (int j = 0; j < channelArray.length(); j++) {
				JSONObject channel = channelArray.getJSONObject(j);
				Liveiteminfo item = new Liveiteminfo();
				item.setChaId(channel.optString("chaId"));
				item.setName(channel.optString("name"));
				item.setDescription(channel.optString("description"));
				item.setUrl(channel.optString("url"));
				item.setPath(channel.optString("path"));
				item.setItemVo(channel.optString("itemVo"));
				channels.add(item);
			}
			// Every category gets a non-null list, which LiveActivity indexes directly.
			info.setChannelList(channels);
			list.add(info);
		}
		return list;
	}

	// 点播类型和子频道
	public static ArrayList<DianboInfo> Parser_dianbo_top(String result) throws JSONException {
		JSONArray array = new JSONArray(result);
		ArrayList<DianboInfo> list = new ArrayList<DianboInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			DianboInfo info = new DianboInfo();
			info.setId(object.optString("id"));
			info.setName(object.optString("name"));
			ArrayList<ChannelSunSun> channels = new ArrayList<ChannelSunSun>();
			// Same fallback: a type with no sub-channels gets an empty list.
			JSONArray channelArray = channelArray(object);
			for (int j = 0; j < channelArray.length(); j++) {
				JSONObject channel = channelArray.getJSONObject(j);
				ChannelSunSun sun = new ChannelSunSun();
				sun.setId(channel.optString("id"));
				sun.setName(channel.optString("name"));
				channels.add(sun);
			}
			info.setChannelList(channels);
			list.add(info);
		}
		return list;
	}

	// 点播视频
	public static ArrayList<MovieInfo> Parser_channel2(String result) throws JSONException {
		JSONArray array = new JSONArray(result);
		ArrayList<MovieInfo> list = new ArrayList<MovieInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			MovieInfo info = new MovieInfo();
			info.setId(object.optString("id"));
			info.setName(object.optString("name"));
			info.setUrl(object.optString("url"));
			ArrayList<channelList> channels = new ArrayList<channelList>();
			// Only each entry's id is kept; other keys in the entries are ignored.
			JSONArray channelArray = channelArray(object);
			for (int j = 0; j < channelArray.length(); j++) {
				channelList channel = new channelList();
				channel.setId(channelArray.getJSONObject(j).optString("id"));
				channels.add(channel);
			}
			info.setChannelList(channels);
			list.add(info);
		}
		return list;
	}

	// 没有channelList时当作空数组
	private static JSONArray channelArray(JSONObject object) {
		// optJSONArray returns null both when the key is absent and when its value is not an
		// array; both cases become an empty array.
		JSONArray channelArray = object.optJSONArray("channelList");
		return channelArray != null ? channelArray : new JSONArray();
	}
}
