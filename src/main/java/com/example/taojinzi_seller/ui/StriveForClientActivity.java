/*
 * Lists client applications held in the static list ApiEndpoints.CACHE_LIST_1, where each row is a
 * string map, and lets the seller try to grab each one. ClientAdapter has no items of its own and
 * reads that shared list for its count and rows. Each row's button gets a
 * StriveForClientClickListener tied to the row's position. striveForClient sends that row's
 * user_id together with this seller's mchat id. handleStriveResponse writes "1" or "0" into the
 * row's "result" entry and refreshes the list, and getView turns that entry into the button state.
 * refreshClientCount redraws the count and the empty page from the list's current size.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.UpdateUserRecommendRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.widget.myDialog.MySelectDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class StriveForClientActivity extends TitleActivity {

	
	@ViewInject(click="", id=R.id.total_client)
	private TextView totalClientText;
	@ViewInject(click="", id=R.id.no_data_page)
	private LinearLayout noDataLayout;
	
	private PullToRefreshListView pullListView;
	private ListView listView;

	/**
	 * Stays "0" until onCreate reads mchat_id from preferences, which itself defaults to 0.
	 */
	private String mchatId = "0";
	
	private void initTitle() {
		setTitleText("客户推荐");
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.strive_for_client);

		initTitle();

		mchatId = "" + this.getSharedPreferences("UserInfo", MODE_PRIVATE).getLong("mchat_id", 0);

		pullListView = (PullToRefreshListView)findViewById(R.id.listview);
		pullListView.setMode(Mode.BOTH); // 拉动模式，上拉或者下拉

		pullListView.getLoadingLayoutProxy().setLastUpdatedLabel("");
		pullListView.getLoadingLayoutProxy().setPullLabel("");
		pullListView.getLoadingLayoutProxy().setRefreshingLabel("");
		pullListView.getLoadingLayoutProxy().setReleaseLabel("");
		BitmapDrawable bd=null;
		pullListView.getLoadingLayoutProxy().setLoadingDrawable(bd);

		listView = pullListView.getRefreshableView();
		registerForContextMenu(listView);
		
		// The adapter is built with no items; its overridden getCount and getItem make the shared
		// cache list its data.
		adapter = new ClientAdapter(this, R.layout.listview_item_strive_client);
		listView.setAdapter(adapter);

		SpannableString count = new SpannableString("共有 " + ApiEndpoints.CACHE_LIST_1.size() + " 个申请");
		// Index 3 follows the three-character prefix "共有 ", so the span colours the first digit of
		// the count, e.g. the 5 in "共有 5 个申请".
		count.setSpan(new ForegroundColorSpan(Color.parseColor("#f39800")), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		totalClientText.setText(count);
		// An empty list shows the no-data page; any rows hide it.
		if (ApiEndpoints.CACHE_LIST_1.size() > 0) {
			noDataLayout.setVisibility(View.GONE);			
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Repeats the count and empty-page setup from onCreate, then tells the list to redraw when the
	 * cache list has changed.
	 */
	public void refreshClientCount() {
		SpannableString count = new SpannableString("共有 " + ApiEndpoints.CACHE_LIST_1.size() + " 个申请");
		count.setSpan(new ForegroundColorSpan(Color.parseColor("#f39800")), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		totalClientText.setText(count);
		if (ApiEndpoints.CACHE_LIST_1.size() > 0) {
			noDataLayout.setVisibility(View.GONE);			
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	public void striveForClient(int position) {
		UpdateUserRecommendRequest request = new UpdateUserRecommendRequest(
				new StriveForClientResponseListener(this, position),
				new StriveForClientErrorListener(this));

		// Reads the client's user_id from the cached row at this position, using "0" when the
		// value is empty.
		String userId = AppUtils.defaultIfEmpty(ApiEndpoints.CACHE_LIST_1.get(position).get("user_id"), "0");
		RequestParam param = request.getRequestParam();
		Map<String, String> m = new HashMap<String, String>();
		m.put("user_id", userId);
		m.put("recommend_mchat_id", mchatId);
		param.setParameter(m);
		addRequest(request, true);
	}
	
	/**
	 * Stores the outcome in the row map itself, so getView disables the button and, on "1", shows
	 * the unmasked phone number. A toast appears only on success.
	 */
	final void handleStriveResponse(CommonResponse response, int position) {
		if (response.isOK()) {
			ApiEndpoints.CACHE_LIST_1.get(position).put("result", "1");
			Toast.makeText(this, "居然被你抢到了~", Toast.LENGTH_LONG).show();

		} else {
			ApiEndpoints.CACHE_LIST_1.get(position).put("result", "0");
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
	}

	MySelectDialog dialog;

	private ClientAdapter adapter = null;
	
	public void click(View v) {
		
	}

	@Override
	protected void onTitleViewClickListener(int id) {
		switch (id) {
		case TITLE_ACTION_LEFT:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Holds each row's views plus the button's background and text as first inflated, so that
	 * recycled rows can be put back to the untried state.
	 */
	static class ClientViewHolder {
		TextView headText;
		TextView telText;
		Button getButton;
		Drawable defaultBackground;
		CharSequence defaultText;
	}
	
	public class ClientAdapter extends ArrayAdapter<Object> {

		final StriveForClientActivity activity = StriveForClientActivity.this;
		int layoutResId = 0;
		private Context context;

		public ClientAdapter(Context context, int resId) {
			super(context, resId);
			this.layoutResId = resId;
			this.context = context;
		}

		@Override
		public int getCount() {
			// The count always reflects the current size of the shared list, not the
			// ArrayAdapter's own storage.
			return ApiEndpoints.CACHE_LIST_1.size();
		}

		@Override
		public Object getItem(int position) {
			return this.getClientAt(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		public Map<String, String> getClientAt(int position) {
			return ApiEndpoints.CACHE_LIST_1.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions in the shared list.
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ClientViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(layoutResId, null);
				holder = new ClientViewHolder();

				holder.getButton = (Button)convertView.findViewById(R.id.get);
				// Captured only when the row is first inflated, before any result styling can
				// change the button.
				holder.defaultBackground = holder.getButton.getBackground();
				holder.defaultText = holder.getButton.getText();
				holder.headText = (TextView)convertView.findViewById(R.id.head);
				holder.telText = (TextView)convertView.findViewById(R.id.tel);
				convertView.setTag(holder);
			} else {
				holder = (ClientViewHolder)convertView.getTag();
			}

			final Map<String, String> m = this.getClientAt(position);
			holder.headText.setText(AppUtils.defaultIfEmpty(m.get("nick_name"), "匿名"));
			// The phone number stays masked until a grab succeeds.
			holder.telText.setText(AppUtils.maskMiddle(AppUtils.toStringSafe(m.get("user_name")), 3, 4));
			// A new listener is set on every bind, so a recycled button always acts on its current
			// position.
			holder.getButton.setOnClickListener(new StriveForClientClickListener(this, position));
			
			// Any non-empty result locks the button: "0" shows the failed style, and every other
			// value shows the success style.
			if (!TextUtils.isEmpty(m.get("result"))) {
				holder.getButton.setClickable(false);
				if ("0".equals(AppUtils.toStringSafe(m.get("result")))) {
					holder.getButton.setBackgroundResource(R.drawable.bg_grey_circle_36dip_button);
					holder.getButton.setText("失手");
				} else {
					holder.getButton.setBackgroundResource(R.drawable.bg_sysmain_36dip_button);
					holder.getButton.setText("得手");
					holder.telText.setText(AppUtils.toStringSafe(m.get("user_name"))); // 被抢到了就显示真实手机号
				}
			} else {
				// Rows without a result restore the clickable default button, undoing styling left
				// over from a recycled row.
				holder.getButton.setClickable(true);
				holder.getButton.setBackgroundDrawable(holder.defaultBackground);
				holder.getButton.setText(holder.defaultText);
			}
			
			return convertView;
		}

	}
	
}
