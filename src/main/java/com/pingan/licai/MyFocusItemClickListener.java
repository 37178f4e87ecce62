/*
 * Handles taps on MyFocusActivity's product list, reading attentionList on tab 1 and subscribeList
 * otherwise. In editing mode a tap flips the product's isSelected flag, its check icon and its
 * presence in pickedProducts. Otherwise it marks the row as the adapter's selected index and opens
 * ProductDetailActivity for that product.
 */
package com.pingan.licai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pingan.licai.adapter.ExpiryItemHolder;
import com.pingan.licai.bean.AppAttrBean;

import java.io.Serializable;

final class MyFocusItemClickListener implements AdapterView.OnItemClickListener {
    final MyFocusActivity activity;

    MyFocusItemClickListener(MyFocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i,
            long l) {
        AppAttrBean appAttrBean;
        // Tab 1 reads attentionList, and any other value reads subscribeList.
        if (activity.currentTab == 1) {
            appAttrBean = activity.attentionList.get(i);
        } else {
            appAttrBean = activity.subscribeList.get(i);
        }
        if (activity.editing) {
            // The row view's tag must be an ExpiryItemHolder, or this cast throws.
            ExpiryItemHolder holder = (ExpiryItemHolder) view.getTag();
            // Tapping twice restores the original state and takes the product out of
            // pickedProducts again.
            appAttrBean.isSelected = !appAttrBean.isSelected;
            // The check icon and pickedProducts change together, and deleteProducts later works
            // from pickedProducts.
            if (appAttrBean.isSelected) {
                holder.getCheckIcon().setBackgroundResource(2130837652);
                activity.pickedProducts.add(appAttrBean);
            } else {
                holder.getCheckIcon().setBackgroundDrawable(null);
                activity.pickedProducts.remove(appAttrBean);
            }
        } else {
            Intent intent = new Intent();
            // The extra names this screen as the caller. The bean travels as Serializable, so the
            // list element must implement it or the cast fails.
            intent.putExtra("activity", "MyFocusActivity");
            if (activity.currentTab == 1) {
                intent.putExtra("productbean", (Serializable) activity.attentionList.get(i));
                activity.attentionAdapter.setSelectedIndex(i);
            } else {
                intent.putExtra("productbean", (Serializable) activity.subscribeList.get(i));
                activity.subscribeAdapter.setSelectedIndex(i);
            }
            intent.setClass(activity, ProductDetailActivity.class);
            // Request code 20 marks this launch when the result comes back to the activity.
            activity.startActivityForResult(intent, 20);
        }
    }
}
