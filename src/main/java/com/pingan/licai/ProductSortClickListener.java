/*
 * Handles a tap in ProductActivity's sort popup. It records the chosen item's name, updates the
 * title and the popup highlight, and closes the popup. It then points activity.filteredProducts at
 * the list that matches the tapped position, stores that position, and finally sends message 99 to
 * resultHandler. The order of the popup rows must match the getType values of ProductSortEnum,
 * because positions are compared with those values directly.
 */
package com.pingan.licai;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.pingan.licai.bean.ProductAppBean.ProductSortEnum;

import java.util.ArrayList;

/**
 * 产品分类菜单点击处理器
 */
final class ProductSortClickListener implements AdapterView.OnItemClickListener {
    final ProductActivity activity;

    ProductSortClickListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position <= activity.popupItems.size()) {
            if (position == activity.selectedSortIndex) {
                activity.filterPopup.dismiss();
            }

            activity.selectedSortName = activity.popupItems.get(position).getName();
            activity.titleView.setText(activity.selectedSortName);
            activity.popupAdapter.setSelected(activity.selectedSortName);
            activity.popupAdapter.notifyDataSetChanged();
            activity.filterPopup.dismiss();

            // The adapter is reset to no selection and to the online-product sort type; only the
            // TYPE_BOOK branch overrides that type.
            activity.productAdapter.setSelectedId(-1);
            activity.productAdapter.setSortType(ProductSortEnum.TYPE_ONLINE_PRODUCT);
            // Most branches assign a list the activity already holds, TYPE_MYCHECK builds one with
            // filterProducts(), and an unmatched position gets an empty list.
            if (position == ProductSortEnum.TYPE_ONLINE_PRODUCT.getType())
                activity.filteredProducts = activity.notStartedProducts;
            else if (position == ProductSortEnum.TYPE_BOOK.getType()) {
                activity.filteredProducts = activity.startedProducts;
                activity.productAdapter.setSortType(ProductSortEnum.TYPE_BOOK);
            }
            else if (position == ProductSortEnum.TYPE_BREAK_EVEN.getType())
                activity.filteredProducts = activity.protectedProducts;
            else if (position == ProductSortEnum.TYPE_HIGH_YIELD.getType())
                activity.filteredProducts = activity.highRateProducts;
            else if (position == ProductSortEnum.TYPE_LOW_START_POINT.getType())
                activity.filteredProducts = activity.lowAmountProducts;
            else if (position == ProductSortEnum.TYPE_MYCHECK.getType())
                activity.filteredProducts = activity.filterProducts();
            else 
                activity.filteredProducts = new ArrayList<>();

            activity.selectedSortIndex = position;

            // Sent only after filteredProducts and selectedSortIndex are updated, so whatever
            // handles code 99 reads the new choice.
            Message message = new Message();
            message.what = 99;
            activity.resultHandler.sendMessage(message);
        }
    }
}
