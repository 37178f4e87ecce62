/*
 * Base activity with a fixed startup order: window format, a crash handler, screen metrics, a
 * loading overlay added to the decor view, then the subclass hooks initViews, initListeners and
 * initData. loadImage shows a cached bitmap at once, or queues a BitmapLoadTask on taskExecutor
 * whose result returns through handler and BitmapSetter. handler also routes create, refresh and
 * update messages to onLoadData, reload and onRefreshDone. onPause and onResume pause and resume
 * the task queue, and onDestroy resets it and recycles the image loader.
 */
package com.pingan.common.base;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pingan.common.common.DialogManager;
import com.pingan.common.queue.BitmapLoader;
import com.pingan.common.queue.ImageLoader;
import com.pingan.common.queue.TaskQueue;
import com.pingan.common.tools.AbsInitApplication;
import com.pingan.common.tools.AppManager;
import com.pingan.common.tools.Logger;
import com.pingan.common.tools.ResourceUtils;
import com.tendcloud.tenddata.TCAgent;

public abstract class AbsBaseActivity extends FragmentActivity {

	/**
	 * Simple name of the runtime subclass; used as the log tag here and by CrashHandler.
	 */
	public final String tag = getClass().getSimpleName();
	
	protected boolean debugMode = false;

	protected abstract void initViews();
	
	protected abstract void initData(Bundle savedInstanceState);

	protected abstract void initListeners();

	protected abstract int getLayoutId();

	/**
	 * Compared against msg.arg1 by ActivityMessageHandler, while msg.arg2 carries the loadingType
	 * for create and refresh.
	 */
	public final int MSG_CREATE = 1;
	public final int MSG_REFRESH = 3;
	/**不显示加载对话框的刷新*/
	public final int MSG_UPDATE = 2;
	
	public DialogManager loadingHelper;
	
	protected boolean enabled = true;
	
	protected DisplayMetrics displayMetrics = null;
	
	/**
	 * Set in onDestroy; after that, ActivityMessageHandler ignores every message.
	 */
	public boolean destroyed = false;
	
	private View loadingView;
	
	private ImageView loadingImage;
	
	/**
	 * Package-private so LoadingStarter can start it; it is taken from loadingImage's background
	 * in onCreate.
	 */
	AnimationDrawable loadingAnimation;
	
	protected ImageLoader imageLoader = null;
	
	protected TaskQueue taskExecutor = null;

	/**
	 * Holds msg.arg2 only while a create or refresh message is handled; Integer.MIN_VALUE marks
	 * that no load is running.
	 */
	protected int loadingType = Integer.MIN_VALUE;
	
	public final Handler handler = new Handler(new ActivityMessageHandler(this));

	public final void loadImage(String url, View target, int defaultResId) {
		// An empty url only sets the default background, and only when target is not null.
		if (TextUtils.isEmpty(url)) {
			if (target != null) target.setBackgroundResource(defaultResId);
			return;
		}
		try {
			// The tag is what BitmapSetter later compares, so a view re-tagged with another url
			// before the load finishes keeps its newer image.
			target.setTag(url);
			Bitmap bitmap = imageLoader.getCachedBitmap(url, target);
			if (bitmap != null) {
				((ImageView) target).setBackgroundDrawable(new BitmapDrawable(bitmap));
			} else {
				// A defaultResId of zero or less leaves the current background until the load
				// completes.
				if (defaultResId > 0) ((ImageView) target).setBackgroundResource(defaultResId);
				// URLs that downloadBitmap recorded as not found are never queued again.
				if (!BitmapLoader.failedUrls.contains(url)) {
					taskExecutor.enqueue(new BitmapLoadTask(this, url, url, target));
				}
			}
		} catch (Exception e) {
			Logger.error("Error --> BaseActivity.inflateImage(): e = " + e.toString());
		}
	}

	public void onReload() { }
	
	/**
	 * Asks AppManager to finish its tracked activities, then ends the process.
	 */
	public final void exitApp() {
		AppManager.getInstance().finishAll();
		android.os.Process.killProcess(android.os.Process.myPid());
		finish();
		System.exit(0);
	}
	
	public final void prepareLoad() {
		loadingHelper.dismissLoading();
	}

	public abstract void onLoadData();
	
	/**
	 * Refresh path; it forwards to onLoadData, so create and refresh run the same subclass code.
	 */
	public final void reload() {
		onLoadData();
	}

	public abstract void onRefreshDone();
	
	/**
	 * 显示加载图提示
	 */
	public final void showLoading() {
		// Does nothing until onCreate has inflated the overlay. The animation is posted, so it
		// starts in a later message rather than inside the caller.
		if (null != loadingView) {
			loadingView.setVisibility(View.VISIBLE);
			loadingImage.post(new LoadingStarter(this));
		}
	}
	
	/**
	 * 隐藏加载图提示
	 */
	public final void hideLoading() {
		if (null != loadingView) {
			loadingView.setVisibility(View.GONE);
			// loadingAnimation is set together with loadingView in onCreate, so it is non-null
			// here.
			if (loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.debug(tag, "onCreate: " + toString());
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// 未调试模式时使用统一异常处理类处理异常后退出应用
		if (!AbsInitApplication.isDebug) {
			// Only the creating thread's handler is replaced, and only when
			// AbsInitApplication.isDebug is false.
			Thread.currentThread().setUncaughtExceptionHandler(new CrashHandler(this));
		}
		/** 获得当前显示的高宽 */
		displayMetrics = new DisplayMetrics();
		loadingHelper = new DialogManager(this);
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		imageLoader = new ImageLoader();
		taskExecutor = new TaskQueue();
		
		// The layout must be set before the overlay is added and before initViews looks up its
		// views.
		setContentView(getLayoutId()); // 设置界面布局
		
		if (null == loadingView) { // 设置加载图弹窗样式
			// Resource IDs are resolved by name through ResourceUtils instead of generated
			// constants.
			loadingView = getLayoutInflater().inflate(
					ResourceUtils.getResourceId(getPackageName(), "R.layout.layout_loading_popup"), 
					null);
			loadingImage = (ImageView) loadingView.findViewById(ResourceUtils.getResourceId(getPackageName(), "R.id.loadingImageView"));
			loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			// Starts hidden until showLoading. Adding it to the decor view places it above the
			// content layout.
			loadingView.setVisibility(View.GONE);
			((ViewGroup)getWindow().getDecorView()).addView(loadingView, params);
		}
		
		// Views exist before listeners are bound, and both exist before initData receives the
		// saved state.
		initViews(); // 初始化控件
		initListeners(); // 绑定监听器
		initData(savedInstanceState); // 初始化数据 
		AppManager.getInstance().addActivity(this);
		// 设置当前页面，仅限于调试模式下使用
		if (debugMode) {
			AppManager.currentActivityClass = getClass();
		}
	}

	@Override
	protected void onDestroy() {
		Logger.debug(tag, "onDestroy: " + toString());
		super.onDestroy();
		// Stops the animation first. destroyed is set after deregistering, so any queued handler
		// messages are then ignored.
		hideLoading();
		AppManager.getInstance().removeActivity(this);
		destroyed = true;

		// Pending image tasks are reset before the image loader is recycled and released.
		taskExecutor.reset();

		imageLoader.recycleAll();
		imageLoader = null;
	}

	@Override
	protected void onPause() {
		Logger.debug(tag, "onPause: " + toString());
		// Queued image work is paused while the activity is in the background and resumed in
		// onResume.
		taskExecutor.pause();
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		Logger.debug(tag, "onPostCreate: " + toString());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		Logger.debug(tag, "onResume: " + toString());
		taskExecutor.resume();
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		Logger.debug(tag, "onStart: " + toString());
		super.onStart();
	}

	@Override
	protected void onStop() {
		Logger.debug(tag, "onStop: " + toString());
		super.onStop();
	}

}
