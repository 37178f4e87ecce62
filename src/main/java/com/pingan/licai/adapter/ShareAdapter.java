/*
 * Lists the share targets from ShareItem, one row for each entry of the static text array, each
 * with its text and icon. A new share_item view is inflated on every call, and convertView is not
 * reused. Row positions are mapped through ShareItem.fromIndex, so the order of getItemTexts must
 * match that index order.
 */
package com.pingan.licai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.licai.R;
import com.pingan.licai.share.ShareItem;

public final class ShareAdapter extends BaseAdapter {
  /**
   * The array is loaded once for the class, so its length sets the row count for every adapter
   * instance.
   */
  private static final String[] texts = ShareItem.getItemTexts();
  private LayoutInflater       inflater;

  public ShareAdapter(Context context) {
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return texts.length;
  }

  @Override
  public Object getItem(int position) {
    return texts[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = this.inflater.inflate(R.layout.share_item, null);
    ShareItem item = ShareItem.fromIndex(position);
    TextView text = (TextView) view.findViewById(R.id.share_text);
    text.setText(item.getText());

    ImageView imgView = (ImageView) view.findViewById(R.id.share_icon);
    imgView.setImageResource(item.getIconResId());

    return view;
  }
}
