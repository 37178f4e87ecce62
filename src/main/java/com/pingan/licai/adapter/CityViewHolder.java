/*
 * Holds the name label and selection icon of one city row, so CityListAdapter can reuse the row.
 */
package com.pingan.licai.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class CityViewHolder {
    public TextView  label;
    public ImageView icon;
}
