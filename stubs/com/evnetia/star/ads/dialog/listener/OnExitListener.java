/* Stand-in for the maker's ad SDK (not served): told when the player confirms the exit dialog. */
package com.evnetia.star.ads.dialog.listener;

public interface OnExitListener {
	void onExitEvent();
}
