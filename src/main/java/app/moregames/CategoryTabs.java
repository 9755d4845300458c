/*
 * Builds a horizontal strip of equal-width text tabs and tracks which one is selected. Each addTab
 * call appends a TabView that carries its own index. All tabs share one click listener, which
 * notifies the TabListener of a change and then calls setSelectedIndex to update every child's
 * selected state. Selection is kept as a plain child position, so it matches tab indices only when
 * tabs are added with consecutive indices starting at zero.
 */
package app.moregames;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CategoryTabs extends LinearLayout {

	/**
	 * The TabListener is called only when the clicked tab differs from the current one, but the
	 * selection is reapplied in either case.
	 */
	private final OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			TabView tabView = (TabView) v;
			final int oldSelectedIndex = getSelectedIndex();
			final int newSelectedIndex = tabView.getIndex();
			if (oldSelectedIndex != newSelectedIndex && listener != null) {
	    		listener.onTabSelected(newSelectedIndex);
	        }
			setSelectedIndex(newSelectedIndex);
		}
	};
	
	private TabListener listener;
	private int selectedIndex = 0;

	public CategoryTabs(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * Marks the child at the given position as selected and clears all others, so an index outside
	 * the child range leaves no tab selected.
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).setSelected(i == index);
		}
	}
	
	public void setTabListener(TabListener listener) {
		this.listener = listener;
	}
	
	public void addTab(CharSequence text, int index) {
		TabView view = new TabView(getContext());
		view.index = index;
		view.setFocusable(true);
		view.setOnClickListener(tabClickListener);
        view.setText(text);
        // Width 0 with weight 1 splits the strip equally among all tabs, so three tabs each take a
        // third.
        addView(view, new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1.0f));
        // Every addition resets the selection to the first tab without calling the TabListener.
        setSelectedIndex(0);
	}

	class TabView extends TextView {
		private int index;

		public TabView(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			setBackgroundResource(ResourceHelper.getDrawableId(context, "evnetia_tab_indicator"));
			setTextSize(12);
	        setTextColor(Color.rgb(85, 85, 85));
			setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			setMaxLines(1);
			final float density = context.getResources().getDisplayMetrics().density;
			setPadding((int)(22*density), (int)(12*density), (int)(22*density), (int)(12*density));
		}
		
		public int getIndex() {
			return index;
		}
	}

	public interface TabListener {
	    public void onTabSelected(int index);
	}
}
