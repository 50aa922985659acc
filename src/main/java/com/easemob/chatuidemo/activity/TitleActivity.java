/*
 * Gives each screen a shared title bar, a body frame and loading views. Calling setContentView
 * with a subclass layout inflates the title frame first, then the given layout into the body, then
 * applies defaults. Taps on the title areas, the reload icon and the tab buttons all go to
 * onTitleViewClickListener with an action code, which subclasses override. The setters show or
 * hide title parts, and the loading calls hand off to a LoadingIndicator that is built during
 * setContentView.
 */
package com.easemob.chatuidemo.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.LoadingIndicator;

import net.tsz.afinal.FinalActivity;

public class TitleActivity extends BaseActivity{
	
	/**
	 * Action codes passed to onTitleViewClickListener, one per clickable part of the title.
	 */
	public  static final int TITLE_ACTION_LEFT = 1;
	public  static final int TITLE_ACTION_RIGHT = 2;
	public  static final int TITLE_ACTION_RELOAD = 3;
	public  static final int TITLE_ACTION_TAB_LEFT = 4;
	public  static final int TITLE_ACTION_TAB_RIGHT = 5;
	
	private TextView mTitleText;
	private LinearLayout mTitleLeftArea;
	private ImageView mTitleLeftImg;
	private TextView mTitleLeftText;
	private LinearLayout mTitleRightArea;
	private ImageView mTitleRightImg;
	private TextView mTitleRightText;
	private TextView mTitleRightMsgNum;
	private LinearLayout mTitleTabArea;
	private Button mTitleTabLeftBtn;
	private Button mTitleTabRightBtn;
	private FrameLayout mTitleLayout;
	private View mGuideView;
	private FrameLayout mBody;
	 
	private ImageView loading_icon;
	private LinearLayout loading_page;
	private ImageView refresh_icon;
	private LinearLayout refresh;
	private LinearLayout loading;
	/**
	 * Built in defaultAttribute, so the loading methods throw a NullPointerException if called
	 * before setContentView.
	 */
	private LoadingIndicator loadingMng;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// The given layout id is not set directly: the title frame is set here, and the id is
		// inflated into mBody further down.
		super.setContentView(R.layout.title_layout);
		mTitleText = (TextView) findViewById(R.id.title_text);
		mTitleLeftArea = (LinearLayout) findViewById(R.id.left_area);
		mTitleLeftImg = (ImageView) findViewById(R.id.left_img);
		mTitleLeftText = (TextView) findViewById(R.id.left_text);
		mTitleRightArea = (LinearLayout) findViewById(R.id.right_area);
		mTitleRightImg = (ImageView) findViewById(R.id.right_img);
		mTitleRightText = (TextView) findViewById(R.id.right_text);
		mTitleRightMsgNum = (TextView) findViewById(R.id.msg_num);
		mTitleTabArea = (LinearLayout) findViewById(R.id.tab_area);
		mTitleTabLeftBtn = (Button) findViewById(R.id.tab_left);
		mTitleTabRightBtn = (Button) findViewById(R.id.tab_right);
		mTitleLayout = (FrameLayout) findViewById(R.id.title);
		mGuideView = findViewById(R.id.guide_view);
		mBody = (FrameLayout) findViewById(R.id.body);
		loading_icon=(ImageView)findViewById(R.id.loading_icon);
		loading_page=(LinearLayout)findViewById(R.id.loading_page);
		refresh_icon=(ImageView)findViewById(R.id.refresh_icon);
		refresh=(LinearLayout)findViewById(R.id.refresh);
		loading=(LinearLayout)findViewById(R.id.loading);
		
		mBody.requestFocus();
		// Attaching to mBody makes the subclass views children of the body frame under the title.
		getLayoutInflater().inflate(layoutResID, mBody, true);
		// Injection runs again, now after the body is inflated; the earlier pass in the base class
		// ran before the subclass views existed.
		FinalActivity.initInjectedView(this);
		// Runs last because it uses the views found above.
		defaultAttribute();
	}
	
	/**
	 * By default the right area, message badge and tab area are hidden and the left area shows a
	 * back arrow; the setters below make parts visible again.
	 */
	protected void defaultAttribute(){
		loadingMng=new LoadingIndicator(loading_page,loading_icon, loading, refresh,this);
		mTitleLeftImg.setImageDrawable(getResources().getDrawable(R.drawable.arrow_l_icon_gold));
		mTitleRightImg.setImageDrawable(null);
		mTitleLeftArea.setVisibility(View.VISIBLE);
		mTitleRightArea.setVisibility(View.GONE);
		mTitleRightMsgNum.setVisibility(View.GONE);
		
		mTitleText.setText("淘金子");
		mTitleLeftText.setText("");
		mTitleRightText.setText("");
		mTitleRightMsgNum.setText("");
		mTitleTabArea.setVisibility(View.GONE);
		
		mTitleLeftArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTitleViewClickListener(TITLE_ACTION_LEFT);
			}
		});
		mTitleRightArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTitleViewClickListener(TITLE_ACTION_RIGHT);
			}
		});
		
		refresh_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTitleViewClickListener(TITLE_ACTION_RELOAD);
			}
		});
		
		
		mTitleTabLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTitleViewClickListener(TITLE_ACTION_TAB_LEFT);
			}
		});
		mTitleTabRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTitleViewClickListener(TITLE_ACTION_TAB_RIGHT);
			}
		});
		
	}
	
	/**
	 * Only the left action does something here, finishing the screen; the other codes fall through
	 * with no effect unless a subclass overrides this.
	 */
	protected void onTitleViewClickListener(int viewType) {
		switch (viewType) {
		case TITLE_ACTION_LEFT:
			finish();
		break;

		case TITLE_ACTION_RIGHT:
			
			break;
		case TITLE_ACTION_RELOAD:
			
			break;
		case TITLE_ACTION_TAB_LEFT:
			
			break;
		case TITLE_ACTION_TAB_RIGHT:
			
			break;

		default:
			break;
		}
	}

	public void setTitleText(String text) {
		mTitleText.setText(text);
	}

	public void setTitleLeftText(String text) {
		mTitleLeftText.setText(text);
		mTitleLeftArea.setVisibility(View.VISIBLE);
	}

	/**
	 * A null drawable hides the image but still shows the left area, so any text in it stays
	 * visible.
	 */
	public void setTitleLeftDrawable(Drawable drawable) {
		mTitleLeftImg.setImageDrawable(drawable);
		if (drawable == null) {
			mTitleLeftImg.setVisibility(View.GONE);
		} else {
			mTitleLeftImg.setVisibility(View.VISIBLE);
		}
		mTitleLeftArea.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets text and image together; a null drawable hides only the image.
	 */
	public void setTitleLeftBtn(String text, Drawable drawable) {
		mTitleLeftText.setText(text);
		mTitleLeftImg.setImageDrawable(drawable);
		if (drawable == null) {
			mTitleLeftImg.setVisibility(View.GONE);
		} else {
			mTitleLeftImg.setVisibility(View.VISIBLE);
		}
		mTitleLeftArea.setVisibility(View.VISIBLE);
	}

	public void setTitleRightText(String text) {
		mTitleRightText.setText(text);
		mTitleRightArea.setVisibility(View.VISIBLE);
	}

	public void setTitleRightDrawable(Drawable drawable) {
		mTitleRightImg.setImageDrawable(drawable);
		if (drawable == null) {
			mTitleRightImg.setVisibility(View.GONE);
		} else {
			mTitleRightImg.setVisibility(View.VISIBLE);
		}
		mTitleRightArea.setVisibility(View.VISIBLE);
	}

	public void setTitleRightBtn(String text, Drawable drawable) {
		mTitleRightText.setText(text);
		mTitleRightImg.setImageDrawable(drawable);
		if (drawable == null) {
			mTitleRightImg.setVisibility(View.GONE);
		} else {
			mTitleRightImg.setVisibility(View.VISIBLE);
		}
		mTitleRightArea.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the button, but the tab area stays hidden by default until setTitleTabAreaVisible
	 * makes it visible.
	 */
	public void setTitleTabLeftBtn(String text, Drawable drawable) {
		mTitleTabLeftBtn.setText(text);
		mTitleTabLeftBtn.setBackgroundDrawable(drawable);
		mTitleTabLeftBtn.setVisibility(View.VISIBLE);
	}

	public void setTitleTabRightBtn(String text, Drawable drawable) {
		mTitleTabRightBtn.setText(text);
		mTitleTabRightBtn.setBackgroundDrawable(drawable);
		mTitleTabRightBtn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Text that AppUtils.toInt turns into zero or less hides the badge and clears it; otherwise
	 * the text is shown as it is, so "3" shows 3 and "0" hides the badge.
	 */
	public void setTitleRightMsgNum(String text){
		if(AppUtils.toInt(text) <= 0){
			mTitleRightMsgNum.setVisibility(View.GONE);
			mTitleRightMsgNum.setText("");
		}else{
			mTitleRightMsgNum.setVisibility(View.VISIBLE);
			mTitleRightMsgNum.setText(text);
		}
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setTitleLeftAreaVisible(int visible) {
		mTitleLeftArea.setVisibility(visible);
	}
	
	public void setTitleRightAreaVisible(int visible){
		mTitleRightArea.setVisibility(visible);
	}

	public void setTitleTabAreaVisible(int visible) {
		mTitleTabArea.setVisibility(visible);
	}

	public void loadingStart() {
		loadingMng.showLoading();
	}
	
	/**
	 * Passes the count to the indicator's addLoading; showLoading takes no count.
	 */
	public void loadingStart(int i) {
		loadingMng.addLoading(i);
	}
	
	public void loadingStop() {
		loadingMng.hideLoading();
	}

	/**
	 * Switches the indicator to its no-content state, from which the reload icon sends
	 * TITLE_ACTION_RELOAD.
	 */
	public void loadingFail() {
		loadingMng.showNoContent();
	}
	
	public TextView getTitleText() {
		return mTitleText;
	}

	public LinearLayout getTitleLeftArea() {
		return mTitleLeftArea;
	}

	public ImageView getTitleLeftImg() {
		return mTitleLeftImg;
	}
	
	public TextView getTitleLeftText() {
		return mTitleLeftText;
	}

	public LinearLayout getTitleRightArea() {
		return mTitleRightArea;
	}

	public ImageView getTitleRightImg() {
		return mTitleRightImg;
	}

	public TextView getTitleRightText() {
		return mTitleRightText;
	}
	
	public TextView getTitleRightMsgNum(){
		return mTitleRightMsgNum;
	}

	public LinearLayout getTitleTabArea() {
		return mTitleTabArea;
	}

	public Button getTitleTabLeftBtn() {
		return mTitleTabLeftBtn;
	}

	public Button getTitleTabRightBtn() {
		return mTitleTabRightBtn;
	}

	/**
	 * The frame that holds the subclass layout inflated in setContentView.
	 */
	public FrameLayout getBody() {
		return mBody;
	}
	
	public FrameLayout getTitleLayout() {
		return mTitleLayout;
	}

	public View getGuideView() {
		return mGuideView;
	}
}
