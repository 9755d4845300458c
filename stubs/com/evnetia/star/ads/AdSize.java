/* Stand-in for the maker's ad SDK (not served): the display measures its views are sized by. */
package com.evnetia.star.ads;

import android.content.res.Resources;

public class AdSize {
	public static float getDensity() {
		return Resources.getSystem().getDisplayMetrics().density;
	}
}
