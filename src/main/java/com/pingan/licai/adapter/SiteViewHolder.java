/*
 * Caches the name, distance and address text views of one nearby-site row for NearbySiteAdapter.
 */
package com.pingan.licai.adapter;

import android.widget.TextView;

final class SiteViewHolder {
  TextView nameText;
  TextView distanceText;
  TextView addressText;

  final NearbySiteAdapter owner;

  SiteViewHolder(NearbySiteAdapter adapter) {
    this.owner = adapter;
  }
}
