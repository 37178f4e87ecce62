/*
 * Lets the user pick filter values for one parameter from up to six DistanceRange rows, with
 * labels and values taken from string arrays named in the intent extras. The selection lives in
 * each enum constant's isDefault flag, so it is kept in the constants rather than in the activity,
 * and resetSelection clears it. The first row (不限) excludes the others: choosing it clears every
 * other row, and choosing any other row clears it. OK saves buildResult's value in the
 * "sortProduct" preferences under parameterType and returns the display text. Back returns only
 * selectionChanged=false.
 */
package com.pingan.licai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pingan.common.tools.Logger;
import com.pingan.licai.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择筛选条件
 */
public class ParaSelectionActivity extends BaseActivity implements View.OnClickListener
{
    /** 参数类型 */
    private String parameterType;

    /** 筛选条件列表 */
    private List<DistanceRange> rangeItems;

    /** 所有类型（为最大值，包括不限） */
    private DistanceRange[] ranges;

    /** 实际显示的范围个数（最多6个） */
    private int rangeCount;

    /** 选择状态是否改变 */
    private boolean selectionChanged = false;

    /** 返回的选择结果 */
    private String selectionResult = null;

    /**
     * 绑定筛选项的值和描述
     * 
     * 
     * @param strKey 筛选的值
     * @param strValue 中文描述
     */
    private void bindRangeValues(String[] strKey, String[] strValue)
    {
        // Walks only the visible rows, so both arrays need at least rangeItems.size() entries;
        // strKey[i] becomes the row's label and strValue[i] its shown text.
        for (int i = 0; i < rangeItems.size(); i++)
        {
            // 对应的值
            rangeItems.get(i).label = strKey[i];

            // 中文描述
            ((TextView) findViewById(rangeItems.get(i).summaryResId)).setText(strValue[i]);
        }
    }

    /**
     * 去选择
     * 
     * @param aRag 筛选项
     * @return 总是false
     */
    private boolean deselectRange(DistanceRange aRag)
    {
        findViewById(aRag.iconResId).setVisibility(View.GONE);
        ((TextView) findViewById(aRag.summaryResId)).setTextColor(getResources().getColor(
                R.color.color_n1));
        // Returns false so callers can assign the result straight to isDefault, as
        // deselectOtherRanges and onClick do; selectRange returns true for the same reason.
        return false;
    }

    /**
     * 选择
     * 
     * @param aRag 筛选项
     * @return 总是true
     */
    private boolean selectRange(DistanceRange aRag)
    {
        // 设置图片显示
        findViewById(aRag.iconResId).setVisibility(View.VISIBLE);

        // 选中的颜色
        ((TextView) findViewById(aRag.summaryResId)).setTextColor(getResources().getColor(
                R.color.color2));
        return true;
    }

    /** 更新选择状态 */
    private void refreshRangeStates()
    {
        // Redraws only the visible rows from their isDefault flags; hidden constants are not
        // touched here.
        for (DistanceRange range : rangeItems)
        {
            if (range.isDefault)
            {
                selectRange(range);
            }
            else
            {
                deselectRange(range);
            }
        }
    }

    /** 重置选择的数据 */
    private void resetSelection()
    {
        // 默认不限
        DistanceRange.RANGE_0.isDefault = true;
        // 选择不限
        selectRange(DistanceRange.RANGE_0);

        // 去勾选所有筛选条件（除去不限）
        for (int i = 1; i < ranges.length; i++)
        {
            // Runs over every enum constant, not only the visible ones, so flags left on hidden
            // rows are also cleared.
            ranges[i].isDefault = false;
            deselectRange(ranges[i]);
        }
    }

    /**
     * 选择的条件数量
     */
    private int countSelectedRanges()
    {
        // 选中的条件数
        int count = 0;
        // ranges[0..rangeCount) are the same constants that initViews put into rangeItems, so this
        // counts the selected visible rows, including 不限.
        for (int i = 0; i < rangeCount; i++)
        {
            if (ranges[i].isDefault)
            {
                count++;
            }
        }
        return count;
    }

    /**
     * 筛选最终的条件
     */
    private String buildResult()
    {
        // 选择了筛选范围
        StringBuilder builder = new StringBuilder();

        // 选择了筛选条件
        StringBuilder conditionBuilder = new StringBuilder();

        // 统计数量
        int selectedCount = 0;

        for (DistanceRange range : rangeItems)
        {
            // 已经选中的
            if (range.isDefault)
            {
                // 筛选值
                builder.append(range.label).append(" ");

                // 筛选条件文字
                conditionBuilder.append(((TextView) findViewById(range.summaryResId)).getText()).append(
                        " ");

                // 筛选的数量
                selectedCount++;
            }
        }

        // 初始是不限
        String result = "";
        // Three cases. No row selected: result "" and selectionResult null. 不限 selected, or all
        // rows but one selected: result "" and selectionResult is the first row's text; with 6
        // rows, choosing 5 ordinary rows gives 5 >= 5. Otherwise, with rows labelled "a" and "b"
        // selected: result "a b" and selectionResult holds their texts.
        if (selectedCount == 0)
        {
            selectionResult = null;
        }
        else if (rangeItems.get(0).isDefault || selectedCount >= rangeItems.size() - 1)
        {
            // first rage-不限
            selectionResult = ((TextView) findViewById(rangeItems.get(0).summaryResId)).getText()
                    .toString();
        }
        else
        {
            // trim drops the trailing space appended after each item.
            result = builder.toString().trim();
            selectionResult = conditionBuilder.toString().trim();
        }
        // 输出选择的结果
        Logger.log("VC", parameterType + " = " + result);

        return result;
    }

    /** 勾选的更改 */
    private void deselectOtherRanges()
    {
        // 不限 is recognised by its row id range_0 (DistanceRange.RANGE_0), not by its position.
        for (DistanceRange range : rangeItems)
        {
            // 除不限外的其他项
            if (range.titleResId != DistanceRange.RANGE_0.titleResId)
            {
                range.isDefault = deselectRange(range);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final void initViews()
    {
        // 接收参数
        Bundle extras = this.getIntent().getExtras();

        // 参数类型
        parameterType = extras.getString("parameterType");

        // 选择数据
        String selectresult = extras.getString("result_init");

        // 选择的值
        ranges = DistanceRange.values();

        // 标题
        ((TextView) findViewById(R.id.tv_title)).setText(extras.getInt("titleStrId"));

        // 隐藏右侧按钮
        findViewById(R.id.iv_quick_order).setVisibility(View.GONE);

        // 展示的选择项
        rangeItems = new ArrayList<DistanceRange>();

        // 筛选条件
        int rangeStrId = getResources().getIdentifier(extras.getString("typeRange"), "array",
                getPackageName());

        // 获取筛选条件
        String[] rangeIds = getResources().getStringArray(rangeStrId);
        // Row count comes from the value array; for example 8 entries are capped to 6 below.
        rangeCount = rangeIds.length;

        // 筛选条件的数据
        String[] rangeNames = getResources().getStringArray(
                getResources().getIdentifier(extras.getString("typeStr"), "array", getPackageName()));

        // rangeCount不能大于6
        rangeCount = rangeCount > 6 ? 6 : rangeCount;

        // 确定所呈现的选项中已选和未选状态
        if (selectresult != null && !selectresult.equals("不限"))
        {
            // result_init is the space-joined display text, the same format buildResult writes
            // into selectionResult. Each word is matched against rangeNames. The index i then
            // selects ranges[i], so the typeStr array must follow enum order. Words that match
            // nothing are ignored. Flags left by an earlier opening are cleared first.
            resetSelection();
            // resetSelection has just set 不限; clearing it means only words matched below become
            // selected. If no word matches, no row is selected.
            DistanceRange.RANGE_0.isDefault = false;

            // 设置默认条件
            for (String s : selectresult.split(" "))
            {
                for (int i = 0; i < rangeNames.length; i++)
                {
                    if (s.equals(rangeNames[i]))
                    {
                        ranges[i].isDefault = true;

                        // parse next string
                        break;

                    }
                }
            }

        }
        else
        {
            // A missing result_init or "不限" selects only the first row.
            resetSelection();

        }

        // Always indexes six constants, so DistanceRange must have at least six; rows from
        // rangeCount onward are hidden.
        for (int i = 0; i < 6; i++)
        {
            // 前六个显示
            if (i < rangeCount)
            {
                rangeItems.add(DistanceRange.values()[i]);
            }
            else
            {
                // 隐藏
                findViewById(ranges[i].titleResId).setVisibility(View.GONE);
            }
        }

        // 显示值
        bindRangeValues(rangeIds, rangeNames);

        // 更新选择状态
        refreshRangeStates();
    }

    /** {@inheritDoc} */
    @Override
    protected final void initData(Bundle savedInstanceState)
    {}

    /** {@inheritDoc} */
    @Override
    protected final void initListeners()
    {
        // 返回
        findViewById(R.id.iv_return_btn).setOnClickListener(this);

        // 重置
        findViewById(R.id.resetshow).setOnClickListener(this);

        // 确定
        findViewById(R.id.okshow).setOnClickListener(this);

        // 区间的距离
        for (DistanceRange range : rangeItems)
        {
            // Only visible rows get a click listener.
            findViewById(range.titleResId).setOnClickListener(this);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final int getLayoutId()
    {
        return R.layout.selection_activity;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v)
    {
        // 点击控件ID
        int vId = v.getId();

        // 返回结果的Intent
        Intent intent = new Intent();
        // The switch handles the title and bottom buttons; the loop after it matches a row click
        // against each visible row's titleResId.
        switch (vId)
        {
        // 添加筛选条件
            case R.id.okshow:
                selectionChanged = true;
                // buildResult runs here, inside the argument, and sets selectionResult, so it must
                // run before selectionResult is put into the intent below.
                getSharedPreferences("sortProduct", MODE_PRIVATE).edit().putString(parameterType,
                        buildResult()).commit();

                intent.putExtra("selectionChanged", selectionChanged);
                intent.putExtra("selectionResult", selectionResult);

                // The result is set before onBackPressed so it is delivered when the activity
                // finishes; return skips the row loop.
                setResult(RESULT_OK, intent);
                onBackPressed();
                return;
            // 返回
            case R.id.iv_return_btn:
                selectionChanged = false;
                intent.putExtra("selectionChanged", selectionChanged);
                setResult(RESULT_OK, intent);
                onBackPressed();
                break;
            // 重置
            case R.id.resetshow:
                // After a reset only 不限 is selected, so OK is made clickable again.
                resetSelection();
                findViewById(R.id.okshow).setClickable(true);
                break;
            default:
                break;
        }

        // 筛选条件
        for (DistanceRange range : rangeItems)
        {

            // 点击了某一筛选条件
            if (vId == range.titleResId)
            {
                // 不限
                if (vId == DistanceRange.RANGE_0.titleResId)
                {
                    // 切换
                    range.isDefault = (range.isDefault ? deselectRange(range) : selectRange(range));

                    // 不限
                    if (range.isDefault)
                    {
                        deselectOtherRanges();
                    }
                }
                else
                {
                    // 切换
                    range.isDefault = (range.isDefault ? deselectRange(range) : selectRange(range));
                    // 某一项被勾选则，不限去勾选
                    if (range.isDefault)
                    {
                        // rangeItems.get(0) is 不限 because rows are added in enum order from index
                        // 0. Afterwards OK is clickable only if at least one row is still
                        // selected.
                        rangeItems.get(0).isDefault = deselectRange(rangeItems.get(0));

                    }
                }

                // 勾选的条件（不限和已选的条件）
                if (countSelectedRanges() == 0)
                {
                    // 确定置灰
                    findViewById(R.id.okshow).setClickable(false);
                }
                else
                {
                    // 确定恢复
                    findViewById(R.id.okshow).setClickable(true);
                }
            }
        }
    }
}
