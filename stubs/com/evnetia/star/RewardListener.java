/* Stand-in for the maker's ad SDK (not served): told when a rewarded video has earned its reward. */
package com.evnetia.star;

import android.content.Context;

public interface RewardListener {
	void reward(Context context);
}
