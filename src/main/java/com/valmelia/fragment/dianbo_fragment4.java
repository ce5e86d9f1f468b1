/*
 * Shows a two-column grid of movie entries for one channel tab, fetched by POST from Myurl.movie
 * with an id appended and then filtered by channel. The creation arguments give the tab position,
 * a sub-position and that id. initFindViewById reads the tab's cached response from the "user"
 * preferences and calls lazyLoad, which either requests fresh data or parses the cache once the
 * fragment is prepared and visible. request writes changed responses back to that cache, and both
 * paths end in get_parse, which builds the filtered list and binds it to MyAdpter. Tapping an item
 * stores it in the static movieInfo before MovieActivity starts.
 */
package com.valmelia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.activity.MovieActivity;
import com.valmelia.adapter.MyAdpter;
import com.valmelia.bean.DianboInfo;
import com.valmelia.bean.MovieInfo;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.WebUtils;
import com.valmelia.wsdj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class dianbo_fragment4 extends BaseFragment {

	/**
	 * Bundle keys for the creation arguments; ARG_POSITION is written only by the three-argument
	 * newInstance, so the two-argument form leaves native_position at the Bundle.getInt default of
	 * 0.
	 */
	private static final String TAB_POSITION = "tab_position";
	private static final String ARG_POSITION = "position";
	private static final String MY_ID = "id";
	
	/**
	 * Prefix for the cache key; the tab position is appended, so tab 3 is cached under
	 * dianbo_content3 in the "user" preferences file.
	 */
	private static final String CONTENT_PREFERENCE = "dianbo_content";
	
	/**
	 * Becomes true once the views are bound; until then lazyLoad returns without doing anything.
	 */
	private boolean isPrepared;
	
	private int tab_postion=124;
	
	Context context = null;
	
	WebUtils utils = new WebUtils();
	/**
	 * The full parsed response; get_parse filters it into arrayList_dianshiju2, which is the list
	 * the grid adapter and the item click both index.
	 */
	protected ArrayList<MovieInfo> arrayList_dianshiju;
	protected ArrayList<MovieInfo> arrayList_dianshiju2;
	GridView Curstom_dianshiju;
	protected DianboInfo dianboInfo;
	
	BitmapUtils bitmapUtils;
	private RelativeLayout lin_progress1;
	
	private SwipeRefreshLayout swipeLayout_dianying;

	int tab_position;
	
	int native_position;
	
	private ImageView btn_default1;
	
	 View view;
	 
	 String my_id;
	 
	   /**
	    * Cached response read in initFindViewById, or an empty string when nothing is cached;
	    * request only compares new results against it and does not update it.
	    */
	   String get_prefer;
	   
	   int myposition=0;
	 /**
	  * Set after the first lazyLoad so that later visibility changes do not reload; the retry
	  * button and swipe refresh still call request directly.
	  */
	 boolean is_has =false;
	
	public static boolean is_news = false;
	ImageView back;
	/**
	 * Static hand-off of the tapped item to MovieActivity, set just before that activity starts.
	 */
	public static MovieInfo movieInfo;
	
	List<Integer> list ;
	
	/**
	 * Used when the tab has no sub-position; native_position then reads as 0, which request-first
	 * loading and unfiltered display treat as the default.
	 */
	public static dianbo_fragment4 newInstance(int position,String id) {
		dianbo_fragment4 f = new dianbo_fragment4();
		Bundle b = new Bundle();
		b.putInt(TAB_POSITION, position);
		b.putString(MY_ID, id);
		f.setArguments(b);
		return f;
	}
	public static dianbo_fragment4 newInstance(int position,int tab_position,String id) {
		dianbo_fragment4 f = new dianbo_fragment4();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putInt(TAB_POSITION, tab_position);
		b.putString(MY_ID, id);
		f.setArguments(b);
		return f;
	}


	/**
	 * Reads the arguments before super.onCreate; without arguments it uses tab 0, sub-position 0
	 * and an empty id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		
		tab_position = args != null ? args.getInt(TAB_POSITION) : 0;
		native_position = args != null ? args.getInt(ARG_POSITION) : 0;
		 my_id = args != null ? args.getString(MY_ID) : "";
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Shows the progress overlay and the grid, hides the retry button, then POSTs asynchronously.
	 * Each callback first checks context, which onDestroy clears, so views are not touched after
	 * destroy.
	 */
	public void request(){
		HttpUtils http = new HttpUtils();
		lin_progress1.setVisibility(View.VISIBLE);
		btn_default1.setVisibility(View.GONE);
		Curstom_dianshiju.setVisibility(View.VISIBLE);
		http.send(HttpRequest.HttpMethod.POST,
                Myurl.movie+my_id,
                new RequestCallBack<String>() {
                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        System.out.println(current + "/" + total);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    	// On failure the cached string is parsed instead; any JSONException from
                    	// parsing is only printed, and the progress overlay and refresh spinner
                    	// are already hidden.
                    	if(context!=null){
                    		lin_progress1.setVisibility(View.GONE);
                    		swipeLayout_dianying.setRefreshing(false);
							try {
								// fall back to the cached content
								arrayList_dianshiju = MyParse.Parser_channel2(get_prefer);
								get_parse();
							} catch (JSONException e) {
								e.printStackTrace();
							}
                    	}
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                    	try {
                    		if(context!=null){
                    			SharedPreferences preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                    			Log.v("ceshi1", "result:"+responseInfo.result);
                    				swipeLayout_dianying.setRefreshing(false);
                    				// Rewrites the cache only when the body differs from the value
                    				// read at startup; because get_prefer is not refreshed, later
                    				// responses are still compared with that original value.
                    				if(!get_prefer.equals(responseInfo.result)){
                    					SharedPreferences.Editor editor = preferences.edit();
                    					editor.putString(CONTENT_PREFERENCE + tab_position, responseInfo.result);
                    					editor.commit();
                                    }
                                
                    				arrayList_dianshiju = MyParse.Parser_channel2(responseInfo.result);
                    				get_parse();
                    		}
						} catch (JSONException e) {
							e.printStackTrace();
						}
                    }
                });
		
	}
    /**
     * Reuses the view inflated the first time, detaching it from its previous parent, because a
     * view can be attached to only one parent at a time.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }else {
		view = inflater.inflate(R.layout.zhibo_item_activity, null);}
        return view;
    }
	@Override
	protected void initFindViewById(View view) {
		// Besides giving access to the activity, context acts as the liveness flag that the
		// request callbacks test.
		context = getActivity();
		
		  Curstom_dianshiju = (GridView) view.findViewById(R.id.Curstom_gridview);
		  Curstom_dianshiju.setNumColumns(2);
		  lin_progress1 = (RelativeLayout) view.findViewById(R.id.public_pro_relative);
		  btn_default1 = (ImageView) view.findViewById(R.id.btn_default);
		  swipeLayout_dianying=  (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		  SharedPreferences preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		   // Must be read before lazyLoad below, which decides between the cache and the network
		   // based on this value.
		   get_prefer = preferences.getString(CONTENT_PREFERENCE+tab_position, "");
		  
		// Set before lazyLoad so that its first guard can pass.
		isPrepared = true;
		
		
		lazyLoad();
	}

	
	@Override
	public void initData() {
		bitmapUtils = new BitmapUtils(getActivity());

		// The retry button refetches without a connectivity check, unlike swipe refresh.
		btn_default1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	request();
            }
        });

		Curstom_dianshiju.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(getActivity(), MovieActivity.class);
				
				// Indexes the filtered list because the adapter was built from it, so grid
				// positions match its entries.
				movieInfo = arrayList_dianshiju2.get(position);
				
				startActivity(it);
			}
		});
		
		swipeLayout_dianying.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Only hits the network when connected; otherwise it shows a toast and stops the
				// spinner right away so it does not spin forever.
				if(utils.isNetworkConnected(getActivity()))
				{
					request();
				}
				else
				{
					Toast.makeText(getActivity(), R.string.no_net, Toast.LENGTH_SHORT).show();
					swipeLayout_dianying.setRefreshing(false);
				}
			}
		});

	
		
		swipeLayout_dianying.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, 
				R.color.holo_orange_light, R.color.holo_red_light);
	}
	@Override
	 protected void lazyLoad() {
		  if (!isPrepared || !isVisible) {
	            return;
	        }
		  if(is_has==true){
			  Log.v("ceshi", "不更新数据");
		  }else{
				if(native_position==0){
					request();
				}else{
					try {
						if(get_prefer.equals("")||get_prefer.length()==0){
							request();
						}else{
							arrayList_dianshiju = MyParse.Parser_channel2(get_prefer);
							get_parse();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			  Log.v("ceshi", "更新数据");
			  is_has=true;
		  }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The request callbacks check context, so an answer arriving after destroy is dropped.
		context = null;
	}
	
	
	/**
	 * Filters arrayList_dianshiju into arrayList_dianshiju2 by channel id, using
	 * dianbo_fragment2.arr.get(tab_position) as the tab's channel list. An item is added once for
	 * each of its channel entries that matches, so an item that lists the same id twice appears
	 * twice.
	 */
	public void get_parse(){
		arrayList_dianshiju2 = new ArrayList<MovieInfo>();
		// An empty parse result hides the overlay and shows the grid without setting a new
		// adapter, so whatever adapter was set before stays in place.
		if(arrayList_dianshiju.size() == 0){
			lin_progress1.setVisibility(View.GONE);
			btn_default1.setVisibility(View.GONE);
			Curstom_dianshiju.setVisibility(View.VISIBLE);
		}else{
			// keep only the items belonging to the selected channel
			if(dianbo_fragment2.arr.get(tab_position).getChannelList().size() == 0){
				arrayList_dianshiju2 = arrayList_dianshiju;
			}else if(dianbo_fragment2.arr.get(tab_position).getChannelList().size() ==1){
				if(dianbo_fragment2.arr!=null){
					for(int i=0;i<arrayList_dianshiju.size();i++){
			    		 if(arrayList_dianshiju.get(i).getChannelList().size() !=0){
			    			 for(int j=0;j<arrayList_dianshiju.get(i).getChannelList().size();j++){
			    				 if(dianbo_fragment2.arr.get(tab_position).getChannelList().get(native_position).getId().equals(arrayList_dianshiju.get(i).getChannelList().get(j).getId())){
			    					 arrayList_dianshiju2.add(arrayList_dianshiju.get(i));
			    				 }else{
			    					 Log.v("dianbo","干掉"+dianbo_fragment2.arr.get(tab_position).getChannelList().get(native_position).getId()+">?>>>>"+arrayList_dianshiju.get(i).getName()+"id"+arrayList_dianshiju.get(i).getChannelList().get(j).getId());
			    				 }
			    			 }
			    		 }
			    	 }
				}
			}else{
				// With two or more channels, sub-position 0 is unfiltered and sub-position n
				// matches channel n-1; for example, native_position 2 selects the channel at index
				// 1.
				if(native_position==0){
					arrayList_dianshiju2 = arrayList_dianshiju;
				}else{
					if(dianbo_fragment2.arr!=null){
						for(int i=0;i<arrayList_dianshiju.size();i++){
				    		 if(arrayList_dianshiju.get(i).getChannelList().size() !=0){
				    			 for(int j=0;j<arrayList_dianshiju.get(i).getChannelList().size();j++){
				    				 if(dianbo_fragment2.arr.get(tab_position).getChannelList().get(native_position-1).getId().equals(arrayList_dianshiju.get(i).getChannelList().get(j).getId())){
				    					 arrayList_dianshiju2.add(arrayList_dianshiju.get(i));
				    				 }else{
				    					 Log.v("dianbo","干掉"+dianbo_fragment2.arr.get(tab_position).getChannelList().get(native_position-1).getId()+">?>>>>"+arrayList_dianshiju.get(i).getName()+"id"+arrayList_dianshiju.get(i).getChannelList().get(j).getId());
				    				 }
				    			 }
				    		 }
				    	 }
					}
				}
			}
			
			// Stops the swipe spinner here because this branch is reached from the cache path as
			// well as from the network callbacks.
			swipeLayout_dianying.setRefreshing(false);
			
			MyAdpter adpter = new MyAdpter(arrayList_dianshiju2, getActivity());
			Curstom_dianshiju.setAdapter(adpter);
			
			lin_progress1.setVisibility(View.GONE);
			btn_default1.setVisibility(View.GONE);
			Curstom_dianshiju.setVisibility(View.VISIBLE);
		}
	}

	
}
