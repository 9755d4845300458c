/*
 * Static bridge between the native game code and the ad SDK. init stores the current activity and
 * registers two listeners; a finished reward or fully watched video from either one ends in the
 * native adVideoPlayCompleted call. The other methods forward show, hide and query calls to SDK,
 * and many of them do nothing or return false until an activity has been stored. showExitDialog
 * runs the SDK exit flow on the UI thread. When that flow reports an exit, the code goes back,
 * runs the SDK's extra exit step and ends the native main loop, in that order.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.evnetia.star.RewardListener;
import com.evnetia.star.SDK;
import com.evnetia.star.ads.dialog.listener.OnExitListener;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class Cocos2dxAdvertisement {
	
	static String TAG = Cocos2dxAdvertisement.class.getSimpleName();
	/**
	 * Set by init; the null checks in the forwarding methods depend on it.
	 */
	static Activity mContext = null;
	
	/**
	 * Loaded by name in init, where a failed lookup makes init return false before either listener
	 * is registered.
	 */
	static Class<?> mSdkClass = null;
	static Dialog mExitDialog = null;
	
	private static RewardListener mRewardListener = new RewardListener(){
		@Override
		public void reward(Context context) {
			adVideoPlayCompleted();
			
		}
	};
	/**
	 * Only onVideoView acts on events, reporting completion to native code when the whole video
	 * was viewed.
	 */
	private static EventListener mVungleEvent = new EventListener(){

		@Override
		public void onAdEnd(boolean wasCallToActionClicked) {
		}

		@Override
		public void onAdStart() {
		}

		@Override
		public void onAdUnavailable(String reason) {
		}

		@Override
		public void onVideoView(boolean isCompletedView, int watchedMillis,
				int videoDurationMillis) {
			if(isCompletedView){
				adVideoPlayCompleted();
			}
		}

		@Override
		public void onAdPlayableChanged(boolean isAdPlayable) {
			
		}
	};
	

	/**
	 * Must run before the other calls. It stores the current activity and registers the reward and
	 * Vungle listeners, and returns false if the SDK class is missing or registration throws.
	 */
	public static boolean init() {
		boolean ret = true;
		
		mContext = (Activity) Cocos2dxActivity.getContext();

		String sdkClassName = "com.evnetia.star.SDK";


		try {
			mSdkClass = Class.forName(sdkClassName);

			SDK.setRewardListener(mRewardListener);
			VunglePub.getInstance().setEventListeners(mVungleEvent);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, sdkClassName + " not found !");
			ret= false;
		}catch(Exception e){
			Log.e(TAG, "some method not found!");
			ret = false;
		}
		
		return ret;
	}

	public static void showGameAd(int order) {
	
		if(mContext != null) {
			// A negative order calls the SDK overload without an order; zero or more is passed
			// through, so -1 shows the default ad and 2 passes order 2.
			if( order < 0) {
				SDK.showGameAd(mContext);
			} else {
				SDK.showGameAd(mContext, order);
			}
		}
	}

	public static void showMoreGameScene() {
		
		if(mContext!=null)
		{
			SDK.showMoreGames(mContext);
		}
	}

	public static boolean getNativeLoaded() {

		boolean nativeEnabled = false;
        
		if(mContext != null) 
		{        	
			nativeEnabled = SDK.getNativeLoaded();
		}
		return nativeEnabled;
	}

	public static void showBanner(boolean bShow) {
	if(mContext != null) {
			
			if(bShow) {
				SDK.showBanner(mContext);
			}
			else {
				SDK.hideBanner(mContext);
			}

		}
	}

	public static void nativeAdShow(int w, int h, int x, int y){
		
		if(mContext != null) 
		{        	
			SDK.nativeAdShow(w, h, x, y);
		}
		
	}
	
	public static void nativeAdHide(){
		
		if(mContext != null) 
		{        	
			SDK.nativeAdHide();
		}
	}
	
	public static boolean getNativeWithBanner(){
		
		boolean bWith = false;
		if(mContext != null) 
		{        	
			bWith = SDK.getNativeWithBanner();
		}
		
		return bWith;
	}
	
	public static boolean getNativeWithNgs(){
		
		boolean bWith = false;
		if(mContext != null) 
		{        	
			bWith = SDK.getNativeWithNgs();
		}
		
		return bWith;
	}

	public static void gameStartAgain() 
	{
		
	}
	public static void gameStartPause() 
	{
		
	}
	
	
    /**
     * The exit flow is posted with runOnUiThread, so the SDK dialog is created on the activity's
     * UI thread.
     */
    public static void showExitDialog ()
    {
    	mContext.runOnUiThread(new Runnable() {
            
			@Override
            public void run() {
				SDK.exit(mContext, new OnExitListener() {
							
							@Override
							public void onExitEvent() {
								mContext.onBackPressed();
								SDK.exitExtra();
								Cocos2dxAdvertisement.endMainLoop();
							}
						});
            }
            });
    	
    }
    /**
     * These are implemented in native code, so the native library must be loaded before any of
     * them is called.
     */
    public native static void adVideoPlayCompleted();
    public native static void endMainLoop();
    public native static void pauseMainGameLoop();
    public native static void resumeMainGameLoop();
    
    /**
     * Reports false while no activity is stored; otherwise it returns the SDK's current video
     * readiness.
     */
    public static boolean getVideoAdAvailable()
    {    	
    	boolean isready = false;
        if(mContext!=null)
        {
        	isready = SDK.canPlayVideo();
        }

        	
        return isready;        	
    }
    
    
    /**
     * Asks the SDK to play a video with the stored activity, then checks video availability again.
     */
    public static void freeAd()
    {	
    	SDK.playVideo(mContext);
    	
    	
    	if(!SDK.canPlayVideo())
    	{
			 mContext.runOnUiThread(new Runnable()
			 {     
		    	@Override
		    	public void run()
		    	{
		    		
		    	}
			 });
    	}
    	
    }
    
    
    
    
    /**
     * Returns the SDK switch value directly, without the activity check used by the other queries.
     */
    public static boolean getDevAdSwtich()
    {
    	   return  SDK.getDevAdSwitch();
       
    }
    
    public static void devAdClick()
    {
    	SDK.devAdClick();
    }
    
    public static void ShowAdVideo()
    {
    	if(mContext!=null)
    	{
    		SDK.showVideoAd();
    	}
    }
    
}
