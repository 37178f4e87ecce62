/*
 * Drives the product list screen through the activity's shared fields: allProducts,
 * filteredProducts, the two hint views, the two sort icons and the isFirstLoad and isFirstResume
 * flags. These two flags hold the next sort direction for the period button and the rate button.
 * Every sorting case ends by giving filteredProducts to productAdapter and refreshing it, and
 * cases 99, 100 and 101 also scroll back to the first row.
 */
package com.pingan.licai;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pingan.licai.bean.ProductAppBean;
import com.pingan.licai.common.GlobalVariables;

import java.util.Collections;

/**
 *  所有消息处理监听Handler
 *  0 ：所有产品列表为空时显示空提示
 * 	1 ：初始化数据加载完成，填充产品列表并恢复默认排序状态
 * 	99：恢复默认排序（年化利率降序），同时更新提示view的显示或隐藏
 * 	100：投资期限按钮排序，升降序切换
 * 	101：年化利率按钮排序，升降序切换
 */
final class ProductMessageHandler implements Handler.Callback {

    final ProductActivity activity;



    ProductMessageHandler(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {

        switch (msg.what) {

            case 0:
                //所有产品列表为空时显示空提示
                if (activity.allProducts == null || activity.allProducts.size() == 0) {
                    activity.emptyHintView.setVisibility(View.VISIBLE);
                    activity.secondaryHintView.setVisibility(View.GONE);
                }
                break;
            case 1:
                //默认列表加载完成
                ProductAppBean productAppBean = (ProductAppBean) msg.obj;
                // A null bean, a null list or an empty list goes to the else branch, which only
                // shows the secondary hint; body must be present for this test.
                if (productAppBean != null && productAppBean.body.list != null && productAppBean.body.list.size() !=0 ) {

                    // rspTime must be a decimal string; otherwise Long.parseLong throws
                    // NumberFormatException before any view changes.
                    long rspTime = Long.parseLong(productAppBean.head.rspTime);
                    activity.productAdapter.setTime(rspTime);
                    // allProducts is set before classifyProducts runs on it, and filteredProducts
                    // is pointed at notStartedProducts only after that call.
                    activity.allProducts = productAppBean.body.list;
                    // 更新未开始产品列表数据
                    activity.classifyProducts(activity.allProducts);

                    //关掉提示
                    activity.secondaryHintView.setVisibility(View.GONE);
                    activity.emptyHintView.setVisibility(View.GONE);

                    //默认选中项
                    activity.popupListView.setSelection(ProductAppBean.ProductSortEnum.TYPE_ONLINE_PRODUCT.getType());
                    // 记录当前选中的排序类型
                    activity.selectedSortIndex = ProductAppBean.ProductSortEnum.TYPE_ONLINE_PRODUCT.getType();
                    // 记录当前选中的排序名称
                    activity.selectedSortName = activity.popupItems.get(ProductAppBean.ProductSortEnum.TYPE_ONLINE_PRODUCT.getType()).getName();

                    // 设置按钮上的当前排序文字内容
                    activity.popupAdapter.setItems(activity.popupItems);
                    // The title shows the name taken from popupItems at the TYPE_ONLINE_PRODUCT
                    // index, the same index stored in selectedSortIndex and used for the popup
                    // selection.
                    activity.titleView.setText(activity.selectedSortName);

                    // 设置当前选中项
                    activity.popupAdapter.setSelected(activity.selectedSortName);
                    activity.popupAdapter.notifyDataSetChanged();

                    //初始化年化利率排序icon
                    activity.secondIcon.setBackgroundResource(R.drawable.up);
                    // The icons match the rate-descending order applied below: firstIcon hidden,
                    // secondIcon shown with the up drawable, desc_sort shown and asc_sort hidden.
                    activity.firstIcon.setVisibility(View.GONE);
                    activity.secondIcon.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.desc_sort).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.asc_sort).setVisibility(View.GONE);
                    // 恢复默认排序状态
                    activity.isFirstResume = false;
                    // With both flags false, the next period tap (message 100) sorts descending
                    // and the next rate tap (message 101) sorts ascending.
                    activity.isFirstLoad = false;
                    //刷新数据源,默认为年化利率降序排序
                    activity.filteredProducts = activity.notStartedProducts;

                    // filteredProducts refers to the same list object as notStartedProducts, so
                    // the sort below reorders that list too.
                    if ( activity.filteredProducts == null || activity.filteredProducts.size() == 0) {
                        activity.secondaryHintView.setVisibility(View.VISIBLE);
                    }
                    // -1 replaces the product id recorded by ProductItemClickListener.
                    activity.productAdapter.setSelectedId(-1);
                    // System.setProperty sets a process-wide property, so it stays set for the
                    // rest of the process.
                    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                    Collections.sort(activity.filteredProducts, activity.rateDescSort);
                    activity.productAdapter.setItems(activity.filteredProducts);
                    activity.productAdapter.notifyDataSetChanged();
                    //检查后重置标志
                    if (GlobalVariables.isNeedCheck) {
                        // isNeedCheck is cleared right after the check, so setting the flag once
                        // leads to exactly one checkFocusProducts call.
                        activity.checkFocusProducts();
                        GlobalVariables.isNeedCheck = false;
                    }
                } else {
                    //默认列表为空，显示二级提示
                    activity.secondaryHintView.setVisibility(View.VISIBLE);
                }

                break;
            case 99:
                //恢复默认排序，年化利率降序排列
                activity.firstIcon.setVisibility(View.GONE);
                activity.secondIcon.setVisibility(View.VISIBLE);
                activity.secondIcon.setBackgroundResource(R.drawable.up);
                activity.findViewById(R.id.asc_sort).setVisibility(View.GONE);
                activity.findViewById(R.id.desc_sort).setVisibility(View.VISIBLE);

                //全部加载，有全部加载的数据源，有筛选的数据源
                if (activity.allProducts != null && activity.allProducts.size() != 0) {
                    if (activity.filteredProducts == null || activity.filteredProducts.size() == 0) {
                        //全部产品不为空而筛选结果为空
                        activity.emptyHintView.setVisibility(View.GONE);
                        activity.secondaryHintView.setVisibility(View.VISIBLE);
                    } else {
                        activity.emptyHintView.setVisibility(View.GONE);
                        activity.secondaryHintView.setVisibility(View.GONE);
                    }
                } else {
                    //全部为空
                    activity.emptyHintView.setVisibility(View.VISIBLE);
                    activity.secondaryHintView.setVisibility(View.GONE);
                }
                activity.isFirstResume = false;
                // Resetting both flags gives the same next directions as after message 1: period
                // descending and rate ascending.
                activity.isFirstLoad = false;
                // 排序
                Collections.sort(activity.filteredProducts, activity.rateDescSort);
                // 排序结束，刷新列表
                activity.productAdapter.setSelectedId(-1);
                activity.productAdapter.setItems(activity.filteredProducts);
                activity.productAdapter.notifyDataSetChanged();
                // Scrolls back to the first row after reordering.
                activity.productListView.setSelection(0);
                break;
            case 100:
                //点击投资期限排序
                activity.isFirstResume = true;
                activity.firstIcon.setVisibility(View.VISIBLE);
                activity.secondIcon.setVisibility(View.GONE);
                // isFirstLoad holds the period direction. True sorts ascending with the up icon
                // and clears the flag; false sorts descending with the down icon and sets it, so
                // taps starting from false give descending, ascending, descending. isFirstResume
                // was set to true above, so a rate tap right after this one sorts by rate
                // descending.
                if (activity.isFirstLoad) {
                    //升序
                    activity.isFirstLoad = false;
                    activity.firstIcon.setBackgroundResource(R.drawable.up);
                    Collections.sort(activity.filteredProducts, activity.periodAscSort);
                } else {
                    //降序
                    activity.isFirstLoad = true;
                    activity.firstIcon.setBackgroundResource(R.drawable.down);
                    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                    Collections.sort(activity.filteredProducts, activity.periodDescSort);

                }
                //设置排序按钮状态
                activity.findViewById(R.id.asc_sort).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.desc_sort).setVisibility(View.GONE);

                // 排序结束，刷新列表
                activity.productAdapter.setSelectedId(-1);
                activity.productAdapter.setItems(activity.filteredProducts);
                activity.productAdapter.notifyDataSetChanged();
                activity.productListView.setSelection(0);
                break;
            case 101:
                // Clearing isFirstLoad means the next period tap after this one sorts descending
                // again.
                activity.isFirstLoad = false;
                activity.firstIcon.setVisibility(View.GONE);
                activity.secondIcon.setVisibility(View.VISIBLE);
                // isFirstResume holds the rate direction. True sorts descending with the up icon,
                // false sorts ascending with the down icon, and each tap flips the flag. After
                // message 1 it is false, so the first rate tap sorts ascending.
                if (activity.isFirstResume) {
                    //降序
                    activity.secondIcon.setBackgroundResource(R.drawable.up);
                    activity.isFirstResume = false;
                    Collections.sort(activity.filteredProducts, activity.rateDescSort);
                } else {
                    //升序
                    activity.secondIcon.setBackgroundResource(R.drawable.down);
                    activity.isFirstResume = true;
                    Collections.sort(activity.filteredProducts, activity.rateAscSort);
                }
                activity.findViewById(R.id.desc_sort).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.asc_sort).setVisibility(View.GONE);
                // 排序结束，刷新列表
                activity.productAdapter.setSelectedId(-1);
                activity.productAdapter.setItems(activity.filteredProducts);
                activity.productAdapter.notifyDataSetChanged();
                activity.productListView.setSelection(0);
                break;

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
