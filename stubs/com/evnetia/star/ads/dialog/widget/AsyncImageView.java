/*
 * Stand-in for the maker's ad SDK (not served): an ImageView that downloads its image off the UI
 * thread and shows it once decoded; on failure the current image stays.
 */
package com.evnetia.star.ads.dialog.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context) {
		super(context);
	}

	public void setImageUrl(Context context, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					if (bitmap != null) {
						post(new Runnable() {
							@Override
							public void run() {
								setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					// Not reachable or not an image: the current image stays.
				}
			}
		}).start();
	}
}
