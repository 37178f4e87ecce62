/*
 * Handles a tap on a product row: it records the tapped product's id in productAdapter, refreshes
 * the list and opens ProductDetailActivity with that product and the name of this screen.
 */
package com.pingan.licai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 列表选中开始跳转到产品详情界面
 */
final class ProductItemClickListener implements AdapterView.OnItemClickListener {


    ProductItemClickListener(ProductActivity activity) {
        this.activity = activity;
    }

    final ProductActivity activity;


    /* 选中后跳转至产品详情 */
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // A null or empty list, or a null entry at the tapped position, ends the click with no
        // effect.
        if (activity.filteredProducts == null || activity.filteredProducts.size() == 0) {
            return;
        } else {
            if (activity.filteredProducts.get(position) == null) {
                return;
            }
            //记录被点击产品的id
            activity.productAdapter.setSelectedId(activity.filteredProducts.get(position).id);
            // 刷新列表
            activity.productAdapter.notifyDataSetChanged();
            Intent productDetailIntent = new Intent();
            // The "activity" extra holds the string "ProductActivity", naming the screen that
            // opened the detail view.
            productDetailIntent.putExtra("activity", "ProductActivity");
            //把产品传递到详情
            productDetailIntent.putExtra("productbean", activity.filteredProducts.get(position));
            productDetailIntent.setClass(activity, ProductDetailActivity.class);
            activity.startActivity(productDetailIntent);
        }
    }
}
