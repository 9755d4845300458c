/*
 * Shows the game list as a full-screen dialog. onCreate builds a vertical white layout with a
 * title bar image on top and a MoreGamesPanel below it. The panel loads its apps while the layout
 * is being built and reports back through its listener, which only sets panelShown. hasAppData
 * lets callers check in advance whether the application holds any category data.
 */
package app.moregames;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evnetia.star.GameApplication;
import com.evnetia.star.ads.AdSize;

import java.util.List;
import java.util.Map;

public class MoreGamesDialog extends Dialog {

	private Context context;
	/**
	 * Set by the panel callbacks during loadApps, and true only when at least one category tab was
	 * added.
	 */
	private boolean panelShown = false;
	
	public MoreGamesDialog(Context context) {
		super(context, ResourceHelper.getStyleId(context, "dialog_splash"));
		this.context = context;
	}
	
	/**
	 * Returns true only when the app data map and the category list are both non-empty. Any
	 * exception during the lookup, such as a null category list, counts as no data.
	 */
	public static boolean hasAppData() {
		boolean result;
		try{
			Map<String, List<AppInfo>> appData = GameApplication.getInstance().getAppData();
			String[] categoryList = GameApplication.getInstance().getAppCategoryList().toArray(new String[0]);
			result = !(appData == null || appData.size() == 0 || categoryList == null || categoryList.length == 0);
		}catch (Exception e) {
			result = false;
		}
		return result;
	}
	
	public LinearLayout buildLayout() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		
		RelativeLayout titleRel = new RelativeLayout(context);
		layout.addView(titleRel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		titleRel.setBackgroundResource(ResourceHelper.getDrawableId(context, "evnetia_more_title"));
		
		ImageView title = new ImageView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins((int)(12*AdSize.getDensity()), 0, 0, 0);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		title.setBackgroundResource(ResourceHelper.getDrawableId(context, "evnetia_more_text"));
		titleRel.addView(title,titleParams);
		
		// loadApps calls these callbacks synchronously, so panelShown is settled before
		// buildLayout returns.
		final MoreGamesPanel panel = new MoreGamesPanel(getContext(), new MoreGamesPanel.PanelListener() {
			@Override
			public void onAppsLoaded() {
				panelShown = true;
			}
			@Override
			public void onAppsEmpty() {
				panelShown = false;
			}
		});
		
		panel.loadApps();
		
		layout.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return layout;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout.LayoutParams psp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		setContentView(buildLayout(), psp);
	}

}
