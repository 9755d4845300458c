/*
 * Stand-in for the maker's ad SDK (not served; an ad service is not rebuilt). It shows no real ads:
 * plain views and dialogs stand where ads would, and it keeps the smallest state from which each
 * answer follows. Videos play through the Vungle stand-in; the ad switches come from the feed
 * that GameApplication reads.
 */
package com.evnetia.star;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnetia.star.ads.AdBannerType;
import com.evnetia.star.ads.AdNativeType;
import com.evnetia.star.ads.dialog.listener.OnExitListener;
import com.vungle.publisher.VunglePub;

import app.moregames.MoreGamesDialog;

public class SDK {

	private static AdNativeType nativeAdType;
	private static boolean umengGame;
	private static RewardListener rewardListener;
	private static Activity activity;
	private static TextView banner;
	private static TextView nativeAd;
	private static Dialog interstitial;
	private static boolean videoLoaded;

	public static void setNativeAdType(AdNativeType type) {
		nativeAdType = type;
	}

	public static void useUmengGame(boolean use) {
		umengGame = use;
	}

	public static void setRewardListener(RewardListener listener) {
		rewardListener = listener;
	}

	/** Keeps the activity and loads a banner, a native ad of the set type and a video. */
	public static void onCreate(Activity a) {
		activity = a;
		banner = adView(a, "Ad");
		nativeAd = nativeAdType == null ? null : adView(a, nativeAdType + " ad");
		videoLoaded = true;
	}

	private static TextView adView(Activity a, String text) {
		TextView view = new TextView(a);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.DKGRAY);
		return view;
	}

	public static void onStart(Activity a) {
	}

	/** A video is loaded again each time the game comes back. */
	public static void onResume(Activity a) {
		videoLoaded = true;
	}

	public static void onPause(Activity a) {
	}

	public static void onStop(Activity a) {
	}

	public static void onDestroy(Activity a) {
		exitExtra();
	}

	public static void showFullScreen(Activity a) {
		a.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void adRequestBanner(Activity a, AdBannerType position) {
		a.addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, position.gravity));
	}

	public static void showBanner(Activity a) {
		banner.setVisibility(View.VISIBLE);
	}

	public static void hideBanner(Activity a) {
		banner.setVisibility(View.GONE);
	}

	public static boolean getNativeLoaded() {
		return nativeAd != null;
	}

	public static void nativeAdShow(int w, int h, int x, int y) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h, Gravity.LEFT | Gravity.TOP);
		params.leftMargin = x;
		params.topMargin = y;
		if (nativeAd.getParent() == null) {
			activity.addContentView(nativeAd, params);
		} else {
			nativeAd.setLayoutParams(params);
		}
		nativeAd.setVisibility(View.VISIBLE);
	}

	public static void nativeAdHide() {
		nativeAd.setVisibility(View.GONE);
	}

	public static boolean getDevAdSwitch() {
		return GameApplication.getInstance().getSwitch("devAd");
	}

	public static boolean getNativeWithBanner() {
		return GameApplication.getInstance().getSwitch("nativeWithBanner");
	}

	public static boolean getNativeWithNgs() {
		return GameApplication.getInstance().getSwitch("nativeWithNgs");
	}

	public static void devAdClick() {
		showMoreGames(activity);
	}

	public static void showMoreGames(Activity a) {
		if (MoreGamesDialog.hasAppData()) {
			new MoreGamesDialog(a).show();
		}
	}

	public static void showGameAd(Activity a) {
		interstitial = new Dialog(a, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		interstitial.setContentView(adView(a, "Ad"));
		interstitial.show();
	}

	public static void showGameAd(Activity a, int order) {
		showGameAd(a);
	}

	/** Closes a showing interstitial and answers false; answers true when none is showing. */
	public static boolean onBackPressed() {
		if (interstitial != null && interstitial.isShowing()) {
			interstitial.dismiss();
			return false;
		}
		return true;
	}

	public static boolean canPlayVideo() {
		return videoLoaded;
	}

	public static void playVideo(Activity a) {
		if (videoLoaded) {
			videoLoaded = false;
			VunglePub.getInstance().playAd();
		}
	}

	/** Plays the SDK's own rewarded video, which always earns its reward. */
	public static void showVideoAd() {
		if (videoLoaded) {
			videoLoaded = false;
			rewardListener.reward(activity);
		}
	}

	public static void exit(Activity a, final OnExitListener listener) {
		new AlertDialog.Builder(a)
				.setMessage("Leave the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onExitEvent();
					}
				})
				.setNegativeButton("Keep playing", null)
				.show();
	}

	/** Releases what the SDK holds. */
	public static void exitExtra() {
		activity = null;
		banner = null;
		nativeAd = null;
		interstitial = null;
		videoLoaded = false;
	}
}
