/*
 * Quintic ease-out: t = 0.5 gives (-0.5)^5 + 1 = 0.96875, so most of the motion happens early.
 */
package com.pingan.licai.view.menudrawer;

import android.view.animation.Interpolator;

/**
 * 抽屉滑动的减速曲线（五次缓出）。
 */
final class DragCallback implements Interpolator {

	@Override
	public float getInterpolation(float t) {
		t -= 1.0f;
		return t * t * t * t * t + 1.0f;
	}
}
