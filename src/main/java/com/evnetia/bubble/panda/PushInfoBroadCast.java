/*
 * Broadcast receiver that posts a single reminder notification to bring the player back after time
 * away, checked each time connectivity changes. The activity writes the opening flag, the opened
 * count and the exit hour into a shared preferences file. On a connectivity change, onReceive
 * reads these values. It compares hours since exit with a threshold that grows per reminder, but
 * only if the game is closed, has been opened at least once, and the connection switched to Wi-Fi
 * or mobile. The cleared flag, reset by the dismiss broadcast and by updateOpenGameStatus, keeps
 * notifyUser to one reminder at a time.
 */
package com.evnetia.bubble.panda;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class PushInfoBroadCast extends BroadcastReceiver {

	/**
	 * Thresholds in hours, indexed by the check count; counts past the last index are extended by
	 * multiples of the last entry in onReceive.
	 */
	static final long PUSH_TIME_OUT[] = { 4, 12, 48, 7 * 24 };// 4h, 12h, 2d,7d

	static final long TEST_PUSH_TIME_OUT[] = { 1, 2, 3, 4 };

	static final long ACTIVED_TIMES_ARRAY[] = PUSH_TIME_OUT;

	static final String STORE_FILE_NAME = "PushTimeoutSharedPreferences";
	static final String CHECKED_COUNT_KEY = "CheckedCount";
	static final String LAST_EXIT_TIME_KEY = "LastExitTime";
	static final String NETWORK_TYPE_KEY = "NetworkType";
	static final String OPENING_KEY = "Opening";
	static final String OPENED_COUNT_KEY = "OpenedCount";
	static final String NOTIFICATION_CLEARED_KEY = "NotificationCleared";

	static final int ACTIVED_TIME = 60 * PushInfoBroadCast.MINUTE_TO_MS;

	static final int UNKNOW_TYPE = 0;
	static final int WIFI_TYPE = 1;
	static final int MOBILE_TYPE = 2;

	static final int SECOND_TO_MS = 1000;
	static final int MINUTE_TO_MS = 60 * SECOND_TO_MS;
	static final int HOUR_TO_MS = 60 * MINUTE_TO_MS;

	static final String DELETE_NOTIFICATION_ACTION = "com.evnetia.bubble.panda.DELETE_NOTIFICATION_ACTION";
	static final String NET_STATE_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	
	/**
	 * BuildConfig.DEBUG is false, so debugPrint logs nothing.
	 */
	static final boolean mDebug = BuildConfig.DEBUG;
	static final String TAG = PushInfoBroadCast.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				STORE_FILE_NAME, Context.MODE_PRIVATE);
		
		String action = intent.getAction();
		// Sent by the notification's delete intent when the user dismisses it; marking it cleared
		// lets notifyUser post again.
		if(DELETE_NOTIFICATION_ACTION.equals(action)){
			boolean notificationCleared = sharedPreferences.getBoolean(NOTIFICATION_CLEARED_KEY, false);
	        if(!notificationCleared){
		        SharedPreferences.Editor editor = sharedPreferences.edit();
		        editor.putBoolean(NOTIFICATION_CLEARED_KEY, true);
		        editor.commit();
	        }
	        
	        debugPrint(TAG, "pushNotify:: notify is cleared===>");
		}else if(NET_STATE_CHANGE_ACTION.equals(action)){
	        boolean isOpening = sharedPreferences.getBoolean(OPENING_KEY, false);
	        
	        int openedCount = sharedPreferences.getInt(OPENED_COUNT_KEY, 0);
	        
	        debugPrint(TAG, "pushNotify::isOpening===>" + isOpening + " openedCount =" + openedCount);
	        
	        // Returns before the network type is stored, so no change is recorded while the game
	        // is in front or before its first open.
	        if (isOpening || 0 == openedCount)
	            return;
	        
	        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        
	        int lastNetType = sharedPreferences.getInt(NETWORK_TYPE_KEY, UNKNOW_TYPE);
	        int checkCount = sharedPreferences.getInt(CHECKED_COUNT_KEY, 0);	        
	        // Defaults to the current hour, so with no recorded exit the delay is 0, below every
	        // threshold.
	        long lastExitTime = sharedPreferences.getLong(LAST_EXIT_TIME_KEY, System.currentTimeMillis() /HOUR_TO_MS);
	        
	        int curType = UNKNOW_TYPE;
	        // Wi-Fi wins when both are connected; with neither, the type stays UNKNOW_TYPE.
	        if (null != wifiNetInfo && wifiNetInfo.isConnected()){
	            curType = WIFI_TYPE;
	            debugPrint(TAG, "pushNotify::wifi is connected===>");
	        }else if(mobNetInfo != null && mobNetInfo.isConnected()){
	            curType = MOBILE_TYPE;
	            debugPrint(TAG, "pushNotify::mobile is connected===>");
	        }
	        
	        SharedPreferences.Editor editor = sharedPreferences.edit(); 
	        
	        // Acts only on a switch into a connected type. Because the type is stored on every
	        // broadcast that gets this far, going from Wi-Fi to no connection and back (1, 0, 1)
	        // counts as a change again.
	        if (curType != UNKNOW_TYPE && lastNetType != curType) {
	            long delayTime = (System.currentTimeMillis()/HOUR_TO_MS - lastExitTime);
	            
	            debugPrint(TAG, "pushNotify::delayTime===>" + delayTime + "m checkout =" + checkCount + " Network type = " + curType);
	            
	            long standardDelayTime = 0;
	            		
	            {
	            	// A count of 0, 1 or 2 gives 4, 12 or 48 hours. For 3 or more, lastIndex is
	            	// checkCount − 2 and the result is 168 × (checkCount − 2). For example, a
	            	// count of 3 gives 168 hours, 4 gives 336 and 5 gives 504.
	            	int baseIndex = ACTIVED_TIMES_ARRAY.length - 1;
	            	standardDelayTime = ACTIVED_TIMES_ARRAY[baseIndex];
	            	
	            	if(checkCount < ACTIVED_TIMES_ARRAY.length - 1)
	            	{	            		
	            		standardDelayTime = ACTIVED_TIMES_ARRAY[checkCount];
	            	}else
	            	{	            					            		            		
	            		int lastIndex = checkCount - (ACTIVED_TIMES_ARRAY.length - 2);
	            		standardDelayTime = ACTIVED_TIMES_ARRAY[ACTIVED_TIMES_ARRAY.length - 1] 
	            				+ (lastIndex - 1) * ACTIVED_TIMES_ARRAY[ACTIVED_TIMES_ARRAY.length - 1];
	            	}
	            }
	            
	            // Exiting at hour 1000 and reconnecting at hour 1004 with a count of 0 gives a
	            // delay of 4, which meets the 4-hour threshold.
	            if (delayTime >= standardDelayTime) {//over 4,12,2d,7d
	            	debugPrint(TAG, "pushNotify::over delayTime===>");
	            	
	            	this.notifyUser(context);
	            	
	            	debugPrint(TAG, "pushNotify::save checkout count===>");
	            	// Raised whenever the threshold is met, even if notifyUser skipped posting
	            	// because the previous reminder was still shown.
	            	checkCount++;
	            	editor.putInt(CHECKED_COUNT_KEY, checkCount);			            
	            }
	        }
	        
	        editor.putInt(NETWORK_TYPE_KEY, curType);
	        editor.commit(); 
		}
	}

	/*
	 * update game status to be open
	 */
	static void updateOpenGameStatus(Context con) {
		// Id 1 is the id notifyUser posts under, so a pending reminder disappears once the game
		// opens.
		NotificationManager notificationManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
		
		debugPrint(TAG, "pushNotify::updateOpenGameStatus===========>");

		SharedPreferences sharedPreferences = con.getSharedPreferences(STORE_FILE_NAME, Context.MODE_PRIVATE);
		int openedCount = sharedPreferences.getInt(OPENED_COUNT_KEY, 0);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Opening stops onReceive until onPause or a back press clears it. The exit hour is
		// removed and the check count restarts, so the next reminder again waits 4 hours.
		editor.putBoolean(OPENING_KEY, true);
		editor.putInt(OPENED_COUNT_KEY, ++openedCount);
		editor.putInt(CHECKED_COUNT_KEY, 0);
		editor.putBoolean(NOTIFICATION_CLEARED_KEY, true);
		editor.remove(LAST_EXIT_TIME_KEY);
		editor.commit();
	}

	static void debugPrint(String tag, String message) {
		if (mDebug)
			Log.i(tag, message);
	}
	
	/**
	 * Posts under id 1 only when the cleared flag is true, which is also its default, then sets it
	 * false until the user dismisses the reminder or opens the game.
	 */
	private void notifyUser(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(STORE_FILE_NAME, Context.MODE_PRIVATE);
		boolean notificationCleared = sharedPreferences.getBoolean(NOTIFICATION_CLEARED_KEY, true);
		
		debugPrint(TAG, "pushNotify::notificationCleared =  " + notificationCleared);
		if(notificationCleared)
		{				
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	
	        // Tapping opens AppActivity, whose onResume marks the game open; dismissing sends
	        // DELETE_NOTIFICATION_ACTION back to this receiver.
	        Intent intent = new Intent(context, AppActivity.class);	        
	        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        
	        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, 0, new Intent(DELETE_NOTIFICATION_ACTION), 0);

	        Notification.Builder nb = new Notification.Builder(context);
	        nb.setSmallIcon(R.drawable.icon);
	        nb.setContentTitle(context.getString(R.string.app_name));
	        nb.setContentText(context.getString(R.string.push_txt));
	        nb.setContentIntent(contentIntent);
	        nb.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
	        nb.setAutoCancel(true);
	        nb.setDeleteIntent(deleteIntent);
	        nb.setNumber(1);
	        
	        Notification notification = nb.getNotification();
	        notificationManager.notify(1, notification);
	        
	        SharedPreferences.Editor editor = sharedPreferences.edit();
	        editor.putBoolean(NOTIFICATION_CLEARED_KEY, false);
	        editor.commit();
	        
	        debugPrint(TAG, "pushNotify::notifyUser===>to send");
		}		
	}

}
