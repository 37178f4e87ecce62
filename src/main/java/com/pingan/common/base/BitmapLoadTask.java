/*
 * execute loads the bitmap through the activity's imageLoader, then posts a BitmapSetter to the
 * activity's handler, so the view is updated on the handler's thread.
 */
package com.pingan.common.base;

import android.graphics.Bitmap;
import android.view.View;

import com.pingan.common.queue.UrlTask;

final class BitmapLoadTask extends UrlTask {

	final AbsBaseActivity activity;

	private final String imageUrl;

	private final View view;

	BitmapLoadTask(AbsBaseActivity activity, String url, String imageUrl, View view) {
		// The url given to super drives UrlTask equality; imageUrl is the one loaded.
		super(url);
		this.activity = activity;
		this.imageUrl = imageUrl;
		this.view = view;
	}

	@Override
	public final void execute() {
		final Bitmap bitmap = activity.imageLoader.loadBitmap(imageUrl, view);
		activity.handler.post(new BitmapSetter(this, view, imageUrl, bitmap));
	}

}
