/*
 * Finds the widgets of one product row once, when the row is inflated, and exposes them to
 * ProductAdapter. The adapter reads logo and view directly as package fields and reaches the other
 * widgets through getters. The showCheck flag decides whether the check icon is visible for the
 * life of the row.
 */
package com.pingan.licai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.licai.R;

public final class ProductItemHolder {
  /**
   * 理财产品名称标题
   */
  private TextView titleText;
  ImageView logo;
  /**
   * 理财产品到期时间显示
   */
  private TextView expiryText;
  private TextView amountText;
  private TextView rateText;
  private ImageView checkIcon;
  View view;
  final ProductAdapter owner;

  /**
   * showCheck is a boxed Boolean, so passing null throws when it is unboxed in the if below.
   */
  public ProductItemHolder(ProductAdapter adapter, View view, Boolean showCheck) {
    this.owner = adapter;
    this.view = view;

    this.titleText = ((TextView) this.view
        .findViewById(R.id.accellist_listview_title));
    this.logo = ((ImageView) this.view
        .findViewById(R.id.accellist_listview_logotype));
    this.expiryText = ((TextView) this.view
        .findViewById(R.id.accellist_listview_expiry));
    // The adapter fills this text view with the product term in days.
    this.amountText = ((TextView) this.view
        .findViewById(R.id.accellist_listview_amount));
    this.rateText = ((TextView) this.view
        .findViewById(R.id.accellist_listview_rate));
    this.checkIcon = ((ImageView) this.view
        .findViewById(R.id.check_icon));
    
    if(showCheck) {
      this.checkIcon.setVisibility(View.VISIBLE);
    } else {
      this.checkIcon.setVisibility(View.GONE);
    }
  }

  public TextView getTitle() {
    return this.titleText;
  }

  public TextView getExpiry() {
    return this.expiryText;
  }

  public TextView getAmount() {
    return this.amountText;
  }

  public TextView getRate() {
    return this.rateText;
  }
}
