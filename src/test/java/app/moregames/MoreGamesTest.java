/*
 * Drives the More Games screen from a launched game. Each test opens the dialog through the same
 * Cocos2dxAdvertisement call the native game uses, then walks the dialog's view tree to reach the
 * panel, its category tabs (child 0) and its pager of list pages (child 1). Which games count as
 * installed is set per test in the shadow package manager before the panel loads its apps.
 */
package app.moregames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetia.bubble.panda.GameLauncher;
import com.evnetia.star.GameApplication;

import org.cocos2dx.lib.Cocos2dxAdvertisement;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {

	private Activity game;

	@Before
	public void startGame() throws Exception {
		// Before init the bridge skips showMoreGameScene and no dialog appears, so each test inits
		// first.
		game = GameLauncher.start().get();
		Cocos2dxAdvertisement.init();
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Registering the package with the shadow package manager is what makes the panel treat
		// that game as installed and leave it out.
		shadowOf(game.getPackageManager()).installPackage(info);
	}

	/** Opens More Games as the native game does and returns its panel. */
	private MoreGamesPanel open() {
		Cocos2dxAdvertisement.showMoreGameScene();
		// Runs whatever the call queued on the main thread, so the dialog is up before it is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MoreGamesDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The panel is found by type anywhere under the decor view; get(0) throws if there is
		// none.
		return (MoreGamesPanel) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), MoreGamesPanel.class).get(0);
	}

	/**
	 * Depth-first search in tree order that includes the start view itself; a leaf never enters
	 * the loop because the instanceof test comes before the cast.
	 */
	private static List<View> find(View view, Class<?> type) {
		List<View> found = new ArrayList<View>();
		if (type.isInstance(view)) {
			found.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found.addAll(find(((ViewGroup) view).getChildAt(i), type));
		}
		return found;
	}

	/**
	 * Texts come back in the order find returns them, so the assertions below depend on the layout
	 * order of tabs and rows.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		for (View text : find(view, TextView.class)) {
			texts.add(((TextView) text).getText().toString());
		}
		return texts;
	}

	private static ListView page(MoreGamesPanel panel, int index) {
		// Page index matches tab index: the pager holds one ListView per shown category.
		return (ListView) ((ContentPager) panel.getChildAt(1)).getChildAt(index);
	}

	@Test
	public void showsATabPerCategoryWithUninstalledApps() {
		install("com.example.games.words");
		install("com.example.games.rocket");
		// With words and rocket installed, puzzle keeps one of its two games and only two
		// categories keep a game, so two tabs show.
		MoreGamesPanel panel = open();

		assertEquals(List.of("Puzzle", "Casual"), texts(panel.getChildAt(0)));
		ListView puzzle = page(panel, 0);
		assertEquals(1, puzzle.getAdapter().getCount());
		// getView with a null convertView builds a fresh row, whose texts read label, title and
		// subtitle in layout order.
		assertEquals(List.of("Free", "Jelly Match", "Match three sweets"), texts(puzzle.getAdapter().getView(0, null, puzzle)));
		ListView casual = page(panel, 1);
		assertEquals(List.of("Free", "Farm Days", "Plant, harvest, repeat"), texts(casual.getAdapter().getView(0, null, casual)));
	}

	@Test
	public void reportsEmptyWhenEverythingIsInstalledOrNoData() {
		for (String packageName : new String[] { "jelly", "words", "rocket", "farm" }) {
			install("com.example.games." + packageName);
		}
		// A one-element array lets the anonymous listener set a flag, since it can only capture
		// effectively final locals.
		final boolean[] empty = new boolean[1];
		new MoreGamesPanel(game, new MoreGamesPanel.PanelListener() {
			@Override
			public void onAppsLoaded() {
			}

			@Override
			public void onAppsEmpty() {
				empty[0] = true;
			}
		}).loadApps();
		assertTrue(empty[0]);

		assertTrue(MoreGamesDialog.hasAppData());
		// getAppData returns the live map, so clearing it empties the data the dialog reads;
		// showMoreGameScene then opens nothing.
		GameApplication.getInstance().getAppData().clear();
		assertFalse(MoreGamesDialog.hasAppData());
		Cocos2dxAdvertisement.showMoreGameScene();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void tabClickAndSwipeSwitchCategory() {
		MoreGamesPanel panel = open();
		CategoryTabs tabs = (CategoryTabs) panel.getChildAt(0);
		ContentPager pager = (ContentPager) panel.getChildAt(1);

		// Clicking the third tab shows page 2 and moves the selected state from the first tab to
		// it.
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getDisplayedChild());
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());

		long now = SystemClock.uptimeMillis();
		// Swipe trace: down at x 100; the move to 250 is 150 across and 5 down, so the pager
		// intercepts and the list's touch is cancelled; the up at 400 is 300 across and right of
		// the down point, so the page goes from 2 to 2 - 1 = 1, which the page listener passes on
		// to the tabs.
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 250, 205, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 400, 210, 0));
		assertEquals(1, pager.getDisplayedChild());
		assertEquals(1, tabs.getSelectedIndex());
		assertTrue(tabs.getChildAt(1).isSelected());
	}

	@Test
	public void rowClickOpensStorePage() {
		// A store activity answering MAIN/LAUNCHER is registered so the market link can be aimed
		// at it as an explicit component.
		ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
		shadowOf(game.getPackageManager()).addActivityIfNotPresent(store);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(game.getPackageManager()).addIntentFilterForActivity(store, launcher);
		ListView puzzle = page(open(), 0);

		puzzle.performItemClick(null, 0, 0);
		Intent market = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=com.example.games.jelly"), market.getData());
		assertEquals(store, market.getComponent());

		puzzle.performItemClick(null, 1, 1);
		Intent web = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.games.words"), web.getData());
		assertNull(web.getComponent());
	}
}
