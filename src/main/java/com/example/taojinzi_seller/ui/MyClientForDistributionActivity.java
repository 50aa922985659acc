/*
 * Shows the signed-in distributor's clients in a pull-to-refresh list, fetched one page at a time
 * from the dist-customer query endpoint. onCreate wires up the refresh and last-item listeners and
 * starts the first load. loadClients builds a request from the stored user_id and the current
 * page, and handleResponse merges the returned rows into the shared clients list or replaces it.
 * The page counter moves ahead when a request is sent and steps back when a page comes back empty.
 * The adapter reads the clients field directly, so it always draws whatever list that field holds.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.QueryDistCustomerRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyClientForDistributionActivity extends TitleActivity {
	private ListView listView;
	private Bitmap loadingBitmap;
	PullToRefreshListView refreshListView;
	/**
	 * Number of the next page to request. loadClients sends this value and then increments it, so
	 * after the first request it is 2.
	 */
	int page = 1;

	/**
	 * Rows from the server, each a key/value map. The adapter reads this field on every call, so
	 * reassigning it in handleResponse is enough for the list to show new data after
	 * notifyDataSetChanged.
	 */
	private List<Map<String, ?>> clients = new ArrayList<Map<String, ?>>();
	/**
	 * Created lazily on the first response that brings rows. Once clients is non-empty the adapter
	 * exists, because every path that fills clients creates it if it is missing.
	 */
	private ClientListAdapter adapter = null;

	/**
	 * 设置标题栏
	 */
	private void setupTitleBar() {
		setTitleText("客户管理");
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_client_for_distribution);
		setupTitleBar();

		loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_image236);
		refreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		refreshListView.setOnRefreshListener(new MyClientRefreshListener(this));
		refreshListView
				.setOnLastItemVisibleListener(new MyClientLastItemListener(MyClientForDistributionActivity.this));
		listView = refreshListView.getRefreshableView();
		registerForContextMenu(listView);

		loadingStart();
		// The first load is a non-refresh load. Its response appends page 1, and handleResponse
		// first clears any old rows because page is 2 by then.
		loadClients(false);
	}

	public void loadClients(boolean isRefresh) {
		QueryDistCustomerRequest request = new QueryDistCustomerRequest(
				new MyClientResponseListener(this, isRefresh), new MyClientErrorListener(this, isRefresh));
		SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

		RequestParam param = request.getRequestParam();
		Map<String, String> map = new HashMap<String, String>();
		// When no login data is stored, user_id falls back to 0 and the string "0" is sent.
		map.put("user_id", sp.getLong("user_id", 0) + "");

		// A refresh restarts from page 1. The post-increment below then leaves page at 2 for the
		// next load-more.
		if (isRefresh) {
			page = 1;
		}
		// The request carries the current page and the field moves one ahead before the response
		// arrives. For example, page 3 is sent and the field becomes 4.
		map.put("page", page++ + "");
		param.setSns(ApiEndpoints.QUERY_DIST_CUSTOMER);
		param.setParameter(map);
		addRequest(request, true);
	}

	/**
	 * Only the first dataset entry is read. A response without a dataset leaves the list and the
	 * page counter untouched.
	 */
	final void handleResponse(CommonResponse response, boolean isRefresh) {
		if (response.getDataset() != null && response.getDataset().size() > 0) {
			BaseEntity baseInfo = response.getDataset().get(0);
			List<Map<String, ?>> infos = baseInfo.getEntity();
			if (!isRefresh) {
				// 第一页数据到达时清空旧数据
				if (page == 2 && clients.size() > 0) {
					clients.removeAll(clients);
				}
				if (infos != null && infos.size() > 0) {
					clients.addAll(infos);
					if (adapter == null) {
						if (clients.size() > 0) {
							adapter = new ClientListAdapter(MyClientForDistributionActivity.this,
									R.layout.listview_item_my_client);
							listView.setAdapter(adapter);
						}
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					// An empty page undoes the increment done in loadClients, so the next
					// load-more asks for the same page again. For example, page 4 was sent, the
					// field became 5, and it drops back to 4.
					page--;
				}
			} else {
				if (infos != null && infos.size() > 0) {
					// The refreshed page replaces the list object itself. The adapter follows
					// because it reads the field.
					clients = infos;
					if (adapter == null) {
						adapter = new ClientListAdapter(MyClientForDistributionActivity.this,
								R.layout.listview_item_my_client);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					// adapter is non-null here, because clients is non-empty only after an adapter
					// was created.
					if (clients.size() > 0) {
						clients.removeAll(clients);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	static class ClientViewHolder {
		ImageView icon;
		TextView nameText;
		TextView descriptionText;
		TextView phoneText;
		LinearLayout dialButton;
	}

	/**
	 * Array adapter whose own storage stays empty. The count and the rows come from the outer
	 * clients list, and getItem returns the position rather than a row.
	 */
	public class ClientListAdapter extends ArrayAdapter<Object> {
		int layoutResId = 0;
		private Context context;

		public ClientListAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
			this.layoutResId = layoutResId;
			this.context = context;
		}

		@Override
		public int getCount() {
			return clients.size();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is built on each call but is replaced by the tagged one when a row view
			// is recycled. The child views are looked up only for newly inflated rows.
			ClientViewHolder holder = new ClientViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(layoutResId, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.descriptionText = (TextView) convertView.findViewById(R.id.description);
				holder.phoneText = (TextView) convertView.findViewById(R.id.phone_num);
				holder.dialButton = (LinearLayout) convertView.findViewById(R.id.dial);
				// set tag
				convertView.setTag(holder);
			} else {
				holder = (ClientViewHolder) convertView.getTag();
			}
			String url = AppUtils.toStringSafe(clients.get(position).get("avatarUrl"));
			// An empty avatar URL is swapped for a non-empty text before display. The loading
			// bitmap is passed for both image arguments.
			if (url.length() <= 0) {
				url = "no image!";
			}
			sFinalBitmap.display(holder.icon, url, loadingBitmap, loadingBitmap);
			holder.nameText.setText(AppUtils.toStringSafe(clients.get(position).get("nick_name")));

			String phone = AppUtils.toStringSafe(clients.get(position).get("phone"));
			holder.phoneText.setText(phone);
			// A fresh listener is set on each bind, so a recycled row dials the phone of the
			// client it now shows.
			holder.dialButton.setOnClickListener(new DialClickListener(this, phone));
			return convertView;
		}
	}

	public void click(View v) {
	}

	@Override
	protected void onTitleViewClickListener(int clickedViewId) {
		// Only the left title action closes the screen; every other id is ignored.
		switch (clickedViewId) {
		case TITLE_ACTION_LEFT:
			finish();
			break;
		default:
			break;
		}
	}
}
