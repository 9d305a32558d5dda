/*
 * A process-wide singleton that keeps a stack of activities so they can be finished together.
 * Activities register with addActivity. finishActivity removes one and finishes it, and
 * finishAllActivityAndExit finishes them all and empties the stack.
 */
package com.obbero.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/** Activity 栈管理 */
public class AppManager {
	private static AppManager instance;
	/**
	 * add does not check for duplicates, and remove takes out only the first match.
	 */
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 移出栈并结束（null或已在结束中的只移出） */
	public void finishActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		activityStack.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/** 结束所有Activity，进程不退出（调用方随后打开登录页） */
	public void finishAllActivityAndExit() {
		// Iterates over a copy, so changes to the stack during the loop cannot break the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
