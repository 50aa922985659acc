/*
 * Activity base that wraps every screen's layout in a shared frame with a title bar, an optional
 * two-button tab strip, a guide view and a loading and error area. setContentView builds the
 * frame, inflates the caller's layout into the body, then resets the bar to its defaults and wires
 * its clicks. The five small listener classes each forward a tap to onTitleViewClickListener with
 * one TITLE_ACTION_* id, so a subclass overrides that single method to react. Setters and getters
 * let subclasses adjust the bar, and the loading methods delegate to a LoadingIndicator.
 */
package com.example.taojinzi_seller.ui.base;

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

public class TitleActivity extends BaseActivity {
	
    // 标题栏左侧事件
	public static final int TITLE_ACTION_LEFT = 1;
	// 标题栏右侧事件
	public static final int TITLE_ACTION_RIGHT = 2;
    // 加载失败重新加载
	public static final int TITLE_ACTION_RELOAD = 3;
	// Tab左侧事件
	public static final int TITLE_ACTION_TAB_LEFT = 4;
	// Tab右侧事件
	public static final int TITLE_ACTION_TAB_RIGHT = 5;

    // 标题（中间）
    private TextView mTitleText;
    // 标题栏左侧区域
    private LinearLayout mTitleLeftArea;
    // 标题栏左侧图标
    private ImageView mTitleLeftImg;
    // 标题栏左侧文字
    private TextView mTitleLeftText;
    // 标题栏右侧区域
    private LinearLayout mTitleRightArea;
    // 标题栏右侧图标
    private ImageView mTitleRightImg;
    // 标题栏右侧文字
    private TextView mTitleRightText;
    // 标题栏右侧消息数
    private TextView mTitleRightMsgNum;
    // Tab区域
    private LinearLayout mTitleTabArea;
    // Tab左侧按钮
    private Button mTitleTabLeftBtn;
    // Tab右侧按钮
    private Button mTitleTabRightBtn;
    // 标题栏布局
    private FrameLayout mTitleLayout;
    // GuideView
    private View mGuideView;
    // 布局
    private FrameLayout mBody;
    
    // 加载图片
    private ImageView loading_icon;
    // 加载页面
    private LinearLayout loading_page;
    // 刷新图片
    private ImageView refresh_icon;
    // 加载出错区域
    private LinearLayout refresh;
    // 加载进度区域
    private LinearLayout loading;
    // 加载管理对象
    private LoadingIndicator loadingMng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout id from the caller is not used as the content view. title_layout is, and the
     * caller's layout becomes a child of the body frame. Every view field is looked up here, so
     * all of them hold null until this has run.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Must come first, because the findViewById calls below look inside title_layout.
        super.setContentView(R.layout.title_layout);
        
        /*标题栏处理*/
        // 标题（中间）
        mTitleText = (TextView) findViewById(R.id.title_text);
        // 标题栏左侧区域
        mTitleLeftArea = (LinearLayout) findViewById(R.id.left_area);
        // 标题栏左侧图标
        mTitleLeftImg = (ImageView) findViewById(R.id.left_img);
        // 标题栏左侧文字
        mTitleLeftText = (TextView) findViewById(R.id.left_text);
        // 标题栏右侧区域
        mTitleRightArea = (LinearLayout) findViewById(R.id.right_area);
        // 标题栏右侧图标
        mTitleRightImg = (ImageView) findViewById(R.id.right_img);
        // 标题栏右侧文字
        mTitleRightText = (TextView) findViewById(R.id.right_text);
        // 标题栏右侧消息数
        mTitleRightMsgNum = (TextView) findViewById(R.id.msg_num);
        // Tab区域
        mTitleTabArea = (LinearLayout) findViewById(R.id.tab_area);
        // Tab左侧按钮
        mTitleTabLeftBtn = (Button) findViewById(R.id.tab_left);
        // Tab右侧按钮
        mTitleTabRightBtn = (Button) findViewById(R.id.tab_right);
        // 标题栏布局
        mTitleLayout = (FrameLayout) findViewById(R.id.title);
        // GuideView
        mGuideView = findViewById(R.id.guide_view);
        // 布局作为对象
        mBody = (FrameLayout) findViewById(R.id.body);

        // 加载图片
        loading_icon = (ImageView) findViewById(R.id.loading_icon);
        // The loading page, icon, progress area and error area are handed together to
        // LoadingIndicator in defaultAttribute.
        loading_page = (LinearLayout) findViewById(R.id.loading_page);
        // 刷新图片
        refresh_icon = (ImageView) findViewById(R.id.refresh_icon);
        // Error area whose refresh icon is wired in defaultAttribute to send TITLE_ACTION_RELOAD.
        refresh = (LinearLayout) findViewById(R.id.refresh);
        // 加载进度区域
        loading = (LinearLayout) findViewById(R.id.loading);

        mBody.requestFocus();
        // Inflated with attachToRoot true, so the caller's views are added directly under mBody.
        getLayoutInflater().inflate(layoutResID, mBody, true);

        // Runs after inflation so that afinal's view injection can find views from the caller's
        // layout as well as from title_layout.
        FinalActivity.initInjectedView(this);

        // Runs last and on every setContentView, so title changes a subclass makes before this
        // call are overwritten; set titles afterwards.
        defaultAttribute();
    }

    /**
     * 设置默认属性
     */
    protected void defaultAttribute() {
        // 生成加载管理对象
        loadingMng = new LoadingIndicator(loading_page, loading_icon, loading, refresh, this);

        // Defaults: a back-arrow image on a visible left area; the right area, message badge and
        // tab area hidden; the default title string shown and the other texts empty.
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

        // Listeners are created fresh on each call, and each forwards a fixed TITLE_ACTION_* id to
        // onTitleViewClickListener.
        mTitleLeftArea.setOnClickListener(new TitleLeftClickListener(this));
        mTitleRightArea.setOnClickListener(new TitleRightClickListener(this));

        refresh_icon.setOnClickListener(new RefreshClickListener(this));

        mTitleTabLeftBtn.setOnClickListener(new TabLeftClickListener(this));
        mTitleTabRightBtn.setOnClickListener(new TabRightClickListener(this));
    }

    /**
     * 标题栏各类事件
     */
    protected void onTitleViewClickListener(int actionID) {
        // Only TITLE_ACTION_LEFT has a default action, which is finishing the activity. RIGHT,
        // RELOAD and both tab actions do nothing unless a subclass overrides this method. An
        // override that keeps the back behavior should call super.
        switch(actionID) {
            case TITLE_ACTION_LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置标题
     */
    public void setTitleText(String text) {
        mTitleText.setText(text);
    }

    public void setTitleLeftText(String text) {
        mTitleLeftText.setText(text);
        // Setting text also makes the left area visible, even if it was hidden with
        // setTitleLeftAreaVisible.
        mTitleLeftArea.setVisibility(View.VISIBLE);
    }

    public void setTitleLeftDrawable(Drawable drawable) {
        mTitleLeftImg.setImageDrawable(drawable);
        // A null drawable hides the image view so only the text takes space; any non-null drawable
        // shows it again.
        if(drawable == null){
            mTitleLeftImg.setVisibility(View.GONE);
        }else{
            mTitleLeftImg.setVisibility(View.VISIBLE);
        }
        mTitleLeftArea.setVisibility(View.VISIBLE);
    }

    public void setTitleLeftBtn(String text, Drawable drawable) {
        mTitleLeftText.setText(text);
        mTitleLeftImg.setImageDrawable(drawable);
        if(drawable == null){
            mTitleLeftImg.setVisibility(View.GONE);
        }else{
            mTitleLeftImg.setVisibility(View.VISIBLE);
        }
        mTitleLeftArea.setVisibility(View.VISIBLE);
    }

    public void setTitleRightText(String text) {
        mTitleRightText.setText(text);
        // The right area starts hidden after defaultAttribute, so setting right-side text or a
        // drawable is what reveals it.
        mTitleRightArea.setVisibility(View.VISIBLE);
    }

    public void setTitleRightDrawable(Drawable drawable) {
        mTitleRightImg.setImageDrawable(drawable);
        if(drawable == null){
            mTitleRightImg.setVisibility(View.GONE);
        }else{
            mTitleRightImg.setVisibility(View.VISIBLE);
        }
        mTitleRightArea.setVisibility(View.VISIBLE);
    }

    public void setTitleRightBtn(String text, Drawable drawable) {
        mTitleRightText.setText(text);
        mTitleRightImg.setImageDrawable(drawable);
        if(drawable == null){
            mTitleRightImg.setVisibility(View.GONE);
        }else{
            mTitleRightImg.setVisibility(View.VISIBLE);
        }
        mTitleRightArea.setVisibility(View.VISIBLE);
    }

    public void setTitleTabLeftBtn(String text, Drawable drawable) {
        mTitleTabLeftBtn.setText(text);
        mTitleTabLeftBtn.setBackgroundDrawable(drawable);
        // Showing a tab button does not show the tab area, which defaultAttribute hides; call
        // setTitleTabAreaVisible(View.VISIBLE) as well.
        mTitleTabLeftBtn.setVisibility(View.VISIBLE);
    }

    public void setTitleTabRightBtn(String text, Drawable drawable) {
        mTitleTabRightBtn.setText(text);
        mTitleTabRightBtn.setBackgroundDrawable(drawable);
        mTitleTabRightBtn.setVisibility(View.VISIBLE);
    }

    public void setTitleRightMsgNum(String msgNum) {
        // The badge shows the original string, not the converted number; when AppUtils.toInt gives
        // zero or less, the badge is hidden and its text cleared.
        if(AppUtils.toInt(msgNum) > 0) {
            mTitleRightMsgNum.setVisibility(View.VISIBLE);
            mTitleRightMsgNum.setText(msgNum);
        }else{
            mTitleRightMsgNum.setVisibility(View.GONE);
            mTitleRightMsgNum.setText("");
        }
    }

    /**
     * This setter and the next three take a View visibility constant (View.VISIBLE, View.INVISIBLE
     * or View.GONE) and apply it unchanged.
     */
    public void setTitleLeftAreaVisible(int visible) {
        mTitleLeftArea.setVisibility(visible);
    }

    public void setTitleRightAreaVisible(int visible) {
        mTitleRightArea.setVisibility(visible);
    }

    public void setTitleTabAreaVisible(int visible) {
        mTitleTabArea.setVisibility(visible);
    }

    public void setTitleLayoutVisible(int visible) {
        mTitleLayout.setVisibility(visible);
    }

    /**
     * The loading methods delegate to the LoadingIndicator created in defaultAttribute, so
     * setContentView must have run before any of them is called.
     */
    public void loadingStart() {
        loadingMng.showLoading();
    }

    public void loadingStart(int count) {
        loadingMng.addLoading(count);
    }

    public void loadingStop() {
        loadingMng.hideLoading();
    }

    public void loadingFail() {
        loadingMng.showNoContent();
    }

    /**
     * Getters return the live views found in setContentView, or null before it has run.
     */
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

    public TextView getTitleRightMsgNum() {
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
