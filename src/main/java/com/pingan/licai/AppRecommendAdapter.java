/*
 * Binds AppRecommendActivity's recommended-app list to list rows. The count and every row read
 * activity.appList directly. Each row shows a name, an HTML intro and an icon loaded through the
 * activity. Rows are inflated once and then reused through a ListItemHolder stored in the view's
 * tag, and every bind attaches a new download listener for that row's bean.
 */
package com.pingan.licai;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.licai.bean.AppRemmendBean.AppRemmendDetailBean;

final class AppRecommendAdapter extends BaseAdapter {
    /**
     * Overwritten on every getView call, so it refers only to the row being bound at that moment.
     */
    ListItemHolder holder;
    
    final AppRecommendActivity activity;

    AppRecommendAdapter(AppRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.appList.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and cached in the tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_remommend, parent, false);

            holder = new ListItemHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.productName);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.appIntro);
            holder.iconView = (ImageView) convertView.findViewById(R.id.logoImage);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.applaunch);
            convertView.setTag(holder);
        }
        else {
            holder = (ListItemHolder) convertView.getTag();
        }

        // Alternates row colours: position 0 gives (0+1)%2 = 1, so it is blue; position 1 gives
        // 2%2 = 0, so it is white.
        if ((position + 1) % 2 == 0) 
            convertView.setBackgroundResource(R.drawable.shape_list_item_background_white);
        else 
            convertView.setBackgroundResource(R.drawable.shape_list_item_background_blue);

        AppRemmendDetailBean appRemmendDetailBean = activity.appList.get(position);
        holder.titleView.setText(appRemmendDetailBean.appname);
        // The intro is parsed as HTML, so markup in appintro is rendered rather than shown as
        // literal text.
        holder.subtitleView.setText(Html.fromHtml(appRemmendDetailBean.appintro));

        // 加载显示图片
        activity.loadImage(appRemmendDetailBean.appicon, holder.iconView,
                R.drawable.default_list_image1);

        // A new listener is set on each bind because a recycled row would otherwise keep the bean
        // of the row it showed before.
        holder.thumbView.setOnClickListener(new AppRecommendDownloadListener(this, appRemmendDetailBean));
        return convertView;
    }
}
