/*
 * Fixed set of main navigation tabs. Each pairs a menu view id with the activity it opens and that
 * screen's layout resource. Listeners compare these constants by identity and start
 * getActivityClass().
 */
package com.pingan.licai;

import android.app.Activity;

/**
 * 主界面枚举
 *
 */
public enum NaviTab {

    /**
     * PRODUCT_EXPRESS uses labe1, which BaseNaviUserReceiver clicks after logout, and
     * BaseNaviTabClickListener keeps its screen open when another tab is chosen.
     */
    PRODUCT_EXPRESS(R.id.labe1, ProductActivity.class, R.layout.activity_product), MY_FOCUS(R.id.labe2, MyFocusActivity.class, R.layout.activity_my_focus), CALCULATOR(R.id.labe3, CalculatorActivity.class, R.layout.activity_calculator), WLT_LOTTERY(R.id.labe4, LotteryActivity.class, R.layout.activity_wlt_lottery), MORE(R.id.labe5, MoreActivity.class,
            R.layout.activity_more);

    /**
     * 菜单id
     */
    int id;
    /**
     * 菜单对应界面
     */
    Class<? extends Activity> activityClass;
    /**
     * layout id
     */
    int layoutRes;

    NaviTab(final int id, final Class<? extends Activity> activityClass, final int layoutRes) {
        this.id = id;
        this.activityClass = activityClass;
        this.layoutRes = layoutRes;
    }

    /**
     * 返回menu的id
     *
     * @return 返回menu的id
     */
    public final int getId() {
        return id;
    }

    public final Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public final int getLayoutRes() {
        return layoutRes;
    }

}
