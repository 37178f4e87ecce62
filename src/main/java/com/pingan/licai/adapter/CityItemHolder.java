/*
 * Caches the name TextView of one city row so CityAdapter can rebind it without searching the
 * layout again.
 */
package com.pingan.licai.adapter;

import android.widget.TextView;

final class CityItemHolder {
    final CityAdapter      owner;
    public TextView label = null;

    CityItemHolder(CityAdapter adapter) {
        this.owner = adapter;
    }
}
