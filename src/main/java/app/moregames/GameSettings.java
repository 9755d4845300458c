package app.moregames;

import android.content.Context;

import com.evnetia.star.GameApplication;

/**
 * The app's settings for the More Games screen, read from its resources by name.
 */
public class GameSettings {

	/**
	 * Holds no state; every call reads the resource anew.
	 */
	private static final GameSettings instance = new GameSettings();

	public static GameSettings get() {
		return instance;
	}

	/**
	 * Whether a market:// link opens the Play Store app itself (bool resource market_launch_enabled).
	 */
	public boolean isMarketLaunchEnabled() {
		Context context = GameApplication.getInstance();
		// An unknown name gives id 0, and getBoolean then throws Resources.NotFoundException.
		return context.getResources().getBoolean(ResourceHelper.getId(context, "market_launch_enabled", "bool"));
	}
}
