/*
 * Shows a sectioned city list that mixes CommonCity rows with Separator headings, and uses two
 * view types so each kind is recycled only into its own layout. City rows mark the checked city
 * with a visible icon and orange text. Heading rows show an icon for headings that are not all
 * letters and no icon for headings that are. The constructor copies the given items, so the rows
 * are fixed once the adapter is built.
 */
package com.pingan.licai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.licai.CityListItem;
import com.pingan.licai.R;
import com.pingan.licai.bean.CommonCity;
import com.pingan.licai.bean.Separator;

import java.util.ArrayList;
import java.util.List;

public final class CityListAdapter extends BaseAdapter {
  /**
   * This is the adapter's own copy of the entries, and it is not null because it is only assigned
   * here.
   */
  private List<CityListItem> items = new ArrayList<CityListItem>();
  private Context            context;
  private LayoutInflater     inflater;

  public CityListAdapter(Context context, List<CityListItem> items) {
    // A null argument leaves the list empty, which gives zero rows.
    if (items != null) {
      for (CityListItem item : items) {
        this.items.add(item);
      }
    }

    this.context = context;
    this.inflater = LayoutInflater.from(context);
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
  public final int getItemViewType(int position) {
    CityListItem item = this.items.get(position);

    // Returned values must stay within 0 to getViewTypeCount()-1. Any item that is neither a city
    // nor a separator shares type 0 with cities.
    if (item instanceof CommonCity) {
      return 0;
    } else if (item instanceof Separator) {
      return 1;
    } else {
      return 0;
    }
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    CityListItem item = this.items.get(position);
    if (item instanceof CommonCity) {
      CommonCity commonCity = (CommonCity) item;
      CityViewHolder holder;
      // The tag type is checked as well as null, so a row built for the other kind is never cast
      // to the wrong holder.
      if (null == convertView
          || !(convertView.getTag() instanceof CityViewHolder)) {
        convertView = this.inflater.inflate(R.layout.city_item, parent,
            false);

        holder = new CityViewHolder();
        holder.label = ((TextView) convertView
            .findViewById(R.id.local_cityname));
        holder.icon = ((ImageView) convertView
            .findViewById(R.id.city_selected));
        convertView.setTag(holder);
      }

      holder = (CityViewHolder) convertView.getTag();
      holder.label.setText(commonCity.getName());

      if (((CommonCity) getItem(position)).getIsChecked()) {
        holder.icon.setVisibility(View.VISIBLE);
        holder.label.setTextColor(context.getResources()
            .getColorStateList(R.color.orange_color));
      } else {
        holder.icon.setVisibility(View.GONE);
        holder.label.setTextColor(context.getResources()
            .getColorStateList(R.color.common_desc));
      }
    } else if (item instanceof Separator) {
      Separator separator = (Separator) item;
      SeparatorViewHolder holder;
      if (null == convertView
          || !(convertView.getTag() instanceof SeparatorViewHolder)) {

        convertView = this.inflater.inflate(R.layout.separator_item,
            parent, false);

        holder = new SeparatorViewHolder();
        holder.label = ((TextView) convertView
            .findViewById(R.id.local_cityname));
        holder.icon = ((ImageView) convertView
            .findViewById(R.id.hot_icon));
        convertView.setTag(holder);
      }

      String text = separator.getText().trim();

      holder = (SeparatorViewHolder) convertView.getTag();
      holder.label.setText(text);

      // String.matches needs the whole trimmed text to match, so only all-letter or empty headings
      // hide the icon. An index letter such as "B" gets no icon, while a heading with any other
      // character shows one.
      if (!text.matches("^[a-zA-Z]*")) {
        holder.icon.setVisibility(View.VISIBLE);

        // Headings equal to the city or city_hot string resources get the hot icon. Every other
        // non-letter heading gets the generic city icon.
        if (text.equals(context.getString(R.string.city))
            || text.equals(context.getString(R.string.city_hot))) {
          holder.icon.setImageResource(R.drawable.c_hot);
        } else {
          holder.icon.setImageResource(R.drawable.city_ico);
        }
      } else {
        holder.icon.setVisibility(View.GONE);
      }
    }

    return convertView;
  }

  @Override
  public final int getViewTypeCount() {
    // This must equal the number of distinct values getItemViewType returns, which are 0 and 1.
    return 2;
  }
}
