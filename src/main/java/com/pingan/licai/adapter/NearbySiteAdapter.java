/*
 * Lists nearby places from MKPoiInfoBean entries and shows each one's name, distance and address
 * in a nearby_item row. The row's widgets are cached in a SiteViewHolder stored as the row's tag.
 * The site list must not be null, because getCount reads its size directly.
 */
package com.pingan.licai.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.licai.NearbySiteListActivity;
import com.pingan.licai.R;
import com.pingan.licai.bean.MKPoiInfoBean;

import java.util.List;

public final class NearbySiteAdapter extends BaseAdapter {
  private List<MKPoiInfoBean> sites = null;
    private NearbySiteListActivity activity = null;
    private LayoutInflater inflater = null;
    
    public NearbySiteAdapter(NearbySiteListActivity activity,
        List<MKPoiInfoBean> sites) {
      this.activity = activity;
      this.sites = sites;
      
      this.inflater = LayoutInflater.from(this.activity);
    }
    
    @Override
    public int getCount() {
      return this.sites.size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      // Every row reports id 0.
      return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
      // A new holder is built on every call. It is only kept when a new row is inflated; when a
      // row is reused, it is replaced by the holder from that row's tag.
      SiteViewHolder holder = new SiteViewHolder(this);

      if(view == null) {
        view = this.inflater.inflate(R.layout.nearby_item, null);
        holder.nameText =
            (TextView) view.findViewById(R.id.nearby_site_name);
        holder.distanceText =
            (TextView) view.findViewById(R.id.nearby_site_distance);
        holder.addressText =
            (TextView) view.findViewById(R.id.nearby_site_address);

        view.setTag(holder);
      } else {
        holder = (SiteViewHolder) view.getTag();
      }

      MKPoiInfoBean site = this.sites.get(index);
      holder.nameText.setText(site.name);
      // Concatenating with "" turns the distance field into text as it is, without adding a unit
      // or rounding.
      holder.distanceText.setText(site.distance + "");
      holder.addressText.setText(site.address);

      return view;
    }
}
