/*
 * Keeps activities in insertion order inside a lazily created singleton. Callers can finish all of
 * them, one, or every instance of a class, find the most recently added one, or end the process.
 * Entries are added and removed by callers; class lookups match the exact runtime class, not
 * subclasses.
 */
package com.example.taojinzi_seller.util;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityListManage extends Application {
	
	private static ActivityListManage instance;

	public static int SESSION_FLAG_ON = 1;

	public static int SESSION_FLAG_OFF = 0;

	private List<Activity> activities;

	private ActivityListManage() {
		activities = new ArrayList<Activity>();
	}

	/**
	 * Created on first call without locking, so it assumes calls come from a single thread.
	 */
	public static ActivityListManage getInstance() {
		if (instance == null) {
			instance = new ActivityListManage();
		}
		return instance;
	}

	/**
	 * 关闭所有Activity
	 */
	public void finishAllActivities() {
		// 移除所有activity
		Iterator<Activity> iterator = activities.iterator();
		while (iterator.hasNext()) {
			Activity activity = (Activity) iterator.next();
			activity.finish();
			iterator.remove();
		}
	}

	/**
	 * 除了某个类型的Activity,其他的全部finish
	 * 
	 * @param act
	 */
	public void finishActivitiesExcept(Class<?> act) {
		Iterator<Activity> iterator = activities.iterator();
		while (iterator.hasNext()) {
			Activity activity = (Activity) iterator.next();
			// Activities of exactly the given class stay in the list. All others are finished and
			// removed through the iterator, which keeps the loop valid.
			if (activity.getClass().equals(act)) {
				continue;
			}

			activity.finish();
			iterator.remove();
		}
	}

	public Activity getTopActivity() {
		// size holds the last index, so an empty list gives -1 and the method returns null.
		int size = activities.size() - 1;
		if (size < 0 || size >= activities.size()) {
			return null;
		}

		return activities.get(size);
	}

	/**
	 * The login flag is not used, and adding the same activity twice stores it twice.
	 */
	public void addActivity(Activity activity, boolean login) {
		activities.add(activity);
	}

	public Activity getActivity(Class<?> cls) {
		Iterator<Activity> iterator = activities.iterator();
		while (iterator.hasNext()) {
			Activity activity = (Activity) iterator.next();
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}

		return null;
	}

	/**
	 * 删除某个Activity
	 */
	public void finishActivity(Activity act) {
		if (act != null) {
			act.finish();
			activities.remove(act);
		}

	}

	/**
	 * 删除某类型的所有Activity
	 */
	public void finishActivities(Class<?> act) {
		Iterator<Activity> iterator = activities.iterator();
		while (iterator.hasNext()) {
			Activity activity = (Activity) iterator.next();
			if (activity.getClass().equals(act)) {
				activity.finish();
				iterator.remove();
			}
		}
	}

	/**
	 * 移除Activity
	 * 
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭栈顶Activity
	 */
	public void finishTopActivity() {
		int size = activities.size() - 1;
		if (size < 0 || size >= activities.size()) {
			return;
		}

		Activity activity = activities.get(size);
		if (activity != null) {
			activity.finish();
		}
		// Removal is by index, so the slot is dropped even when it held null.
		activities.remove(size);
	}

	/**
	 * 关闭所有Acvitity,退出应用程序
	 */
	public void exitApp() {
		for (Activity activity : activities) {
			if (activity != null)
				activity.finish();
		}
		// Activities are finished but stay in the list before the process ends.
		System.exit(0);
	}
	
}
