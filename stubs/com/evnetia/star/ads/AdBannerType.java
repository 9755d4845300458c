/* Stand-in for the maker's ad SDK (not served): where on the screen a banner stands. */
package com.evnetia.star.ads;

import android.view.Gravity;

public enum AdBannerType {
	CENTER_BOTTOM(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

	public final int gravity;

	AdBannerType(int gravity) {
		this.gravity = gravity;
	}
}
