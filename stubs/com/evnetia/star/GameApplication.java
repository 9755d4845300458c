/*
 * Stand-in for the maker's SDK Application (not served). Its More Games data and ad switches are
 * read once from assets/feed.json, which stands in for the maker's more-games server.
 */
package com.evnetia.star;

import android.app.Application;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.moregames.AppInfo;

public class GameApplication extends Application {

	private static GameApplication instance;

	/** Category to its apps, in the feed's order. */
	private final Map<String, List<AppInfo>> appData = new LinkedHashMap<String, List<AppInfo>>();
	private JSONObject switches = new JSONObject();

	public static GameApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		try (InputStream in = getAssets().open("feed.json")) {
			JSONObject feed = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			switches = feed.getJSONObject("switches");
			JSONArray categories = feed.getJSONArray("categories");
			for (int i = 0; i < categories.length(); i++) {
				JSONObject category = categories.getJSONObject(i);
				JSONArray apps = category.getJSONArray("apps");
				List<AppInfo> infos = new ArrayList<AppInfo>();
				for (int j = 0; j < apps.length(); j++) {
					JSONObject app = apps.getJSONObject(j);
					AppInfo info = new AppInfo();
					info.packageName = app.getString("packageName");
					info.title = app.getString("title");
					info.subtitle = app.getString("subtitle");
					info.iconUrl = app.getString("iconUrl");
					info.url = app.getString("url");
					infos.add(info);
				}
				appData.put(category.getString("name"), infos);
			}
		} catch (Exception e) {
			Log.e("GameApplication", "more-games feed not read", e);
		}
	}

	public Map<String, List<AppInfo>> getAppData() {
		return appData;
	}

	public List<String> getAppCategoryList() {
		return new ArrayList<String>(appData.keySet());
	}

	/** An ad switch of the feed; a missing one is off. */
	boolean getSwitch(String name) {
		return switches.optBoolean(name);
	}
}
