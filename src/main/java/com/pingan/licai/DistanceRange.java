/*
 * Lists six distance-range choices, each holding resource ids for its title, summary and icon, a
 * default flag and a label; RANGE_0 is the only constant marked as default.
 */
package com.pingan.licai;

/**
 * 距离范围筛选
 */
enum DistanceRange {

    RANGE_0(2131296369, 2131296370, 2131296371, true, ""),
    RANGE_1(2131296354, 2131296355, 2131296356, false, ""),
    RANGE_2(2131296357, 2131296358, 2131296359, false, ""),
    RANGE_3(2131296360, 2131296361, 2131296362, false, ""),
    RANGE_4(2131296363, 2131296364, 2131296365, false, ""),
    RANGE_5(2131296366, 2131296367, 2131296368, false, "");

    // 名称控件ID
    int titleResId;
    // 概述控件ID
    int summaryResId;
    // 图标控件ID
    int iconResId;
    // 默认项
    boolean isDefault;
    // 提示副标题
    String label;


    DistanceRange(int titleResId, int summaryResId, int iconResId, boolean isDefault, String label) {
        this.titleResId = titleResId;
        this.summaryResId = summaryResId;
        this.iconResId = iconResId;
        this.isDefault = isDefault;
        this.label = label;
    }
}
