/*
 * Stand-in for the Vungle publisher SDK's listener (that SDK is not served): the callbacks that a
 * played video reports.
 */
package com.vungle.publisher;

public interface EventListener {
	void onAdEnd(boolean wasCallToActionClicked);

	void onAdStart();

	void onAdUnavailable(String reason);

	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

	void onAdPlayableChanged(boolean isAdPlayable);
}
