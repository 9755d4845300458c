/*
 * Exercises the network-change receiver that posts a return reminder as notification 1. Each case
 * seeds the state of a game opened once and now closed, records the network as mobile, switches
 * the shadow connectivity to Wi-Fi and sends the change action, then reads notification 1, which
 * is null when nothing was posted.
 */
package com.evnetia.bubble.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushInfoBroadCastTest {

	private Context app;
	private NotificationManager manager;
	private ShadowNotificationManager notifications;

	@Before
	public void closedGame() {
		app = RuntimeEnvironment.getApplication();
		manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications = shadowOf(manager);
		// Opened once and not open: without both, no reminder is posted, as the third test shows.
		GameLauncher.prefs().edit().putInt(PushInfoBroadCast.OPENED_COUNT_KEY, 1).putBoolean(PushInfoBroadCast.OPENING_KEY, false).commit();
	}

	/** The game was left hoursAway hours ago after checkCount checks; the phone switches to Wi-Fi. */
	private Notification switchToWifi(int checkCount, long hoursAway) {
		// Cancels earlier reminders so notification 1 can only come from this broadcast.
		manager.cancelAll();
		GameLauncher.prefs().edit().putInt(PushInfoBroadCast.CHECKED_COUNT_KEY, checkCount)
				.putInt(PushInfoBroadCast.NETWORK_TYPE_KEY, PushInfoBroadCast.MOBILE_TYPE)
				.putLong(PushInfoBroadCast.LAST_EXIT_TIME_KEY, System.currentTimeMillis() / PushInfoBroadCast.HOUR_TO_MS - hoursAway).commit();
		// A stored type of mobile with a current type of Wi-Fi makes this broadcast a type change.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(PushInfoBroadCast.NET_STATE_CHANGE_ACTION));
		// The broadcast reaches the receiver only when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		return notifications.getNotification(1);
	}

	@Test
	public void networkSwitchAfterHoursAwayPostsReminder() {
		Notification reminder = switchToWifi(0, 5);

		assertEquals(app.getString(R.string.app_name), reminder.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.push_txt), reminder.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.icon, reminder.getSmallIcon().getResId());
		assertEquals(AppActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
		// Posting a reminder counts a check: 0 becomes 1.
		assertEquals(1, GameLauncher.prefs().getInt(PushInfoBroadCast.CHECKED_COUNT_KEY, 0));
	}

	@Test
	public void scheduleWaits4_12_48HoursThen168MorePerCheck() {
		// Hours required per check count: 4, 12, 48, then 168 more each time (168, 336, 504); for
		// check 2, 47 hours away gives nothing and 48 gives a reminder.
		long[] hours = { 4, 12, 48, 168, 336, 504 };
		for (int check = 0; check < hours.length; check++) {
			assertNull("check " + check, switchToWifi(check, hours[check] - 1));
			// A wait one hour short posts nothing and leaves the count as it was.
			assertEquals(check, GameLauncher.prefs().getInt(PushInfoBroadCast.CHECKED_COUNT_KEY, -1));
			// Marks the earlier reminder as dismissed so only the wait decides the next one.
			GameLauncher.prefs().edit().putBoolean(PushInfoBroadCast.NOTIFICATION_CLEARED_KEY, true).commit();
			assertTrue("check " + check, switchToWifi(check, hours[check]) != null);
		}
	}

	@Test
	public void noReminderWhileOpenBeforeFirstOpenOrWithoutTypeChange() {
		GameLauncher.prefs().edit().putBoolean(PushInfoBroadCast.OPENING_KEY, true).commit();
		// Game open: no reminder however long ago the exit.
		assertNull(switchToWifi(0, 100));

		GameLauncher.prefs().edit().putBoolean(PushInfoBroadCast.OPENING_KEY, false).putInt(PushInfoBroadCast.OPENED_COUNT_KEY, 0).commit();
		// Never opened: none either.
		assertNull(switchToWifi(0, 100));

		GameLauncher.prefs().edit().putInt(PushInfoBroadCast.OPENED_COUNT_KEY, 1).commit();
		switchToWifi(0, 100);
		manager.cancelAll();
		GameLauncher.prefs().edit().putBoolean(PushInfoBroadCast.NOTIFICATION_CLEARED_KEY, true).commit();
		// Same broadcast with the network already Wi-Fi from the call above: no type change, so
		// nothing is posted even though the reminder is cleared.
		app.sendBroadcast(new Intent(PushInfoBroadCast.NET_STATE_CHANGE_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(notifications.getNotification(1));
	}

	@Test
	public void dismissingTheReminderAllowsTheNextOne() throws Exception {
		Notification first = switchToWifi(0, 5);
		// Past the 12 hours for check 1, but the first reminder is not cleared: nothing is posted,
		// yet the count still goes from 1 to 2.
		assertNull("not cleared yet", switchToWifi(1, 13));
		assertEquals(2, GameLauncher.prefs().getInt(PushInfoBroadCast.CHECKED_COUNT_KEY, 0));

		// Sending the delete intent, as dismissing the notification does, sets the cleared flag
		// through the receiver.
		first.deleteIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(GameLauncher.prefs().getBoolean(PushInfoBroadCast.NOTIFICATION_CLEARED_KEY, false));
		assertTrue(switchToWifi(1, 13) != null);
	}
}
