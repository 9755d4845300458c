/*
 * Places category tabs above a ContentPager and keeps the two in sync both ways: choosing a tab
 * moves the pager, and a page change selects the matching tab. loadApps reads category names and
 * per-category app lists from the application and drops apps that are already installed. It then
 * adds one tab and one ListView page for each category that still has apps. Tapping a row opens
 * that app's URL in a new task, and the PanelListener learns whether any tab was created.
 */
package app.moregames;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evnetia.star.GameApplication;

import java.util.List;
import java.util.Map;

public class MoreGamesPanel extends LinearLayout {

	private PanelListener listener;
	private CategoryTabs tabs;
	private ContentPager pager;
	/**
	 * Counts the categories added so far and supplies the next tab index, which keeps tab indices
	 * equal to pager page positions.
	 */
	private int tabCount = 0;
	
	public MoreGamesPanel(Context context, PanelListener listener) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
        
		this.listener = listener;
		tabs = new CategoryTabs(context);
		pager = new ContentPager(context);

		addView(tabs, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		addView(pager, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		tabs.setTabListener(new CategoryTabs.TabListener() {
			
			@Override
			public void onTabSelected(int position) {
				pager.setCurrentPage(position);
			}
		});
		pager.setPageListener(new ContentPager.PageListener() {
			
			@Override
			public void onPageSelected(int position) {
				tabs.setSelectedIndex(position);
			}
		});
    }
	
	public void loadApps() {
		
		Map<String, List<AppInfo>> appData = GameApplication.getInstance().getAppData();
		String[] categoryList = GameApplication.getInstance().getAppCategoryList().toArray(new String[0]);
		// Uses the same emptiness test as MoreGamesDialog.hasAppData; when it fails, the listener
		// is told and nothing is added.
		if (appData == null || appData.size() == 0 || categoryList == null || categoryList.length == 0) {
			listener.onAppsEmpty();
			return;
		}
		
		for (int j = 0; j < categoryList.length; j++) {
			// The list comes from the application's shared map and is filtered in place, so
			// removed entries also disappear from the application's data.
			final List<AppInfo> apps = GameApplication.getInstance().getAppData().get(categoryList[j]);
			int i = 0;
			while(i<apps.size()){
				try{
					getContext().getPackageManager().getPackageInfo(apps.get(i).packageName, 0);
					//the app is installed, remove this one from our list then continue looping(without incrementing)
					apps.remove(i);
					i--; //need this to start the loop at the same i; other wise everytime we remove an item, the next will be skipped
				}catch(Exception e){
				//the app is not on the system. keep it in our list
				}
				i++;
			}
				
			if (apps != null && apps.size() != 0) {
				ListView list = new ListView(getContext());
				list.setDivider(new ColorDrawable(0xffc0c0c0));
				list.setDividerHeight(1);
				list.setCacheColorHint(0);
				// A tab and page are added only for categories whose filtered list is still
				// non-empty.
				addCategory(list, categoryList[j]);
				
				list.setAdapter(new MoreGamesAdapter(getContext(), apps));
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> av, View v, int position,
							long id) {
						try {
							// The position indexes the same filtered list that the adapter shows,
							// so each tapped row maps to its own entry.
							Uri uri = Uri.parse(apps.get(position).url);

							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							GameApplication ga = GameApplication.getInstance();
							// When the setting allows it and the URL uses the market scheme, the
							// intent is aimed at the launch component of the com.android.vending
							// package.
							if (GameSettings.get().isMarketLaunchEnabled() && apps.get(position).url.startsWith("market://")) {
								intent.setComponent(ga.getPackageManager().getLaunchIntentForPackage("com.android.vending").getComponent());
							}
							// NEW_TASK lets startActivity work even when the view's context is not
							// an Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getContext().startActivity(intent);
						} catch (ActivityNotFoundException e) {
						}
					}
				});
			}
		}
        // Finding zero tabs after filtering, for example because every listed app is installed, is
        // reported as empty even though data existed.
        if (tabCount != 0) {
        	listener.onAppsLoaded();
        } else {
        	listener.onAppsEmpty();
        }
	}
	
    /**
     * The tab index and the pager page come from the same counter, so tabs and pages stay paired
     * one to one.
     */
    public void addCategory(View content, CharSequence title) {
    	tabs.addTab(title, tabCount);
    	pager.addView(content);
    	tabCount ++;
    }

    public static interface PanelListener {
    	public void onAppsLoaded();
    	public void onAppsEmpty();
    }
}
