/*
 * Lists join applications for the user id stored in preferences, in a pull-to-refresh list with
 * four tab headers. onCreate wires the tabs and the list listeners, then loadApplyList sends a
 * paged query. handleApplyResponse either appends the returned page to applyList (load more) or
 * replaces applyList (refresh). JoinApplyAdapter reads applyList directly each time the list
 * redraws. applyList, the adapter, the page counter and reachedEnd are state shared by
 * loadApplyList, handleApplyResponse, switchTab and removeApplyById. A tab click first restyles
 * the headers through updateTabStyle, then switchTab clears the list and reloads from page 1.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.QueryApplyShopListRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.BaseActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.LoadingIndicator;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class JoinApplyActivity extends BaseActivity {

	/**
	 * Tab indices passed to TabClickListener, updateTabStyle and switchTab. The fourth, abnegated
	 * tab has no constant of its own and uses TAB_DETERMINED + 1, which is 3.
	 */
	private static final int TAB_PROCESSING = 1;
	private static final int TAB_DETERMINED = 2;
	private static final int TAB_PENDING = 0;

	@ViewInject(click = "", id = R.id.pending_content)
	private LinearLayout pendingContent;

	@ViewInject(click = "", id = R.id.pending_bottom_line)
	private ImageButton pendingBottomLine;
	@ViewInject(click = "", id = R.id.processing_bottom_line)
	private ImageButton processingBottomLine;
	@ViewInject(click = "", id = R.id.determined_bottom_line)
	private ImageButton determinedBottomLine;
	@ViewInject(click = "", id = R.id.abnegated_bottom_line)
	private ImageButton abnegatedBottomLine;

	@ViewInject(click = "", id = R.id.pending_area)
	private RelativeLayout pendingArea;
	@ViewInject(click = "", id = R.id.processing_area)
	private RelativeLayout processingArea;
	@ViewInject(click = "", id = R.id.determined_area)
	private RelativeLayout determinedArea;
	@ViewInject(click = "", id = R.id.abnegated_area)
	private RelativeLayout abnegatedArea;

	@ViewInject(click = "", id = R.id.pending_text)
	private TextView pendingText;
	@ViewInject(click = "", id = R.id.processing_text)
	private TextView processingText;
	@ViewInject(click = "", id = R.id.determined_text)
	private TextView determinedText;
	@ViewInject(click = "", id = R.id.abnegated_text)
	private TextView abnegatedText;

	@ViewInject(click = "", id = R.id.total_num)
	private TextView totalNumText;

	/**
	 * The inner list taken from refreshListView in onCreate; the adapter is set on this view, not
	 * on the pull-to-refresh wrapper.
	 */
	private ListView listView;

	// 以下用于加载页面
	PullToRefreshListView refreshListView;

	@ViewInject(click = "", id = R.id.loading_icon)
	private ImageView loadingIcon;
	@ViewInject(click = "", id = R.id.loading_page)
	private LinearLayout loadingPage;
	@ViewInject(click = "", id = R.id.refresh)
	private LinearLayout refreshPage;
	@ViewInject(click = "", id = R.id.loading)
	private LinearLayout loadingLayout;
	
	@ViewInject(click = "", id = R.id.no_data_page)
	private LinearLayout noDataPage;

	/**
	 * Next page number to request. loadApplyList sends the current value and then increments it,
	 * so after the first load it holds 2.
	 */
	int page = 1;
	/**
	 * Tab shown as selected. It starts at 0, which is TAB_PENDING, so the first click on another
	 * tab grays the pending header.
	 */
	private int currentTab = 0;

	/**
	 * handleApplyResponse sets this when a load-more page comes back empty, and switchTab clears
	 * it; a refresh does not clear it.
	 */
	boolean reachedEnd = false;

	@SuppressLint("HandlerLeak")
	Handler handler = new JoinApplyHandler(this);

	LoadingIndicator loadingHelper;

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_apply);

		// Built before any showLoading call, since both onCreate and switchTab use it.
		loadingHelper = new LoadingIndicator(loadingPage, loadingIcon,
				loadingLayout, refreshPage, this);
		
		pendingArea.setOnClickListener(new TabClickListener(TAB_PENDING));
		processingArea.setOnClickListener(new TabClickListener(TAB_PROCESSING));
		determinedArea
				.setOnClickListener(new TabClickListener(TAB_DETERMINED));
		// The abnegated header uses index 3, which TabClickListener, updateTabStyle and switchTab
		// all handle as TAB_DETERMINED + 1.
		abnegatedArea
				.setOnClickListener(new TabClickListener(TAB_DETERMINED + 1));

		refreshListView = ((PullToRefreshListView) findViewById(R.id.listview));

		refreshListView
				.setOnRefreshListener(new JoinApplyRefreshListener(this));
		// 监听负责底部加载完毕之后的响应
		refreshListView
				.setOnLastItemVisibleListener(new JoinApplyLastItemListener(this));

		// Rows appear in the ListView inside the pull-to-refresh wrapper, so the context menu is
		// registered on that inner view.
		listView = refreshListView.getRefreshableView();
		registerForContextMenu(listView);

		// The first load is a load-more call (refresh false) for page 1, so handleApplyResponse
		// appends to the still empty applyList and creates the adapter.
		loadingHelper.showLoading();
		loadApplyList(false);
	}

	/**
	 * Builds and queues one page query. With refresh true the page counter is first reset to 1.
	 * Either way the page sent is the counter's value before the post-increment, so a fresh screen
	 * sends 1, 2, 3 on successive load-more calls. The same refresh flag goes to both listeners.
	 */
	public void loadApplyList(boolean refresh) {
		QueryApplyShopListRequest request = new QueryApplyShopListRequest(
				new JoinApplySuccessListener(this, refresh),
				new JoinApplyErrorListener(this, refresh));
		SharedPreferences pref = this.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);

		RequestParam param = request.getRequestParam();
		Map<String, String> parameter = new HashMap<String, String>();

		// A missing user_id preference is sent as the string 0.
		parameter.put("user_id", "" + pref.getLong("user_id", 0));

		if (refresh)
			page = 1;

		// Post-increment: with page at 3 this sends 3 and leaves 4. If that page comes back empty,
		// handleApplyResponse decrements to 3, so the next load-more asks for page 3 again.
		parameter.put("page", "" + (page++));
		param.setSns(ApiEndpoints.QUERY_APPLY_SHOP_LIST);
		param.setParameter(parameter);
		addRequest(request, true);
	}

	/**
	 * 处理网络请求返回结果。
	 */
	final void handleApplyResponse(CommonResponse response, boolean refresh) {

		// The header count comes from the response's num parameter through AppUtils.toInt and is
		// updated even when the dataset is empty. If getDataset is null or empty, nothing else
		// changes.
		Map<String, String> maps = (Map<String, String>) response
				.getParameter();
		totalNumText.setText("总共有 " + AppUtils.toInt(maps.get("num"))
				+ " 个申请者");
		if (response.getDataset() != null
				&& response.getDataset().size() > 0) {
			// Only the first BaseEntity of the dataset is read; its entity list holds the page's
			// rows.
			BaseEntity baseEntity = response.getDataset().get(0);
			List<Map<String, ?>> maplists = baseEntity.getEntity();

			// 上拉加载
			if (!refresh) {
				// Load-more path: a non-empty page is appended, and an empty one marks the end of
				// the list.
				if (maplists != null && maplists.size() > 0) {
					// 数据不为空，隐藏“没有数据”的框框
					noDataPage.setVisibility(View.GONE);
					// 上拉刷新后，将新记录添加到原有集合中
					applyList.addAll(maplists);
					// 刚进入时，如果到了底部，需要先初始化Adapter
					if (adapter == null) {
						// The adapter is created on the first non-empty page. Later pages only
						// notify it, since it reads applyList on every call.
						if (applyList.size() > 0) {
							adapter = new JoinApplyAdapter(this,
									R.layout.listview_item_join_apply);
							listView.setAdapter(adapter);
						}
					} else {
						adapter.notifyDataSetChanged();// 通知 adapter 刷新视图
					}
				} else {
					// 当新页为空时，保持原来页码
					page--;
					// The no-data page is shown only if no earlier page loaded rows; otherwise the
					// rows already listed stay visible.
					if (applyList.size() <= 0){
						//有可能刚进来就没有数据
						noDataPage.setVisibility(View.VISIBLE);
					}
					// Marks the list as exhausted; only switchTab clears this flag.
					reachedEnd = true;
				}
			} else {
				// 下拉刷新，返回新页的内容，需要重新填充集合
				if (maplists == null || maplists.size() <= 0) {
					//数据为空
					if (applyList.size() > 0) {
						// Refresh returned no rows, so the list is emptied in place. The adapter
						// is non-null here, because rows can only have arrived through a path that
						// created it.
						applyList.removeAll(applyList);
						adapter.notifyDataSetChanged();// 通知 adapter 刷新视图
					}
					noDataPage.setVisibility(View.VISIBLE);
				} else {
					//数据不为空，显示有数据的界面
					noDataPage.setVisibility(View.GONE);
					// Refresh replaces the list object itself. The adapter still sees the new rows
					// because getCount, getItem and getView read the applyList field each time.
					applyList = maplists;
					if (adapter == null) {
						adapter = new JoinApplyAdapter(this,
								R.layout.listview_item_join_apply);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();// 通知 adapter 刷新视图
					}
				}
			}
		}

	}

	/**
	 * Rows currently shown, one map per application. The activity owns this list, and
	 * JoinApplyAdapter reads it directly.
	 */
	private List<Map<String, ?>> applyList = new ArrayList<Map<String, ?>>();
	private JoinApplyAdapter adapter = null;

	/*
	 * 按 id 从列表中移除申请并刷新视图
	 */
	public void removeApplyById(String id){
		// Compares each row's id, converted by AppUtils.toStringSafe, with the given id. Each
		// matching row is removed, and the adapter, if one exists, is notified after each removal.
		for (int i=0;i<applyList.size();i++) {
			Map<String, ?> map = applyList.get(i);
			String mapId = AppUtils.toStringSafe(map.get("id"));
			if (mapId.equals(id)) {
				applyList.remove(map);
				if (adapter != null){
					adapter.notifyDataSetChanged();// 通知 adapter 刷新视图
				}
			}
		}
	}
	
	/**
	 * Adapter that keeps no rows of its own. The ArrayAdapter is created empty, and count, items
	 * and views all come from the enclosing activity's applyList. Because of this,
	 * notifyDataSetChanged is how changes to applyList reach the list.
	 */
	public class JoinApplyAdapter extends ArrayAdapter<Object> {
		final JoinApplyActivity activity = JoinApplyActivity.this;

		int layoutId = 0;
		private Context context;

		public JoinApplyAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			layoutId = textViewResourceId;
			this.context = context;
		}

		@Override
		public int getCount() {
			return applyList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return applyList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The row position doubles as its id.
			return arg0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JoinApplyViewHolder holder = new JoinApplyViewHolder();
			// A new row inflates the layout and caches its child views in a holder stored as the
			// view's tag; a recycled row reuses that holder.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);

				convertView = inflater.inflate(layoutId, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.name);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.time);

				holder.remarkArea = (RelativeLayout) convertView
						.findViewById(R.id.remark_area);
				holder.phoneView = (TextView) convertView
						.findViewById(R.id.phone_num);
				holder.wechatView = (TextView) convertView
						.findViewById(R.id.wchat_id);
				holder.remarkView = (TextView) convertView
						.findViewById(R.id.remark_text);
				holder.arrowIcon = (ImageView) convertView
						.findViewById(R.id.arrow_icon);

				convertView.setTag(holder);
			} else {
				holder = (JoinApplyViewHolder) convertView.getTag();
			}

			// time holds whole seconds as a decimal string, and Long.parseLong throws on anything
			// else. The value is multiplied by 1000 for the millisecond Date constructor, so 86400
			// becomes 86400000 ms.
			long time = Long.parseLong(AppUtils.toStringSafe(applyList.get(
					position).get("time")));
			String dataFormat = ApiEndpoints.MONTH_DAY_FORMAT.format(new Date(
					time * 1000));
			holder.timeView.setText(dataFormat);
			holder.nameView.setText(AppUtils.toStringSafe(applyList.get(
					position).get("name")));
			// An empty phone string shows the placeholder text. Only a non-empty number gets a
			// JoinApplyTextClickListener, which receives this adapter.
			if (AppUtils.toStringSafe(applyList.get(position).get("phone"))
					.length() <= 0) {
				holder.phoneView.setText("暂无");
				holder.phoneView.setClickable(true);
				holder.phoneView.getPaint().setFlags(8);// 加下划线
			} else {
				holder.phoneView.setText(AppUtils.toStringSafe(applyList.get(
						position).get("phone")));
				holder.phoneView.getPaint().setFlags(8);// 加下划线
				holder.phoneView.setOnClickListener(new JoinApplyTextClickListener(this));
			}
			// The same rule applies to the wechat_id field, whose listener is
			// ClipboardCopyClickListener.
			if (AppUtils.toStringSafe(applyList.get(position).get("wechat_id"))
					.length() <= 0) {
				holder.wechatView.setText("暂无");
				holder.wechatView.setClickable(true);
				holder.wechatView.getPaint().setFlags(8);// 加下划线
			} else {
				holder.wechatView.setText(AppUtils.toStringSafe(applyList.get(
						position).get("wechat_id")));
				holder.wechatView.getPaint().setFlags(8);// 加下划线
				holder.wechatView.setOnClickListener(new ClipboardCopyClickListener(this));
			}

			// Background and arrow are reset on every bind, so a recycled row always shows a white
			// remark area and no arrow.
			holder.remarkArea.setBackgroundColor(getResources().getColor(
					R.color.bg_white));
			holder.arrowIcon.setVisibility(View.GONE);
			holder.remarkView.setText(AppUtils.toStringSafe(applyList.get(
					position).get("note")));

			return convertView;
		}

	}

	/**
	 * Child views of one row, looked up once when the row is inflated and reused while the row is
	 * recycled.
	 */
	static class JoinApplyViewHolder {
		TextView nameView;
		TextView timeView;

		RelativeLayout remarkArea;
		TextView phoneView;
		TextView wechatView;
		TextView remarkView;
		ImageView arrowIcon;
	}

	/**
	 * Resets paging and reloads for any known tab. Every branch is the same, because the request
	 * carries no tab parameter. The rows shown are dropped first, as paging starts again at page 1.
	 */
	public void switchTab(int tab) {
		// State is reset before the switch, so even an index outside 0 to 3 clears the rows and
		// the end flag without starting a load.
		page = 1;
		applyList.clear();
		reachedEnd = false;
		// Notify right after clearing, so the list stops drawing rows that are no longer in
		// applyList.
		if (adapter != null) adapter.notifyDataSetChanged();
		switch (tab) {
		case TAB_PENDING:
			loadingHelper.showLoading();
			loadApplyList(false);
			break;
		case TAB_PROCESSING:

			loadingHelper.showLoading();
			loadApplyList(false);
			break;

		case TAB_DETERMINED:

			loadingHelper.showLoading();
			loadApplyList(false);

			break;

		case TAB_DETERMINED + 1:

			loadingHelper.showLoading();
			loadApplyList(false);
			break;

		default:
			break;
		}
	}

	/**
	 * Highlights the chosen tab, grays only the tab held in currentTab, then records the choice.
	 * It must run before currentTab changes, because that field tells it which header to gray.
	 * Clicking the tab that is already current grays nothing, since no inner branch matches, so
	 * that tab stays highlighted.
	 */
	private void updateTabStyle(int tab) {
		switch (tab) {
		case TAB_PENDING:
			pendingText.setTextColor(getResources().getColor(
					R.color.color_first_title));
			pendingBottomLine.setBackgroundColor(getResources().getColor(
					R.color.sys_main));

			if (currentTab == TAB_PROCESSING) {
				processingText.setTextColor(getResources().getColor(
						R.color.color_grey_ccc));
				// The inactive underline uses a literal white, while the active one uses the
				// sys_main color resource.
				processingBottomLine.setBackgroundColor(Color.parseColor("#ffffff"));
			} else if (currentTab == TAB_DETERMINED) {
				determinedText.setTextColor(getResources().getColor(
						R.color.color_grey_ccc));
				determinedBottomLine.setBackgroundColor(Color.parseColor("#ffffff"));
			} else if (currentTab == TAB_DETERMINED + 1) {
				abnegatedText.setTextColor(getResources().getColor(
						R.color.color_grey_ccc));
				abnegatedBottomLine.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			break;

		case TAB_PROCESSING:
			processingText.setTextColor(getResources().getColor(
					R.color.color_first_title));
			processingBottomLine.setBackgroundColor(getResources().getColor(
					R.color.sys_main));
			if (currentTab == TAB_PENDING) {
				pendingText.setTextColor(getResources().getColor(
						R.color.color_grey_ccc));
				pendingBottomLine.setBackgroundColor(Color.parseColor("#ffffff"));
			} else if (currentTab == TAB_DETERMINED) {
				determinedText.setTextColor(getResources().getColor(
						R.color.color_grey_ccc));
				determinedBottomLine.setBackgroundColor(Color.parseColor("#ffffff"));
			} else if (currentTab == TAB_DETERMINED + 1) {
				abnegatedText.setTextColor(getResources().getColor(
						R.color.color_grey_ccc));
				abnegatedBottomLine.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			break;

		case TAB_DETERMINED:
			determinedText.setTextColor(getResources().getColor(
					R.color.color_first_title));
			determinedBottomLine.setBackgroundColor(getResources().getColor(
					R.color.sys_main));

			if (currentTab == TAB_PENDING) {
				pendingText.setTextColor(getResources().getColor(
						R.color.color_grey_ccc));
				pendingBottomLine.setBackgroundColor(Color.parseColor("#ffffff"));
			} else if (currentTab == TAB_PROCESSING) {
				processingText.setTextColor(getResources().getColor(
						R.color.color_grey_ccc));
				processingBottomLine.setBackgroundColor(Color.parseColor("#ffffff"));
			} else if (currentTab == TAB_DETERMINED + 1) {
				abnegatedText.setTextColor(getResources().getColor(
						R.color.color_grey_ccc));
				abnegatedBottomLine.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			break;

		case TAB_DETERMINED + 1:
			abnegatedText.setTextColor(getResources().getColor(
					R.color.color_first_title));
			abnegatedBottomLine.setBackgroundColor(getResources().getColor(
					R.color.sys_main));
			if (currentTab == TAB_PENDING) {
				pendingText.setTextColor(getResources().getColor(
						R.color.color_grey_ccc));
				pendingBottomLine.setBackgroundColor(Color.parseColor("#ffffff"));
			} else if (currentTab == TAB_PROCESSING) {
				processingText.setTextColor(getResources().getColor(
						R.color.color_grey_ccc));
				processingBottomLine.setBackgroundColor(Color.parseColor("#ffffff"));
			} else if (currentTab == TAB_DETERMINED) {
				determinedText.setTextColor(getResources().getColor(
						R.color.color_grey_ccc));
				determinedBottomLine.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			break;

		default:
			break;
		}
		// Updated last, after the old tab has been grayed; an index outside 0 to 3 is still stored
		// here.
		currentTab = tab;
	}

	/**
	 * Opens the dialer with the number filled in through a tel URI. ACTION_DIAL does not place the
	 * call itself.
	 */
	void dialPhone(String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	// Custom listener's

	public class TabClickListener implements View.OnClickListener {
		/**
		 * Tab index fixed at construction. onClick runs updateTabStyle and then switchTab with it;
		 * an index outside 0 to 3 does nothing.
		 */
		int tabIndex = 0;

		public TabClickListener(int index) {
			tabIndex = index;
		}

		@Override
		public void onClick(View v) {
			switch (tabIndex) {
			case TAB_PENDING:
				updateTabStyle(TAB_PENDING);
				switchTab(TAB_PENDING);
				break;
			case TAB_PROCESSING:
				updateTabStyle(TAB_PROCESSING);
				switchTab(TAB_PROCESSING);
				break;
			case TAB_DETERMINED:
				updateTabStyle(TAB_DETERMINED);
				switchTab(TAB_DETERMINED);
				break;
			case TAB_DETERMINED + 1:
				updateTabStyle(TAB_DETERMINED + 1);
				switchTab(TAB_DETERMINED + 1);
				break;
			}
		}
	}

	/**
	 * A click on the view with id pre closes the screen; clicks on other ids are ignored.
	 */
	public void click(View v) {
		if (v.getId() == R.id.pre) {
			finish();
		}
	}
}
