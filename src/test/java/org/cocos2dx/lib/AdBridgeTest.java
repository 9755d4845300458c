/*
 * Tests the static bridge the native game calls for ads, More Games and exit, against a launched
 * game activity. NativeGame replaces the bridge's two calls back into the native game with
 * counters, so tests can see how often the game is told of a finished video or asked to end its
 * loop. The bridge keeps static state, which startGame resets before each launch.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evnetia.bubble.panda.GameLauncher;
import com.vungle.publisher.EventListener;

import app.moregames.MoreGamesDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdBridgeTest.NativeGame.class)
public class AdBridgeTest {

	/** Counts the calls that reach the native game. */
	@Implements(Cocos2dxAdvertisement.class)
	public static class NativeGame {
		static int videoCompleted;
		static int mainLoopEnded;

		@Implementation
		protected static void adVideoPlayCompleted() {
			videoCompleted++;
		}

		@Implementation
		protected static void endMainLoop() {
			mainLoopEnded++;
		}
	}

	private ActivityController<Activity> game;

	@Before
	public void startGame() throws Exception {
		// Counters and the bridge's stored context are static, so they are reset before each test,
		// which then starts from the state before init.
		NativeGame.videoCompleted = 0;
		NativeGame.mainLoopEnded = 0;
		Cocos2dxAdvertisement.mContext = null;
		game = GameLauncher.start();
	}

	/** The ad views the SDK put in the game's window: the banner first, then the native ad. */
	private View adView(int index) {
		// Children of the content frame in the order added: the banner, added at launch, at 0, and
		// the native ad, added on its first show, at 1; getChildAt answers null past the end.
		return ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(index);
	}

	@Test
	public void callsAreSkippedBeforeInitAndAnsweredAfter() {
		assertFalse(Cocos2dxAdvertisement.getNativeLoaded());
		assertFalse(Cocos2dxAdvertisement.getVideoAdAvailable());
		assertFalse(Cocos2dxAdvertisement.getNativeWithBanner());
		assertFalse(Cocos2dxAdvertisement.getNativeWithNgs());
		// Before init these calls do nothing: the banner stays visible, no native view is added
		// and no dialog opens.
		Cocos2dxAdvertisement.showBanner(false);
		Cocos2dxAdvertisement.showGameAd(-1);
		Cocos2dxAdvertisement.nativeAdShow(300, 250, 10, 20);
		Cocos2dxAdvertisement.showMoreGameScene();
		assertEquals(View.VISIBLE, adView(0).getVisibility());
		assertNull(adView(1));
		assertNull(ShadowDialog.getLatestDialog());

		assertTrue(Cocos2dxAdvertisement.init());
		assertTrue(Cocos2dxAdvertisement.getNativeLoaded());
		assertTrue(Cocos2dxAdvertisement.getVideoAdAvailable());
		// After init the switches come from the feed read at app start: nativeWithBanner and devAd
		// on, nativeWithNgs off.
		assertTrue(Cocos2dxAdvertisement.getNativeWithBanner());
		assertFalse(Cocos2dxAdvertisement.getNativeWithNgs());
		assertTrue(Cocos2dxAdvertisement.getDevAdSwtich());

		// The banner is laid out at the bottom centre, from the position it was requested with.
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) adView(0).getLayoutParams()).gravity);
		Cocos2dxAdvertisement.showBanner(false);
		assertEquals(View.GONE, adView(0).getVisibility());
		Cocos2dxAdvertisement.showBanner(true);
		assertEquals(View.VISIBLE, adView(0).getVisibility());

		// Width 300 and y 20 become the view's width and top margin; the first show adds the view,
		// later shows only change its layout.
		Cocos2dxAdvertisement.nativeAdShow(300, 250, 10, 20);
		FrameLayout.LayoutParams nativeAd = (FrameLayout.LayoutParams) adView(1).getLayoutParams();
		assertEquals(300, nativeAd.width);
		assertEquals(20, nativeAd.topMargin);
		assertEquals(View.VISIBLE, adView(1).getVisibility());
		Cocos2dxAdvertisement.nativeAdHide();
		assertEquals(View.GONE, adView(1).getVisibility());

		// The dev ad click opens More Games, which shows a dialog only while app data exists.
		Cocos2dxAdvertisement.devAdClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MoreGamesDialog);
	}

	@Test
	public void backPressAfterGameAdOnlyClosesTheAd() {
		Cocos2dxAdvertisement.init();
		// Orders -1 and 2 are both tried; prefs are cleared each round so exitSaved reflects only
		// that round.
		for (int order : new int[] { -1, 2 }) {
			GameLauncher.prefs().edit().clear().commit();
			Cocos2dxAdvertisement.showGameAd(order);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			// The first back press only closes the interstitial and stores nothing; the second
			// leaves the game.
			game.get().onBackPressed();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertFalse(GameLauncher.exitSaved());
			game.get().onBackPressed();
			assertTrue(GameLauncher.exitSaved());
		}
	}

	@Test
	public void completedVideosReachTheGame() throws Exception {
		Cocos2dxAdvertisement.init();
		// freeAd plays a video that reaches the game once and uses up the loaded video.
		Cocos2dxAdvertisement.freeAd();
		assertEquals(1, NativeGame.videoCompleted);
		assertFalse(Cocos2dxAdvertisement.getVideoAdAvailable());

		// The listener field is private, so it is read by reflection to report a view directly.
		java.lang.reflect.Field vungle = Cocos2dxAdvertisement.class.getDeclaredField("mVungleEvent");
		vungle.setAccessible(true);
		((EventListener) vungle.get(null)).onVideoView(false, 4000, 15000);
		// A view reported with false as its first argument, 4000 of 15000, is not passed on to the
		// game.
		assertEquals(1, NativeGame.videoCompleted);

		// Pausing and resuming makes a video available again, so ShowAdVideo has one to play and
		// the count reaches 2.
		game.pause().resume();
		Cocos2dxAdvertisement.ShowAdVideo();
		assertEquals(2, NativeGame.videoCompleted);
	}

	@Test
	public void exitDialogLeavesOnlyWhenConfirmed() {
		Cocos2dxAdvertisement.init();
		GameLauncher.prefs().edit().clear().commit();
		Cocos2dxAdvertisement.showExitDialog();
		// The negative button has no listener: it only closes the dialog, so nothing is saved and
		// the loop keeps running.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GameLauncher.exitSaved());
		assertEquals(0, NativeGame.mainLoopEnded);

		Cocos2dxAdvertisement.showExitDialog();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		// Exit runs the exit listener: the exit hour is saved, the SDK releases its video and the
		// native loop is ended once.
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(GameLauncher.exitSaved());
		assertFalse("exitExtra released the video", Cocos2dxAdvertisement.getVideoAdAvailable());
		assertEquals(1, NativeGame.mainLoopEnded);
	}
}
