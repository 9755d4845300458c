/*
 * Checks what the launcher activity does to the SDK and to the stored reminder state as it starts,
 * pauses, resumes and handles back. Prefs are read through GameLauncher from the file the reminder
 * receiver uses, so these tests seed and read the same keys.
 */
package com.evnetia.bubble.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.WindowManager;

import com.evnetia.star.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startsFromLauncherWithSdkSetUp() throws Exception {
		Activity game = GameLauncher.start().get();
		// Full screen is read as one bit of the window flags.
		boolean fullScreen = (game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
		SharedPreferences prefs = GameLauncher.prefs();
		// Printed so a failing run shows every value at once, before the first assertion stops it.
		System.out.println("Started " + game.getClass().getName() + ": full screen " + fullScreen
				+ ", native ad loaded " + SDK.getNativeLoaded() + ", video loaded " + SDK.canPlayVideo()
				+ ", Opening " + prefs.getBoolean(PushInfoBroadCast.OPENING_KEY, false)
				+ ", OpenedCount " + prefs.getInt(PushInfoBroadCast.OPENED_COUNT_KEY, 0));
		assertSame(AppActivity.class, game.getClass());
		assertTrue(fullScreen);
		// Native loaded means the native ad type was set before SDK.onCreate, since a null type
		// leaves no native view.
		assertTrue(SDK.getNativeLoaded());
		assertTrue(SDK.canPlayVideo());
		assertTrue(prefs.getBoolean(PushInfoBroadCast.OPENING_KEY, false));
		// Prefs start empty, so one launch takes the opened count from 0 to 1.
		assertEquals(1, prefs.getInt(PushInfoBroadCast.OPENED_COUNT_KEY, 0));
	}

	@Test
	public void resumeRecordsOpenedStatus() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posts notification 1 so the test can see that starting the game removes it.
		notifications.notify(1, new Notification.Builder(app).setSmallIcon(R.drawable.icon).build());
		// Seeded as after an earlier session: after launch the opened count goes from 2 to 3, the
		// check count resets to 0, cleared becomes true and the exit hour is removed.
		GameLauncher.prefs().edit().putInt(PushInfoBroadCast.OPENED_COUNT_KEY, 2).putInt(PushInfoBroadCast.CHECKED_COUNT_KEY, 3)
				.putBoolean(PushInfoBroadCast.NOTIFICATION_CLEARED_KEY, false).putLong(PushInfoBroadCast.LAST_EXIT_TIME_KEY, 100).commit();

		GameLauncher.start();

		SharedPreferences prefs = GameLauncher.prefs();
		assertEquals(0, shadowOf(notifications).size());
		assertTrue(prefs.getBoolean(PushInfoBroadCast.OPENING_KEY, false));
		assertEquals(3, prefs.getInt(PushInfoBroadCast.OPENED_COUNT_KEY, 0));
		assertEquals(0, prefs.getInt(PushInfoBroadCast.CHECKED_COUNT_KEY, -1));
		assertTrue(prefs.getBoolean(PushInfoBroadCast.NOTIFICATION_CLEARED_KEY, false));
		assertFalse(prefs.contains(PushInfoBroadCast.LAST_EXIT_TIME_KEY));
	}

	@Test
	public void pauseAndBackPressStoreTheExitHour() throws Exception {
		ActivityController<Activity> game = GameLauncher.start();
		// Hours since the epoch, the unit the exit time is stored in; taken before the pause, so
		// the stored value may be one higher if an hour boundary passes.
		long hour = System.currentTimeMillis() / PushInfoBroadCast.HOUR_TO_MS;

		game.pause();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(GameLauncher.exitSaved());
		assertTrue(GameLauncher.prefs().getLong(PushInfoBroadCast.LAST_EXIT_TIME_KEY, 0) - hour <= 1);

		// Resuming marks the game open again, so exitSaved turns false.
		game.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GameLauncher.exitSaved());
		// With no ad showing, the back press leaves the game and stores the exit hour.
		game.get().onBackPressed();
		assertTrue(GameLauncher.exitSaved());
		assertNotEquals(0, GameLauncher.prefs().getLong(PushInfoBroadCast.LAST_EXIT_TIME_KEY, 0));
	}
}
