/*
 * Holds the heading label and icon of one separator row, so CityListAdapter can reuse the row.
 */
package com.pingan.licai.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class SeparatorViewHolder {
    public ImageView icon;
    public TextView  label;
}
