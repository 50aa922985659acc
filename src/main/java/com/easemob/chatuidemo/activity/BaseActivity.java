/*
 * Base screen for the app's activities: on creation it hides the title bar, builds an image loader
 * and a loading dialog, and registers itself in the shared activity list, which it leaves again in
 * onDestroy. Resume and pause are forwarded to the chat manager and the analytics agent.
 * striveClientEntry posts an applicant notification and lays a clickable overlay over the window,
 * which a five-second timer then removes. Network requests go through addRequest, and the tracked
 * ones are cancelled when the screen is destroyed. A static log helper tags each message with the
 * caller's file, line and method.
 */
package com.easemob.chatuidemo.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NotificationCompat;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.util.EasyUtils;
import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.TJZApplication;
import com.example.taojinzi_seller.config.AppConfig;
import com.example.taojinzi_seller.ui.StriveForClientActivity;
import com.example.taojinzi_seller.util.ActivityListManage;
import com.example.taojinzi_seller.widget.myDialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;

public class BaseActivity extends FragmentActivity {

	/**
	 * Fixed id that notifyNewMessage posts under and then cancels straight away.
	 */
	private static final int notifiId = 11;
	public FinalBitmap sFinalBitmap;
	public LoadingDialog sLoadingDialog;
	protected NotificationManager notificationManager;
	private StriveCount animTimer;
	
	/**
	 * Window decor view that the overlay is added to; StriveCount.onFinish removes the overlay
	 * from it.
	 */
	private ViewGroup rootView;
	/**
	 * Inflated overlay view while it is showing, null once the timer has removed it.
	 */
	private View view;
	private RelativeLayout imgAminationArea;
	
	private PendingIntent pendingIntent = null;
	private Notification notification = null;
	
	/**
	 * Requests that addRequest was told to track; onDestroy cancels each one.
	 */
	private List<Request> mRequests = new ArrayList<Request>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before any content is set, so subclasses call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		sFinalBitmap=FinalBitmap.create(this);
		sLoadingDialog=new LoadingDialog(this);
		ActivityListManage.getInstance().addActivity(this, true);
		notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection runs after the layout is attached so that annotated view fields can be found
		// in it.
		FinalActivity.initInjectedView(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();
		MobclickAgent.onResume(this);
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}
	
	public void striveClientEntry(){
		setAnim();
	}
	
	/**
	 * Shows the overlay and posts the notification, whose pending intent opens the applicant
	 * screen.
	 */
	private void setAnim(){
		createAnimLayout();
    	view = addViewToAnimLayout();
    	imgAminationArea=(RelativeLayout)view.findViewById(R.id.strive_ani_area);
    	
		// The notification uses id 0, so cancelling 0 first replaces any earlier applicant
		// notification rather than stacking them.
		notificationManager.cancel(0);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "系统为您推荐了申请人";
		notification.sound = Uri.parse("android.resource://" + this.getPackageName() + "/2131034113");
		
		Intent intent = new Intent(this, StriveForClientActivity.class);
		pendingIntent = PendingIntent.getActivity(BaseActivity.this, 0,intent, 0);
		notification.setLatestEventInfo(getApplicationContext(),"有新的申请者","点击查看申请者详情",pendingIntent);

		notificationManager.notify(0, notification);	
		
		// Five seconds with one-second ticks; onTick does nothing, so only onFinish matters, and
		// it runs about 5000 ms after start.
		animTimer = new StriveCount(5 * 1000, 1000);
    	if (imgAminationArea != null) {
    		imgAminationArea.setVisibility(View.VISIBLE);
    		animTimer.start();
    	}
	}
	
	
	@SuppressLint("NewApi")
	class StriveCount extends CountDownTimer{

		public StriveCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The null check means a finish after the view is already gone does nothing.
			if(view != null){
				imgAminationArea = null;
				rootView.removeView(view);
				view = null;
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
    	
    }
	
	private ViewGroup createAnimLayout() {
		rootView = (ViewGroup) getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		// If an earlier overlay is still showing, it is removed before a new layer is added.
		if(view != null){
			rootView.removeView(view);
		}
		rootView.addView(animLayout);
		return animLayout;
	}
	
	private View addViewToAnimLayout() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_strive_animation, null);
		rootView.addView(view);
		return view;
	}
	
	public void gotoStrive(View v){
		if(v.getId() == R.id.strive_ani_area){
			
			Intent intent = new Intent(this, StriveForClientActivity.class);
			startActivity(intent);
		}
	}
	
	
	/**
	 * 应用在前台时，在状态栏短暂提示新消息
	 */
	protected void notifyNewMessage(EMMessage message) {
		// Returns without posting anything when the app is not in the foreground.
		if (!EasyUtils.isAppRunningForeground(this)) {
			return;
		}

		String ticker = CommonUtils.getMessageDigest(message, this);
		String st = "[表情]";
		if (message.getType() == EMMessage.Type.TXT)
			ticker = ticker.replaceAll("\\[.{2,3}\\]", st);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(getApplicationInfo().icon)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);
		mBuilder.setTicker(message.getFrom() + ": " + ticker);

		Notification notification = mBuilder.build();
		notificationManager.notify(notifiId, notification);
		// Cancelling right after posting removes the entry from the status bar, so only the ticker
		// text flashes.
		notificationManager.cancel(notifiId);
	}
	
	/**
	 * With flag false the request is still queued but is not cancelled when the screen is
	 * destroyed.
	 */
	protected void addRequest(Request request, boolean flag){
		if(flag){
			mRequests.add(request);
		}
		TJZApplication.getInstance().getRequestQueue().add(request);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityListManage.getInstance().removeActivity(this);
		for (Request request : mRequests) {
			request.cancel();
		}
		mRequests.clear();
	}
	
	public void back(View v){
		finish();
	}
	
	
	public static void log(AppConfig.LogLevel level,String msg){
		// Frame 0 is log itself, so frame 1 is the caller whose file, line and method form the
		// tag.
		StackTraceElement[]	sts=new Exception().getStackTrace();
		StringBuffer buffer = new StringBuffer()
				.append("[")
				.append(sts[1].getFileName())
				.append(" | ")
				.append(sts[1].getLineNumber())
				.append(" | ")
				.append(sts[1].getMethodName())
				.append("]");
		// FLAGS is indexed by the enum ordinal, so its order must match the LogLevel order; a
		// disabled level returns before anything is written.
		if(!AppConfig.FLAGS[level.ordinal()]){
			return;
		}
		switch (level) {
		case V:
			Log.v(buffer.toString(),msg);
			break;
		case I:
			Log.i(buffer.toString(),msg);
			break;
		case D:
			Log.d(buffer.toString(),msg);
			break;
		case W:
			Log.w(buffer.toString(),msg);
			break;
		case E:
			Log.e(buffer.toString(),msg);
			break;
		}
	}

}
