/*
 * Plays a training video page in a WebView, loading the URL passed as the "url" intent extra. On
 * first use a tip dialog offers to reload the page and, once confirmed, sets a preference flag so
 * it is not shown again. Leaving goes through a confirmation dialog, from the back key or the
 * R.id.pre view, and R.id.internet hands the same URL to a browser chooser. The dialog executors
 * reach into the package-visible fields webView, url, exitDialog and tipDialog.
 */
package com.example.taojinzi_seller.ui.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.util.PreferenceUtils;
import com.example.taojinzi_seller.widget.myDialog.MyAlertDialog;
import com.example.taojinzi_seller.widget.myDialog.MyChoiceDialog;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyVideoViewActivity extends FinalActivity {
	@ViewInject(id = R.id.title_text, click = "")
	private TextView titleText;
	@ViewInject(id = R.id.web_view, click = "")
	WebView webView;
    MyChoiceDialog exitDialog;
    MyAlertDialog tipDialog;
    /**
     * Stays empty when the intent has no extras; getString can still yield null when extras exist
     * without the "url" key.
     */
    String url = "";
    
    @SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view);
        titleText.setText("培训视频");
        // Plugins, JavaScript and a chrome client are enabled for the video player, while local
        // file access is switched off.
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);  
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setAllowFileAccess(false);
        // Having any WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new VideoWebViewClient());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url");
        }
        webView.loadUrl(url);
        // The tip shows on each opening until ReloadVideoExecutor sets "init_video_show".
        if (!PreferenceUtils.getInstance().isInitFlagSet("init_video_show")) showTipDialog();
    }
    
    /**
     * The WebView is paused with the activity, resumed in onResume and destroyed in onDestroy.
     */
    @Override 
    protected void onPause() { 
	    super.onPause(); 
        webView.onPause(); 
    } 

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
    
    private void showTipDialog() {
    	tipDialog = new MyAlertDialog(this, "淘金子提示",
                "如果视频无法正常观看，请点击右上角使用浏览器打开观看！", "知道啦",	R.style.MyDialog,
                new ReloadVideoExecutor(this));
        tipDialog.setCanceledOnTouchOutside(false);
    	tipDialog.show();
    }
    
    private void showExitDialog() {
        // Built anew each time, so exitDialog always refers to the latest dialog, which
        // CloseConfirmExecutor cancels.
        exitDialog = new MyChoiceDialog(this, "关闭询问",
                "是否确定要关闭当前视频？", "关  闭", "继续观看",
                R.style.MyDialog, new CloseConfirmExecutor(this));
        exitDialog.show();
    }
    
    /**
     * Handles clicks on R.id.pre, which asks before closing, and R.id.internet, which lets the
     * user pick a browser for the current URL.
     */
    public void click(View v){
		if(v.getId() == R.id.pre){
			showExitDialog();
		}
		else if(v.getId() == R.id.internet){
            Intent intent = new Intent(Intent.ACTION_VIEW);  
            Uri content_url = Uri.parse(url);  
            intent.setData(content_url);  
            startActivity(Intent.createChooser(intent, "选择浏览器"));
		}
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back is consumed (true) so only the exit dialog can close the activity; other keys
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	showExitDialog();
            flag = true;
        }
        return flag;
    }
    
	/**
	 * Every override only calls its superclass.
	 */
	private class VideoWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }
}
