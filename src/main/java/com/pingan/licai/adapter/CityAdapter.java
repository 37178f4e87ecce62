/*
 * Binds a list of CommonCity entries to single-text rows inflated from citylistitem, showing each
 * city's name. Each inflated row keeps one CityItemHolder in its tag, so a recycled row skips the
 * findViewById lookup. A null list reads as zero rows, so getView is not called on it.
 */
package com.pingan.licai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.licai.R;
import com.pingan.licai.bean.CommonCity;

import java.util.List;

public final class CityAdapter extends BaseAdapter {
  /**
   * Shared across all rows. It only points at whichever row getView bound last, since every call
   * reloads it from that row's tag.
   */
  CityItemHolder        holder;
  private List<CommonCity> items;
  private LayoutInflater    inflater;

  public CityAdapter(Context context, List<CommonCity> items) {
    this.items = items;
    this.inflater = ((LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  @Override
  public final int getCount() {
    return this.items == null ? 0 : this.items.size();
  }

  @Override
  public final Object getItem(int position) {
    return this.items == null ? null : this.items
        .get(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.citylistitem, null);
      this.holder = new CityItemHolder(this);
      this.holder.label = ((TextView) convertView
          .findViewById(R.id.local_cityname));
      convertView.setTag(this.holder);
    }

    this.holder = (CityItemHolder) convertView.getTag();

    CommonCity item = this.items.get(position);

    this.holder.label.setText(item.getName());

    return convertView;
  }
}
