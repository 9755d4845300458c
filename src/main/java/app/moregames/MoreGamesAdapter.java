/*
 * Turns a list of AppInfo entries into list rows, one per game. getView builds a row with an icon
 * on the left that loads from a URL, an arrow and a text label in the right corner, and a
 * title/subtitle column between them. It then fills the icon URL, title and subtitle from the item
 * at that position. getCount and getItem treat a null list as empty.
 */
package app.moregames;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnetia.star.ads.AdSize;
import com.evnetia.star.ads.dialog.widget.AsyncImageView;

import java.util.List;

public class MoreGamesAdapter extends BaseAdapter {

	private Context context;
	private List<AppInfo> items;
	
	public MoreGamesAdapter(Context context, List<AppInfo> items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int index) {
		return items == null ? null : items.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The row position also serves as the item id.
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// A new row tree is built on every call; convertView is not reused.
		RelativeLayout rel = new RelativeLayout(context);

		// Sizes here are dp values multiplied by AdSize's density. For example, 10.8 at density
		// 2.0 gives 21.6, which truncates to 21 px of padding.
		int padding = (int) (10.8 * AdSize.getDensity());
		rel.setPadding(padding, padding, padding, padding);

		AsyncImageView image = new AsyncImageView(context);
		// Ids 1 and 2 exist so that the RelativeLayout rules below can place siblings relative to
		// the icon and the label.
		image.setId(1);
		image.setImageResource(ResourceHelper.getDrawableId(context, "evnetia_more_icon"));
		rel.addView(image, new RelativeLayout.LayoutParams((int)(49*AdSize.getDensity()), (int)(49*AdSize.getDensity())));

		ImageView more = new ImageView(context);
		more.setImageResource(ResourceHelper.getDrawableId(context, "evnetia_more_arrows"));
		RelativeLayout.LayoutParams morePar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the arrow at the right edge, 3 dp in, with its bottom lined up with the icon's
		// bottom.
		morePar.addRule(RelativeLayout.ALIGN_BOTTOM, image.getId());
		morePar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		morePar.setMargins(0, 0, (int)(3*AdSize.getDensity()), 0);
		rel.addView(more, morePar);
		
		TextView freeSign = new TextView(context);
		freeSign.setText("Free");
		freeSign.setId(2);
		freeSign.setTextColor(Color.rgb(237, 237, 237));
		freeSign.setTextSize(9);
		freeSign.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		freeSign.setGravity(Gravity.CENTER);
		freeSign.setBackgroundResource(ResourceHelper.getDrawableId(context, "evnetia_more_free"));
		RelativeLayout.LayoutParams fLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The label gets no vertical rule, so it sits in the top-right corner.
		fLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rel.addView(freeSign, fLp);
		
		LinearLayout txtLayout = new LinearLayout(context);
		txtLayout.setOrientation(LinearLayout.VERTICAL);

		TextView name = new TextView(context);
		name.setEllipsize(TextUtils.TruncateAt.END);
		name.setSingleLine(true);
		name.setTextColor(Color.rgb(32, 55, 82));
		name.setTextSize(16);
		name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		nameLp.setMargins(0, 0, 0, (int)(3*AdSize.getDensity()));
		txtLayout.addView(name, nameLp);
		
		TextView desc = new TextView(context);
		desc.setEllipsize(TextUtils.TruncateAt.END);
		desc.setSingleLine(true);
		desc.setTextColor(Color.rgb(143, 144, 146));
		desc.setTextSize(12);
		desc.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		txtLayout.addView(desc, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams txtLayoutLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The text column spans from the icon's right edge to the label's left edge, is
		// bottom-aligned with the icon and starts 8 dp after it.
		txtLayoutLp.addRule(RelativeLayout.ALIGN_BOTTOM, image.getId());
		txtLayoutLp.addRule(RelativeLayout.RIGHT_OF, image.getId());
		txtLayoutLp.addRule(RelativeLayout.LEFT_OF, freeSign.getId());
		txtLayoutLp.setMargins((int)(8*AdSize.getDensity()), 0, 0, 0);
		rel.addView(txtLayout, txtLayoutLp);

		// If the item is null, the placeholder icon set above stays in place and both texts stay
		// empty.
		AppInfo app = items.get(index);
		if (app != null) {
			image.setImageUrl(context, app.iconUrl);
			name.setText(app.title);
			desc.setText(app.subtitle);
		}
		return rel;
	}

}
