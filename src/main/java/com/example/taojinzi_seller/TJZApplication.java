/*
 * Application subclass that sets up shared services when the process starts. These are the static
 * context and instance references, the Universal Image Loader and FinalBitmap disk caches, the
 * file logger and the chat SDK helper. Other code reaches it through getInstance() for the lazily
 * created Volley queue and for the contact map and chat credentials, all held by the static
 * hxHelper. The static userName and currentUser hold the signed-in user, and currentUser feeds
 * addUserInfo.
 */
package com.example.taojinzi_seller;

import android.content.Context;
import android.os.Environment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.frontia.FrontiaApplication;
import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.util.Calendar;
import java.util.Map;

import me.everything.logger.Log;
import me.everything.logger.LogConfiguration;
import me.everything.logger.formatters.SimpleLogEntryFormatter;
import me.everything.logger.receivers.BatteryReceiver;
import me.everything.logger.receivers.ScreenReceiver;
import me.everything.logger.reports.LogsFilter;
import me.everything.logger.reports.Report;

import net.tsz.afinal.FinalBitmap;

public class TJZApplication extends FrontiaApplication {

	public static String userName = "";
	public static User currentUser = null;

	public static Context appContext;
	/**
	 * Assigned in onCreate together with appContext, so getInstance returns null until the
	 * application has been created.
	 */
	private static TJZApplication instance;

	private RequestQueue requestQueue;

	private FinalBitmap finalBitmap;

	public static TJZApplication getInstance() {
		return instance;
	}
	

	
	/**
	 * Created when the class loads, before onCreate, but it only gets a context from the onInit
	 * call in onCreate.
	 */
	public static DemoHXSDKHelper hxHelper = new DemoHXSDKHelper();

	@Override
	public void onCreate() {
		super.onCreate();

		appContext = this;
		instance = this;
		
		// init imageloader
		initImageLoader();

		initLogger();

		// init huanxin
		hxHelper.onInit(appContext);
	}

	private void initImageLoader() {
		// Both image caches live under the external storage root. Universal Image Loader uses
		// taojinzi/cache/img/imgloader and FinalBitmap uses taojinzi/cache/img/fb/img.
		String fileRoot = Environment.getExternalStorageDirectory().getPath();

		File cacheDir = new File(fileRoot + "/taojinzi/cache/img/imgloader/");
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}
		
		finalBitmap = FinalBitmap.create(this);
		// 设置缓存
		finalBitmap.configDiskCachePath(fileRoot + "/taojinzi/cache/img/fb/img/");
		
		DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.load_fail).cacheInMemory(true).cacheOnDisk(true).build();

		// The disk cache is configured with 100 * 1024 * 1024 bytes (100 MB) and 400 files. The
		// downloader uses a 10 s connect timeout and a 60 s read timeout, and failed loads show
		// load_fail by default.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultDisplayImageOptions)
				.diskCacheSize(100 * 1024 * 1024).diskCacheFileCount(400).diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir)).writeDebugLogs()
				.imageDownloader(new BaseImageDownloader(this, 10 * 1000, 60 * 1000)).build();
		ImageLoader.getInstance().init(config);
	}

	private void initLogger() {
		final LogsFilter filter = new LogsFilter();
		filter.setLogLevel(1);
		filter.setLogTypes(3);
		// Reports include only entries from the last hour, that is, now minus 60 * 60 * 1000 ms.
		final long timeLimit = Calendar.getInstance().getTimeInMillis() - 60 * 60 * 1000;
		filter.setFromTime(timeLimit);
		final Report defaultReport = new Report.Builder().setIncludeDeviceInfo(true).setMergeLogs(true).setLogsFilter(filter).build();

		// Log files go to external storage and are kept for up to 7 days, at most 1 MB per file
		// and 10 MB per day.
		final String loggerPath = "Android/data/" + getPackageName() + "/cache/logger";
		LogConfiguration logConfiguration = new LogConfiguration.Builder(this).addSystemReceiver(new BatteryReceiver())
				.addSystemReceiver(new ScreenReceiver()).setLoggerRootDirectory(loggerPath).setCrashReport(defaultReport)
				.setOnDemandReport(defaultReport).setLogPriority(1).setMemoryBufferSize(1).setLogEntryFormatter(new SimpleLogEntryFormatter())
				.setCacheTargetType(LogConfiguration.CacheTargetType.EXTERNAL).setMaxHistoryDays(7).setFileMaxMbSize(1.0).setFilesDayMbSizeLimit(10.0).build();

		Log.setConfiguration(logConfiguration);
	}

	/**
	 * Stamps the signed-in user's profile onto a message as attributes so the receiver can show
	 * sender details; wechat_id is always sent empty. With no currentUser the message is returned
	 * unchanged, and the same object is returned in either case.
	 */
	public EMMessage addUserInfo(EMMessage message) {
		if (currentUser != null) {
			message.setAttribute("user_id", currentUser.getUser_id());
			message.setAttribute("im_user_name", currentUser.getUsername());
			message.setAttribute("im_nick_name", currentUser.getNick_name());
			message.setAttribute("area", currentUser.getArea());
			message.setAttribute("indiv_sign", currentUser.getIndiv_sign());
			message.setAttribute("sex", currentUser.getSex());
			message.setAttribute("wechat_id", "");
			message.setAttribute("role", currentUser.getRole());
			message.setAttribute("avatarUrl", currentUser.getAvatarUrl());
			message.setAttribute("gmt_created", currentUser.getCreateTime());
		}
		return message;
	}

	/**
	 * Synchronized so that concurrent first calls create a single queue. It is built from the
	 * application context rather than from an activity.
	 */
	public synchronized RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	/**
	 * Callers such as the user detail screen change User objects taken from this map in place.
	 */
	public Map<String, User> getContactList() {
		return hxHelper.getContactList();
	}

	/**
	 * 设置好友user list到内存中
	 * 
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
		hxHelper.setContactList(contactList);
	}

	public String getHXId() {
		return hxHelper.getHXId();
	}

	public String getPassword() {
		return hxHelper.getPassword();
	}

	public void setHXId(String hxId) {
		hxHelper.setHXId(hxId);
	}

	public void setPassword(String pwd) {
		hxHelper.setPassword(pwd);
	}

	/**
	 * Passes the callback straight through to the chat helper's logout.
	 */
	public void logout(final EMCallBack callback) {
		hxHelper.logout(callback);
	}
}
