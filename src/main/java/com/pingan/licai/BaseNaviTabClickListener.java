/*
 * Click handler for one navigation tab. Tapping the current tab only closes the drawer, while
 * tapping another starts that tab's activity and records it in naviItem. If no user is logged in,
 * the focus tab is reached through login first.
 */
package com.pingan.licai;

import android.content.Intent;
import android.view.View;

import com.pingan.licai.common.LicaiApplication;
import com.pingan.licai.common.UserInfoCommon;
import com.pingan.licai.tools.JumpIntents;

/**
 * 界面标签点击监听器
 *
 */
final class BaseNaviTabClickListener implements View.OnClickListener{

    final BaseNaviActivity activity;
    private final NaviTab tab;

    /**
     * 构造lisitener
     * @param owner 宿主
     * @param tab 对应标签
     */
    BaseNaviTabClickListener(BaseNaviActivity owner, NaviTab tab) {
        this.activity = owner;
        this.tab = tab;
    }

    @Override
    public final void onClick(View v) {
        if (tab == activity.naviItem) {
            if (activity.menuDrawer.isMenuVisible())
                activity.menuDrawer.closeMenu();
        } else {
            //我的关注需要先登录再进入
            if(tab == NaviTab.MY_FOCUS && UserInfoCommon.getInstance(LicaiApplication.instance).isLogined() == false){
                //从我的关注登录成功后，需要再确定进入降到我的关注
                Intent myFocusIntent = new Intent();
                myFocusIntent.setClass(activity.getApplicationContext(), NaviTab.MY_FOCUS.getActivityClass());
                // The focus-screen intent travels inside the login jump intent. The method returns
                // before naviItem or the drawer change, so the current screen stays as it was.
                Intent jumpIntent = JumpIntents.buildJumpIntent(activity, BaseNaviActivity.class, LoginActivity.class, myFocusIntent);
                activity.startActivity(jumpIntent);
                return;
            }
            Intent intent = new Intent(activity, tab.getActivityClass());
            activity.startActivity(intent);
            activity.menuDrawer.closeMenu(false);
            //如果原先不是精彩推荐就 把当前界面关掉
            if(activity.naviItem != NaviTab.PRODUCT_EXPRESS){
                activity.finish();
            }
            activity.naviItem = tab;
            // Zero for both animations makes the tab screens switch with no transition.
            activity.overridePendingTransition(0, 0);
        }
    }
}
