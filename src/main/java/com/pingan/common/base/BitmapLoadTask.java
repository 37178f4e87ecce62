package com.pingan.common.base;

import android.graphics.Bitmap;
import android.view.View;

import com.pingan.common.queue.UrlTask;

final class BitmapLoadTask extends UrlTask {

	final AbsBaseActivity activity;

	private final String url2;

	private final View view;

	BitmapLoadTask(AbsBaseActivity activity, String url, String url2, View view) {
		// The url given to super drives UrlTask equality; url2 is the one loaded.
		super(url);
		this.activity = activity;
		this.url2 = url2;
		this.view = view;
	}

	@Override
	public final void execute() {
		final Bitmap bitmap = activity.imageLoader.loadBitmap(url2, view);
		// Posted so the view is updated on the handler's thread.
		activity.handler.post(new BitmapSetter(this, view, url2, bitmap));
	}

}
