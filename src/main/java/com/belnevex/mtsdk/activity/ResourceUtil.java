/*
 * Resolves resource ids by name within the app's own package and reads manifest meta-data strings
 * for the application or for one activity. getIdentifier returns 0 for a name it cannot find, so
 * id lookups give 0 rather than throwing. getMetaData returns "" when the lookup throws, while
 * getActivityMetaData returns null when nothing is found.
 */
package com.belnevex.mtsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ResourceUtil {
	/**
	 * Each get*Id method searches the named resource type in the context's own package, so
	 * resources of other packages are never matched.
	 */
	public static int getAnimId(Context context, String idString){
		return context.getResources().getIdentifier(idString, "anim", context.getPackageName());
	}
	
	public static int getColorId(Context context, String idString){
		return context.getResources().getIdentifier(idString, "color", context.getPackageName());
	}
	
	public static int getDrawableId(Context context, String idString){
		// Only the drawable lookup guards against exceptions, turning any Throwable into 0.
		try {
			return context.getResources().getIdentifier(idString, "drawable", context.getPackageName());
		} catch (Throwable e) {
		}
		return 0;
	}
	
	public static int getId(Context context, String idString){
		return context.getResources().getIdentifier(idString, "id", context.getPackageName());
	}
	
	public static int getLayoutId(Context context, String idString) {
		return context.getResources().getIdentifier(idString, "layout", context.getPackageName());
	}
	
	public static String getMetaData(Context context, String key) {
		try{
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null){
				// metaData is null when the application declares none; the resulting
				// NullPointerException is caught and "" returned, while a missing key returns
				// null.
				return appInfo.metaData.getString(key);
			}
		}catch (Exception ex){
		}
		return "";
	}
	
	public static int getStringId(Context context, String idString){
		return context.getResources().getIdentifier(idString, "string", context.getPackageName());
	}
	
	public static int getStyleId(Context context, String idString){
		return context.getResources().getIdentifier(idString, "style", context.getPackageName());
	}
	
	public static int getStyleableId(Context context, String idString){
		return context.getResources().getIdentifier(idString, "styleable", context.getPackageName());
	}

	public static String getActivityMetaData(Activity activity, String key) {
		ActivityInfo actInfo = null;
		try {
			// Uses the activity's own component, so this reads that activity's meta-data rather
			// than the application's.
			actInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Covers a failed lookup and an activity without meta-data alike, both giving null.
		if (actInfo != null && actInfo.metaData != null) {
			return actInfo.metaData.getString(key);
		}
		return null;
	}
}
