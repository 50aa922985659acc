/*
 * Shows the items of one category as full-width images in a ListView. onCreate reads the category
 * id from the launch extras and sizes the images from the screen width. loadItems then queues a
 * MallListViewRequest for that id. appendItems adds the first dataset entity's rows to items and
 * sets a new MallAdapter. Each row is an image loaded by sFinalBitmap with a placeholder bitmap,
 * and a click on it goes to MallItemClickListener with that row's map.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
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
import com.example.taojinzi_seller.api.request.MallListViewRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class MallActivity extends TitleActivity {

	private String categoryId = "";
	/**
	 * Pixel width of each image, set in onCreate; each image is laid out at itemWidth by itemWidth
	 * / 2.
	 */
	private int itemWidth = 0;

	private Bitmap loadingBitmap;

	private void initTitle() {
		setTitleText("商品列表");
	}

	@ViewInject(click = "", id = R.id.listview)
	private ListView listView;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall);

		initTitle();

		loadingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.loading_image640x320);
		// Screen width less the dpToPx result for 20 dp. With widthPixels 1080 and a 60 px result,
		// images are 1020 wide and 510 tall.
		itemWidth = DisplayUtil.getDisplayMetrics(this).widthPixels - DisplayUtil.dpToPx(this, 20.0F);
		
		
		Bundle bunde = this.getIntent().getExtras();
		if (bunde != null) {
			// Bundle.getString returns null when there is no id extra, so categoryId keeps its
			// empty default only when there are no extras at all.
			categoryId = bunde.getString("id");
		}
		loadingStart();
		loadItems(false);
	}

	/**
	 * refresh only goes to the two listeners; the request always carries just the category id,
	 * with no page number.
	 */
	public void loadItems(boolean refresh) {

		MallListViewRequest request = new MallListViewRequest(
				new MallResponseListener(this, refresh),
				new MallErrorListener(this, refresh));
		RequestParam param = request.getRequestParam();
		Map<String, String> parameter = new HashMap<String, String>();

		parameter.put("id", categoryId);
		param.setParameter(parameter);

		addRequest(request, true);
	}

	void appendItems(CommonResponse response) {

		if (response.getDataset() != null
				&& response.getDataset().size() > 0) {
			BaseEntity baseEntity = response.getDataset().get(0);
			List<Map<String, String>> maplists = baseEntity.getEntity();
			if (maplists != null && maplists.size() > 0) {
				// Rows are appended to items, never replacing them, and each non-empty response
				// sets a fresh adapter on the list.
				items.addAll(maplists);
				if (items.size() > 0) {
					adapter = new MallAdapter(this,
							R.layout.listview_item_purchase_mall);
					listView.setAdapter(adapter);
				}

			}
		}

	}

	/**
	 * Rows loaded so far; MallAdapter reads this list directly for its count and views.
	 */
	List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	private MallAdapter adapter = null;

	public class MallAdapter extends ArrayAdapter<Object> {
		final MallActivity activity = MallActivity.this;

		int layoutId = 0;
		private Context context;

		public MallAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			layoutId = textViewResourceId;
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
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MallViewHolder holder = new MallViewHolder();
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);

				convertView = inflater.inflate(layoutId, null);

				holder.iconView = (ImageView) convertView
						.findViewById(R.id.icon);

				convertView.setTag(holder);
			} else {
				holder = (MallViewHolder) convertView.getTag();
			}

			final Map<String, String> item = items.get(position);

			// The size is set on every bind from itemWidth. The same size is passed to
			// sFinalBitmap, with loadingBitmap as the placeholder.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemWidth / 2);
			holder.iconView.setLayoutParams(lp);
			sFinalBitmap.display(
					holder.iconView,
					AppUtils.toStringSafe(item.get("img_url")),
					itemWidth, itemWidth / 2, null, loadingBitmap);

			holder.iconView.setOnClickListener(new MallItemClickListener(this, item));
			return convertView;
		}

	}

	static class MallViewHolder {
		ImageView iconView;
		TextView titleView;
	}

	public void click(View v) {

	}

	@Override
	protected void onTitleViewClickListener(int viewId) {
		// Only the left title action is handled, by closing the screen.
		switch (viewId) {
		case TITLE_ACTION_LEFT:
			finish();
			break;
		default:
			break;
		}
	}

}
