/*
 * List adapter over the detail activity's screenUrls array. The count follows the array, and each
 * row reuses an AppRecommendImageHolder kept in its view tag. For each position it asks the
 * activity to load the URL at that index into the row's image view.
 */
package com.pingan.licai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 图片Adapter
 *
 */
final class AppRecommendImageAdapter extends BaseAdapter {

    final AppRecommendDetailActivity activity;
    private LayoutInflater inflater;

    public AppRecommendImageAdapter(final AppRecommendDetailActivity activity, final Context context) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // A null array is shown as an empty list instead of throwing.
        return null == activity.screenUrls ? 0 : activity.screenUrls.length;
    }

    @Override
    public final Object getItem(final int position) {
        // No item object is exposed; the URL for a row is read only from the activity's array.
        return null;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        AppRecommendImageHolder holder;
        View view = convertView;
        // A row's first use inflates the layout and stores the holder as its tag; recycled rows
        // fetch the holder back, so findViewById runs once per row view.
        if (view == null) {
            holder = new AppRecommendImageHolder(this);
            view = inflater.inflate(R.layout.app_recommend_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (AppRecommendImageHolder) view.getTag();
        }
        final String imageUrl = activity.screenUrls[position];
        activity.loadImage(imageUrl, holder.imageView, R.drawable.details_g);
        return view;
    }
}
