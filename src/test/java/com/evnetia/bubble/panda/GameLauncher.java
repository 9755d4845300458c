package com.evnetia.bubble.panda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as the launcher does, and reads what it stores. */
public class GameLauncher {

	@SuppressWarnings("unchecked")
	public static ActivityController<Activity> start() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		// Follows the manifest. It gives null, and a NullPointerException on the next line, when
		// no launcher activity is declared.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<Activity> main = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
		// setup() takes the activity through create, start, post-create, resume and visible.
		return Robolectric.buildActivity(main, launch).setup();
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(PushInfoBroadCast.STORE_FILE_NAME, Context.MODE_PRIVATE);
	}

	/** The exit hour is stored and the game is marked closed. */
	public static boolean exitSaved() {
		// A missing opening flag counts as open.
		return prefs().contains(PushInfoBroadCast.LAST_EXIT_TIME_KEY) && !prefs().getBoolean(PushInfoBroadCast.OPENING_KEY, true);
	}
}
