/*
 * Looks up the widgets of one expiry_item row once, when the row is inflated, and hands them to
 * ExpiryProductAdapter through getters. Recycled rows are then rebound without searching the
 * layout again. The check icon starts hidden and is shown or hidden through setChecked.
 */
package com.pingan.licai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.licai.R;

public final class ExpiryItemHolder {
  final ExpiryProductAdapter owner;
  private TextView titleText;
  private ImageView logo;
  private TextView expiryText;
  private TextView nameText;
  private TextView interestText;
  private TextView periodText;
  
  private ImageView checkIcon;
  private View view;

  public ExpiryItemHolder(ExpiryProductAdapter adapter, View view) {
    this.owner = adapter;
    this.view = view;
    this.titleText = ((TextView) this.view
        .findViewById(R.id.accellist_listview_title));
    this.logo = ((ImageView) this.view
        .findViewById(R.id.accellist_listview_logotype));
    this.expiryText = ((TextView) this.view
        .findViewById(R.id.accellist_listview_expiry));
    this.nameText = ((TextView) this.view
        .findViewById(R.id.expiry_owner));
    this.interestText = ((TextView) this.view
        .findViewById(R.id.accellist_listview_amount));
    this.periodText = ((TextView) this.view
        .findViewById(R.id.accellist_listview_rate));
    this.checkIcon = ((ImageView) this.view
        .findViewById(R.id.expiryproduct_checkbox));
    
    // The icon is hidden by default, so a freshly inflated row shows no check icon until the
    // adapter calls setChecked(true).
    this.checkIcon.setVisibility(View.GONE);
  }

  public TextView getTitle() {
    return this.titleText;
  }

  public void setChecked(boolean checked) {
    if(checked) {
      this.checkIcon.setVisibility(View.VISIBLE);
    } else
      this.checkIcon.setVisibility(View.GONE);
  }

  public ImageView getLogo() {
    return this.logo;
  }

  public TextView getExpiry() {
    return this.expiryText;
  }

  public TextView getName() {
    return this.nameText;
  }

  /**
   * The adapter fills this text view with the product term in days.
   */
  public TextView getInterest() {
    return this.interestText;
  }

  /**
   * The adapter fills this text view with the rate as a percentage.
   */
  public TextView getPeriod() {
    return this.periodText;
  }

  public ImageView getCheckIcon() {
    return this.checkIcon;
  }
  
  public View getView() {
    return this.view;
  }
}
