/*
 * Caches the label and icon of one dropdown row, so PopupAdapter can rebind recycled rows without
 * searching the layout.
 */
package com.pingan.licai.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class PopupViewHolder {
    final PopupAdapter      owner;
    TextView label = null;
    ImageView icon = null;

    public PopupViewHolder(PopupAdapter adapter) {
        this.owner = adapter;
    }
}
