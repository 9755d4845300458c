/*
 * Main game activity that forwards each lifecycle callback to the SDK and requests a bottom banner
 * at creation. It also records in shared preferences when the player leaves and returns, so
 * PushInfoBroadCast can decide whether to post a reminder. Leaving, through a pause or a back
 * press the SDK handles, stores the exit hour and clears the opening flag. Resuming marks the game
 * open through PushInfoBroadCast.updateOpenGameStatus.
 */
package com.evnetia.bubble.panda;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.evnetia.star.SDK;
import com.evnetia.star.ads.AdBannerType;
import com.evnetia.star.ads.AdNativeType;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity{
	SharedPreferences mSharedPreferences = null;
	/**
	 * Created with the activity on the main thread, so posted runnables run there after the
	 * current lifecycle callback returns, in the order they were posted.
	 */
	Handler mHandler = new Handler();
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);          
        
        SDK.setNativeAdType(AdNativeType.SQUARE);
        SDK.useUmengGame(true);
        SDK.onCreate(this);
        SDK.showFullScreen(this);
        SDK.adRequestBanner(this, AdBannerType.CENTER_BOTTOM);
        
        // Same preferences file the receiver reads, so the keys written here are shared with it.
        mSharedPreferences = getSharedPreferences(PushInfoBroadCast.STORE_FILE_NAME, MODE_PRIVATE); 
    }

	@Override
	public void onBackPressed() {
		
		if(SDK.onBackPressed()){
			SharedPreferences.Editor editor = mSharedPreferences.edit();

	        // Stored in whole hours since the epoch, for example 7,200,000 ms divides to 2. The
	        // receiver compares this with its hour thresholds.
	        editor.putLong(PushInfoBroadCast.LAST_EXIT_TIME_KEY, System.currentTimeMillis() / PushInfoBroadCast.HOUR_TO_MS);
	        editor.putBoolean(PushInfoBroadCast.OPENING_KEY, false);
	        editor.commit();
	        
	        PushInfoBroadCast.debugPrint("activity","pushNotify::on back pressed  so save time");
		}
	}

    @Override
    protected void onStart() {
        super.onStart();
        SDK.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDK.onResume(this);
        SDK.getDevAdSwitch();
        
        // Deferred until after onResume returns; it cancels notification 1, sets the opening flag,
        // counts the open and resets the check count.
        mHandler.post(new Runnable(){

			@Override
			public void run() {
				PushInfoBroadCast.updateOpenGameStatus(AppActivity.this);		
			}        	
        });        
    }

    @Override
    protected void onPause() {
    	// Posted to the same handler as the resume update, so the flag writes keep lifecycle order
    	// even if a resume update is still pending.
    	mHandler.post(new Runnable(){

			@Override
			public void run() {
		        SharedPreferences.Editor editor = mSharedPreferences.edit();
		        editor.putLong(PushInfoBroadCast.LAST_EXIT_TIME_KEY, System.currentTimeMillis() / PushInfoBroadCast.HOUR_TO_MS);
		        editor.putBoolean(PushInfoBroadCast.OPENING_KEY, false);
		        editor.commit();
		        
		        PushInfoBroadCast.debugPrint("activity","pushNotify::on pause  so save time");
			}    		
    	});
        SDK.onPause(this);
        super.onPause();      
    }

    @Override
    protected void onStop() {
        SDK.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
    	SDK.onDestroy(this);
        super.onDestroy();
    }
}
