/*
 * Shows the sites stored in the shared LicaiApplication.geoPointList as a list, sorted in place by
 * distance and bound to a ListView through NearbySiteAdapter. initViews reads the user's latitude
 * and longitude from the intent before sorting, so they are already set when the
 * DistanceComparator is built with this activity. When the list is null or empty it shows the
 * no-site layout and leaves siteListView null. initListeners then attaches the item click listener
 * only if siteListView was created.
 */
package com.pingan.licai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.licai.adapter.NearbySiteAdapter;
import com.pingan.licai.base.BaseActivity;
import com.pingan.licai.common.LicaiApplication;

import java.util.Collections;

/**
 * 附近网点Activity. 以列表形式显示（距离排序）
 */
public class NearbySiteListActivity extends BaseActivity
{
    /** 适配器 */
    private NearbySiteAdapter siteAdapter = null;

    /** 网点列表 */
    private ListView siteListView = null;

    /** 当前用户位置纬度 */
    public double myLatitude = 0;

    /** 当前用户位置经度 */
    public double myLongitude = 0;

    /** {@inheritDoc} */
    @Override
    protected final void initViews()
    {
        // Hides the title bar's right-hand button, which this screen does not show.
        findViewById(R.id.iv_quick_order).setVisibility(View.GONE);

        // 标题文字
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.title_query_site));

        // 接收传递过来的参数
        Intent intent = this.getIntent();
        // Without an intent nothing below runs: the list is neither sorted nor bound, the no-site
        // layout stays as laid out, and siteListView stays null.
        if (null != intent)
        {
            // 当前用户位置纬度
            myLatitude = intent.getDoubleExtra("myLatitude", 0);

            // 当前用户位置经度
            myLongitude = intent.getDoubleExtra("myLongitude", 0);

            // 网点数据不存在
            if (null == LicaiApplication.geoPointList || LicaiApplication.geoPointList.size() <= 0)
            {
                // 显示无网点时的布局
                findViewById(R.id.rl_site).setVisibility(View.VISIBLE);

                // quit
                return;
            }

            // 按距离排序
            Collections.sort(LicaiApplication.geoPointList, new DistanceComparator(
                    NearbySiteListActivity.this));

            // 创建适配器
            siteAdapter = new NearbySiteAdapter(NearbySiteListActivity.this,
                    LicaiApplication.geoPointList);

            // 列表界面
            siteListView = (ListView) findViewById(R.id.lv_site);

            // 设置适配器
            siteListView.setAdapter(siteAdapter);
        }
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
        findViewById(R.id.iv_return_btn).setOnClickListener(new SiteListFinishClickListener(this));

        // 网点列表项被点击后的监听事件
        if (null != siteListView)
        {
            // 网点列表项被点击后的监听事件
            siteListView.setOnItemClickListener(new SiteItemClickListener(this));
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final int getLayoutId()
    {
        return R.layout.site_list_activity;
    }

}
