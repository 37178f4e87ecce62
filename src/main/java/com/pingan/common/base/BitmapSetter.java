/*
 * Runs on the activity's handler and sets a loaded bitmap as an ImageView's background.
 */
package com.pingan.common.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

final class BitmapSetter implements Runnable {

	final BitmapLoadTask loadTask;

	private final View view;

	private final String url;

	private final Bitmap bitmap;

	BitmapSetter(BitmapLoadTask loadTask, View view, String url, Bitmap bitmap) {
		this.loadTask = loadTask;
		this.view = view;
		this.url = url;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		// The tag check skips views re-tagged with another url since the load began. A null bitmap
		// leaves the default background in place.
		if (null != view && view instanceof ImageView && url.equals(view.getTag())) {
			if (null != bitmap) {
				((ImageView) view).setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
	}

}
