/*
 * Runnable that holds one drawer and, each time it runs, calls the static DraggableDrawer.settle
 * for that drawer.
 */
package com.pingan.licai.view.menudrawer;

/**
 * 每 16 毫秒推进一次抽屉的滑动。
 */
final class SettleTask implements Runnable {

	private final DraggableDrawer drawer;

	SettleTask(DraggableDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void run() {
		DraggableDrawer.settle(drawer);
	}
}
