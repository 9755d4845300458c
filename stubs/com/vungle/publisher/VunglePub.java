/*
 * Stand-in for the Vungle publisher SDK (not served; an ad service is not rebuilt): playAd shows
 * nothing and reports a video watched to its end to the registered listeners.
 */
package com.vungle.publisher;

public class VunglePub {

	static final int VIDEO_DURATION_MILLIS = 15000;

	private static final VunglePub instance = new VunglePub();

	private EventListener[] listeners = new EventListener[0];

	public static VunglePub getInstance() {
		return instance;
	}

	public void setEventListeners(EventListener... listeners) {
		this.listeners = listeners;
	}

	/**
	 * Reports before returning; Vungle reports after playback.
	 */
	public void playAd() {
		for (EventListener listener : listeners) {
			listener.onAdStart();
			listener.onVideoView(true, VIDEO_DURATION_MILLIS, VIDEO_DURATION_MILLIS);
			listener.onAdEnd(false);
		}
	}
}
