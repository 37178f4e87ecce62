/*
 * Serves as the base for the main tab screens. initViews picks this screen's NaviTab by testing
 * the concrete subclass type. It puts a menu icon in the title bar and fills the side drawer with
 * that tab's layout. initData registers a receiver for the log-in, log-out and register
 * broadcasts, and onDestroy unregisters it. initListeners wires the account icon and a click
 * listener for every NaviTab. Back closes an open drawer before it leaves the screen.
 */
package com.pingan.licai;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.licai.base.BaseActivity;
import com.pingan.licai.common.UserInfoCommon;
import com.pingan.licai.tools.JumpIntents;
import com.pingan.licai.tools.LicaiPreferences;
import com.pingan.licai.view.menudrawer.MenuDrawer;
import com.pingan.licai.view.menudrawer.MenuIconDrawable;

/**
 * 首页tab基类
 * 
 */
public abstract class BaseNaviActivity extends BaseActivity {

	/**
	 * Set in initViews from the concrete subclass, and used there to choose the drawer's menu
	 * layout.
	 */
	protected NaviTab naviItem;
	protected MenuDrawer menuDrawer;
	/**
	 * Created with the activity, registered in initData and unregistered in onDestroy.
	 */
	private BroadcastReceiver authReceiver = new BaseNaviUserReceiver(this);

	// 已登录时确认注销，否则跳转到登录页
	void handleAccountAction() {
		if (UserInfoCommon.getInstance(this).isLogined()) {
			loadingHelper.showConfirmDialog("确定要注销账户？", this, "确定", "取消",
					new LogoutClickListener(this), new BaseNaviEmptyClickListener(this));
		} else {
			Intent intent = new Intent();
			// An intent aimed back at the current class is handed to JumpIntents together with the
			// login target.
			intent.setClass(getApplicationContext(), getClass());
			startActivity(JumpIntents.buildJumpIntent(this, getClass(),
					LoginActivity.class, intent));
		}
	}

	@Override
	protected void initViews() {
		NaviTab item = null;
		findViewById(R.id.home_product_refresh_iv)
				.setBackgroundDrawable(null);

		// Five subclasses are recognized, and each maps to one NaviTab.
		if (this instanceof ProductActivity) {
			item = NaviTab.PRODUCT_EXPRESS;
		} else if (this instanceof MyFocusActivity) {
			item = NaviTab.MY_FOCUS;
		} else if (this instanceof CalculatorActivity) {
			item = NaviTab.CALCULATOR;
		} else if (this instanceof LotteryActivity) {
			item = NaviTab.WLT_LOTTERY;
		} else if (this instanceof MoreActivity) {
			item = NaviTab.MORE;
		}
		naviItem = item;

		final ImageView refresh = (ImageView) findViewById(R.id.home_product_refresh_iv);
		((TextView) findViewById(R.id.home_product_title_tv)).setText(R.string.product_info);
		refresh.setVisibility(View.VISIBLE);
		// The same MenuIconDrawable instance is used both as the title icon and as the drawer
		// indicator.
		MenuIconDrawable drawable = new MenuIconDrawable(getResources().getDrawable(R.drawable.navi_menu_icon));
		refresh.setImageDrawable(drawable);

		findViewById(R.id.ll_navi_nb).setOnClickListener(new BaseNaviRefreshListener(this));

		menuDrawer = (MenuDrawer) findViewById(R.id.menu_drawer_navi);
		// 侧边栏开关图标
		menuDrawer.setIndicatorDrawable(drawable);
		// The drawer is initialized before its menu view is set.
		menuDrawer.init();
		// 侧边栏设置里面的内容
		menuDrawer.setMenuView(naviItem.getLayoutRes());
		// The user name is filled in only for a logged-in user.
		if (UserInfoCommon.getInstance(this).isLogined()) {
			((TextView) findViewById(R.id.usr_name)).setText(LicaiPreferences.INSTANCE.getUserName());
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		IntentFilter filter = new IntentFilter();
		// All three auth actions go to the same receiver.
		filter.addAction("com.pingan.licai.action.LOG_IN_SUCCESS");
		filter.addAction("com.pingan.licai.action.LOG_OUT_SUCCESS");
		filter.addAction("com.pingan.licai.action.REGISTER_SUCCESS");
		registerReceiver(authReceiver, filter);
	}

	@Override
	protected void initListeners() {
		// 登陆图标
		findViewById(R.id.rl_accounts_icon).setOnClickListener(new BaseNaviActionListener(this));

		// A listener is attached for every NaviTab value, so the layout must contain each tab's
		// view id.
		for (NaviTab item : NaviTab.values()) {
			findViewById(item.getId()).setOnClickListener(new BaseNaviTabClickListener(this, item));
		}
	}

	@Override
	public void onBackPressed() {
		// An open drawer consumes the back press instead of leaving the screen.
		if (menuDrawer.isMenuVisible()) {
			menuDrawer.closeMenu();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(authReceiver);
	}
}
