/*
 * A titled list dialog. setData supplies parallel arrays of row texts and icon resource ids.
 * onCreate binds a ListView to an inner adapter that reads those arrays each time a row is drawn,
 * and a tap on a row reports its position to the executor. The icon array sets the row count, and
 * the dialog does not close on a tap.
 */
package com.example.taojinzi_seller.widget.myDialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.taojinzi_seller.R;

@SuppressLint("NewApi")
public class MySelectDialog extends Dialog {
	Context context;
	String title;
	private MyListAdapter myAdapter = null;
	SelectExecutor executor;
	private String[] mListStr;
	private Integer[] mListTitle;
	
	
	public SelectExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(SelectExecutor executor) {
		this.executor = executor;
	}



	public MySelectDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	
	
	public MySelectDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public MySelectDialog(Context context, String title,int dialogTheme,SelectExecutor executor ) {
		super(context, dialogTheme);
		this.executor = executor;
		this.context = context;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_select);
		ListView mListView = (ListView)this.findViewById(R.id.listview);
		((TextView)this.findViewById(R.id.title)).setText(title);
		myAdapter = new MyListAdapter(context, R.layout.listview_item_select_dialog);
		mListView.setAdapter(myAdapter);
	}
	
	
	
	
	/**
	 * Must be called before the dialog is shown, because getCount reads the length of mListTitle
	 * and a null array would throw. The arrays are stored as given, not copied.
	 */
	public void setData(String[] mListStr,Integer[] mListTitle){
		this.mListStr = mListStr;
		this.mListTitle = mListTitle;
	}
	
	
	/**
	 * getCount, getItem and getItemId are overridden to work from row positions and the outer
	 * arrays instead of the base adapter's own list. Rows are inflated from the resource id passed
	 * to the constructor.
	 */
	public class MyListAdapter extends ArrayAdapter<Object>{
		private Context mContext;
	    int mTextViewResourceID = 0;
		public MyListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			mTextViewResourceID = textViewResourceId;
			mContext = context;
		}

		@Override
		public int getCount() {
			return mListTitle.length;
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
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder = new ViewHolder();
			// A new row inflates its views once and keeps them in a ViewHolder stored as the
			// view's tag, and a recycled row reuses that holder.
			if (convertView==null) {
				convertView = LayoutInflater.from(mContext).inflate(mTextViewResourceID,null);
				viewHolder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
				viewHolder.item_text = (TextView) convertView.findViewById(R.id.item_text);
				viewHolder.main_area = (RelativeLayout) convertView.findViewById(R.id.main_area);
				convertView.setTag(viewHolder); 
			}else {
				viewHolder=(ViewHolder)convertView.getTag();
			}
			if (mListTitle.length>position) {
				viewHolder.item_icon.setBackgroundDrawable(
						mContext.getResources().getDrawable(mListTitle[position]));
			}
			// If the text array is shorter than the icon array, or holds null at this position,
			// the row keeps whatever text its view already had.
			if (mListStr.length>position&&(mListStr[position]!=null)) {
				viewHolder.item_text.setText(mListStr[position]);
			}
			// The listener is set again on every bind, so a recycled row reports its current
			// position and not the one it was first built for.
			viewHolder.main_area.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					executor.execute(position);
				}
			});
			
			return convertView;
		}
	}
	
	static class ViewHolder {
		ImageView item_icon;
		TextView item_text;
		RelativeLayout main_area;
	}
}
