/*
 * Shows a caller-supplied layout and, after super.show(), starts the frame animation in the
 * background of the view with id name loadingImageView.
 */
package com.pingan.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.pingan.common.tools.ResourceUtils;

/**
 * 加载对话框：显示时播放 loadingImageView 的帧动画。
 */
public class LoadingDialog extends Dialog {

	private final View loadingImage;

	public LoadingDialog(Activity activity, int layoutResId, int styleResId) {
		super(activity, styleResId);
		setContentView(layoutResId);
		loadingImage = findViewById(ResourceUtils.getResourceId(activity.getPackageName(), "R.id.loadingImageView"));
	}

	@Override
	public void show() {
		super.show();
		// If the view is missing or its background is not an AnimationDrawable, instanceof is
		// false and the dialog shows without animation.
		Drawable background = loadingImage == null ? null : loadingImage.getBackground();
		if (background instanceof AnimationDrawable) {
			((AnimationDrawable) background).start();
		}
	}
}
