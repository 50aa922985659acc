/*
 * Shows one of three member lists, chosen by the position argument, in a pull-to-refresh list with
 * paging. loadData builds a request for the list's endpoint and page number.
 * MyClientFragmentResponseListener passes successful replies to showResult, which either appends a
 * page or replaces everything after a refresh. The page counter, the noMoreData flag and the items
 * list are shared by these listeners and the adapter. A handler message from each response or
 * error ends the pull-refresh animation.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.CommonRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.BaseFragment;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.LoadingIndicator;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class MyClientFragment extends BaseFragment {

	/**
	 * Endpoint per list, indexed by position; it must line up with the TYPE_ constants below.
	 */
	private final static String[] snsTypes = { ApiEndpoints.QUERY_MCHAT_CUSTOMER, ApiEndpoints.QUERY_DIST_CUSTOMER_BY_MCHAT, ApiEndpoints.QUERY_APPROVED_LIST };
	private static final String ARG_POSITION = "position";
	/**
	 * Values of position: the first list shows an examine badge, and the third sends user_id and
	 * shows phone numbers without a pay time.
	 */
	private static final int TYPE_FIRST = 0, TYPE_SECOND = 1, TYPE_THIRD = 2;
	
    private View rootView;
    private TextView personNum;
	private LinearLayout noDataPage;
	
	private ImageView loadingIcon;
	private LinearLayout loadingPage, refreshLayout, loadingLayout;
	LoadingIndicator loadingHelper;
	
    private Bitmap defaultAvatar;
    PullToRefreshListView refreshListView;
	private ListView listView;
	private FinalBitmap bitmapLoader;
	
    /**
     * Next page to request; loadData sends it and then increments it, and showResult steps it back
     * when a page comes back empty.
     */
    private int page = 1;
    boolean noMoreData = false; //数据已经全部加载(没有更多数据了)
    
    /**
     * Which list this fragment shows, read from the arguments in onActivityCreated.
     */
    private int position = 0;

	/**
	 * The position is passed through the arguments bundle so it can be read back in
	 * onActivityCreated.
	 */
	public static MyClientFragment newInstance(int position) {
		MyClientFragment fragment = new MyClientFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_POSITION, position);
		fragment.setArguments(bundle);
		return fragment;
	}
	
    /**用于停止下拉刷新和加载更多UI进度*/
	@SuppressLint("HandlerLeak")
	Handler handler = new MyClientFragmentHandler(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated view is kept in a field and reused, so the views and listeners are set up
		// once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.my_client_fragment, container, false);
			
			personNum = (TextView) rootView.findViewById(R.id.person_num);
			noDataPage = (LinearLayout) rootView.findViewById(R.id.no_data_page);
			
			loadingIcon = (ImageView) rootView.findViewById(R.id.loading_icon);
			loadingPage = (LinearLayout) rootView.findViewById(R.id.loading_page);
			refreshLayout = (LinearLayout) rootView.findViewById(R.id.refresh);
			loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading);
			loadingHelper = new LoadingIndicator(loadingPage, loadingIcon, loadingLayout, refreshLayout, getActivity());

			defaultAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.tjz_menu_head);
			
			refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
			refreshListView.setOnRefreshListener(new MyClientFragmentRefreshListener(MyClientFragment.this));
			refreshListView.setOnLastItemVisibleListener(new MyClientFragmentLastItemListener(MyClientFragment.this));
			listView = refreshListView.getRefreshableView();
	        registerForContextMenu(listView);

	        bitmapLoader = FinalBitmap.create(getActivity());
	        // Avatar images load on up to three threads.
	        bitmapLoader.configBitmapLoadThreadSize(3);
		}
		// A reused rootView may still be attached to an earlier container; it is removed there
		// before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null){
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be 0, 1 or 2, because it indexes snsTypes.
		position = getArguments().getInt(ARG_POSITION);
		loadData(false);
	}
	
	/**加载我的会员信息*/
	public void loadData(boolean refreshing){
		// The response listener remembers whether this call is a refresh, so showResult knows
		// whether to replace or append.
		CommonRequest request = new CommonRequest(new MyClientFragmentResponseListener(MyClientFragment.this, refreshing), new MyClientFragmentErrorListener(MyClientFragment.this));
		
		SharedPreferences settings = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		RequestParam requestParam = request.getRequestParam();
		Map requestParams = new HashMap();
		
		if (position == TYPE_THIRD) {
			// A missing stored id is sent as "0".
			requestParams.put("user_id", "" + settings.getLong("user_id", 0));
		}else {
			requestParams.put("mchat_id", "" + settings.getLong("mchat_id", 0));
		}
		
		// A refresh always restarts from the first page.
		if (refreshing) {
			page = 1;
		}
		// Post-increment: sending page 1 leaves page at 2, which is how showResult recognises a
		// reply to the first page.
		requestParams.put("page", "" + page++);
		requestParam.setSns(snsTypes[position]);
		requestParam.setParameter(requestParams);
		addRequest(request, true);
	}
	
	/**显示返回的结果*/
	@SuppressWarnings("unchecked")
	final void showResult(CommonResponse apiResponse, boolean flag) {

		Map map = (Map) apiResponse.getParameter();// 参数
		// The total count is updated before the dataset check, so it shows even when the reply has
		// no rows.
		personNum.setText("共 " + AppUtils.toStringSafe(map.get("sum")) + " 人");
		
		// An empty dataset returns here without touching page, noMoreData or the empty-data page.
		if (null == apiResponse.getDataset() || 0 >= apiResponse.getDataset().size()) {
			return;
		}
		
		BaseEntity entity = apiResponse.getDataset().get(0);
		List list = entity.getEntity();
		if (!flag) {
			// page is 2 only when the first page was just requested, so any rows left from before
			// are dropped before that page is added.
			if (page == 2 && items.size() > 0) {
				items.removeAll(items);
			}
			if (null != list && list.size() > 0) {
				noDataPage.setVisibility(View.GONE);
				items.addAll(list);
				// The adapter is created lazily on the first non-empty page; later pages only
				// notify it.
				if (null == adapter) {
					if (0 < items.size()) {
						adapter = new MyClientAdapter(getActivity(), R.layout.listview_item_my_client);
						listView.setAdapter(adapter);
					}
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				// An empty page undoes the increment from loadData, so the next load would ask for
				// the same page. noMoreData stops last-item loading until a refresh clears it.
				page--;

				if (items.size() <= 0) {
					noDataPage.setVisibility(View.VISIBLE);
				}
				noMoreData = true;
			}
		} else {
			// On refresh, an empty reply clears the list; items can only be non-empty after an
			// adapter was set, so adapter is not null there.
			if (null == list || list.size() <= 0) {
				if (items.size() > 0) {
					items.removeAll(items);
					adapter.notifyDataSetChanged();
				}
				noDataPage.setVisibility(View.VISIBLE);
			} else {
				noDataPage.setVisibility(View.GONE);
				// The field now points at the reply's list. The adapter reads items on every call,
				// so notifying it is enough to show the new rows.
				items = list;
				if (null == adapter) {
					adapter = new MyClientAdapter(getActivity(), R.layout.listview_item_my_client);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
    /**
     * Shared row data for the adapter; every row is a map read by key in getView.
     */
    private List<Map<String, ?>> items = new ArrayList<Map<String, ?>>();
    private MyClientAdapter adapter = null;
    
	/**
	 * Adapter over the fragment's items field instead of ArrayAdapter's own storage, so the count
	 * and rows follow whatever list items points to.
	 */
	public class MyClientAdapter extends ArrayAdapter<Object> {
		int layoutResId = 0;
		private Context context;

		public MyClientAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
			this.layoutResId = layoutResId;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}
		
        @Override
        public boolean areAllItemsEnabled() {
                return false;
        }

		@Override
		public Object getItem(int position) {
			// Returns the position, not the row map; rows are read from items directly.
			return position;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// The new holder is used only when a row is inflated; a recycled row replaces it with
			// the holder from its tag.
			ViewHolder holder = new ViewHolder();
			if (view == null) {
				view = LayoutInflater.from(context).inflate(layoutResId, null);
				holder.icon = (ImageView) view.findViewById(R.id.icon);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.payTime = (TextView) view.findViewById(R.id.pay_time);
				holder.phoneNum = (TextView) view.findViewById(R.id.phone_num);
				holder.dial = (LinearLayout) view.findViewById(R.id.dial);
				holder.examineFlag = (ImageView) view.findViewById(R.id.examine_flag);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			String photoUrl = AppUtils.toStringSafe(items.get(position).get("avatarUrl"));
			// An empty avatar URL is replaced with a fixed non-empty string before the loader is
			// called; the default bitmap serves as both loading and failure image.
			if (photoUrl.length() <= 0){
				photoUrl = "no image!";
			}
			
            bitmapLoader.display(holder.icon, photoUrl, defaultAvatar, defaultAvatar);
            
            holder.name.setText(AppUtils.toStringSafe(items.get(position).get("nick_name")));
            
			// The badge has three states: not investment-authorised, authorised but not passed
			// advanced, or both passed.
			if (MyClientFragment.this.position == TYPE_FIRST) {
				holder.examineFlag.setVisibility(View.VISIBLE);
				int isInvestmentAuth = AppUtils.toInt(items.get(position).get("is_investment_auth"));
				int isPassAdvanced = AppUtils.toInt(items.get(position).get("is_pass_advanced"));
				if (0 == isInvestmentAuth) {
					holder.examineFlag.setBackgroundResource(R.drawable.tjz_examine_state0);
				} else if (0 == isPassAdvanced) {
					holder.examineFlag.setBackgroundResource(R.drawable.tjz_examine_state1);
				} else {
					holder.examineFlag.setBackgroundResource(R.drawable.tjz_examine_state2);
				}
			} else {
				holder.examineFlag.setVisibility(View.GONE);
			}
			
			String number = "";
			// The third list shows the phone field with no pay time; the others show user_name and
			// the pay date.
			if (MyClientFragment.this.position == TYPE_THIRD) {
				holder.payTime.setVisibility(View.GONE);
				number = AppUtils.toStringSafe(items.get(position).get("phone"));
			} else {
				holder.payTime.setVisibility(View.VISIBLE);
				// pay_time is in seconds and Date takes milliseconds; for example 1000 becomes
				// 1000000 ms.
				holder.payTime.setText(ApiEndpoints.DATE_DOT_FORMAT.format(new Date(AppUtils.toLong(items.get(position).get("pay_time")) * 1000L)));
				number = AppUtils.toStringSafe(items.get(position).get("user_name"));
			}
			
			holder.phoneNum.setText(number);
			// Each bind attaches a new click handler carrying this row's number.
			holder.dial.setOnClickListener(new DialClickListener(this, number));
			return view;
		}
		
	}
	
	static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView payTime;
		TextView phoneNum;
		LinearLayout dial;
		ImageView examineFlag;
	}
}
