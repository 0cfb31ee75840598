/*
 * Tracks how many activities have reported in, using a static counter that didFinishLaunching and
 * didBecomeActive raise and didEnterBackground lowers, and logs lifecycle events from its value. A
 * resume that brings the count to exactly two starts a LoadDataAsyncTask with that activity to
 * reload data, so each activity must report each event once for the count to stay meaningful.
 */
package com.veltenex.marinagreenwich.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class AppDelegate {
	
	private final static String LOG_TAG = AppDelegate.class.getSimpleName();
	
	private final static byte DIDBECOMEACTIVE = 2;
	private final static byte DIDENTERBACKGROUND = 1;

	private static byte numOfActivities = 0;
	
	public static void didFinishLaunching (Activity activity)
	{
		// Only for main (Launcher) activity = activity which has Intent category Launcher
		if (isLauncherActivity(activity)) {
			Log.i(LOG_TAG, "didFinishLaunching");
		}
		
		numOfActivities++;
	}
	
	private static boolean isLauncherActivity (Activity activity)
	{
	    return activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER);
	}
	
	public static void didEnterBackground (Activity activity)
	{
		numOfActivities--;
		Log.d(LOG_TAG, "didEnterBackground: " + numOfActivities);
		// Reached only when the decrement leaves exactly one, e.g. 2 becomes 1.
		if (numOfActivities == DIDENTERBACKGROUND) {
			Log.i(LOG_TAG, "didEnterBackground");
		}
	}
	
	public static void didBecomeActive (Activity activity)
	{
		numOfActivities++;
		Log.d(LOG_TAG, "didBecomeActive: " + numOfActivities);
		// Reloads the data when the counter reaches two active activities
		if (numOfActivities == DIDBECOMEACTIVE) {
			Log.i(LOG_TAG, "didBecomeActive");
			new LoadDataAsyncTask(activity).execute();
		}
	}
}
