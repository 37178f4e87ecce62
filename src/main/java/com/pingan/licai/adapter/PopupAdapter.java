/*
 * Backs a dropdown list of PopupDataBean options, each shown as a name label with an icon. The
 * option whose name equals the string given to setSelected gets the city_selected icon and orange
 * text. The other options get the other icon and the tab colour. setSelected and setItems only
 * store values, so the caller must refresh the list afterwards.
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
import com.pingan.licai.bean.PopupDataBean;

import java.util.List;

public final class PopupAdapter extends BaseAdapter {
  protected List<PopupDataBean> items;
  protected String      selected;

  private LayoutInflater     inflater;
  /**
   * Shared across all rows. It holds the holder of whichever row getView bound last.
   */
  PopupViewHolder       holder;

  /**
   * 构造函数
   * 
   * @param context
   *          调用的context
   * @param items
   *          下拉框选项的列表
   */
  public PopupAdapter(Context context, List<PopupDataBean> items) {
    this.items = items;
    // 获取LayoutInflater
    this.inflater = ((LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  /**
   * 设置选择的字符串
   * 
   * @param selected
   *          选择项的字符串
   */
  public void setSelected(String selected) {
    this.selected = selected;
  }

  /**
   * 设置下拉列表框选项的列表。
   * 
   * @param items
   *          下拉列表项的列表
   */
  public void setItems(List<PopupDataBean> items) {
    this.items = items;
  }

  /**
   * 获取列表数量
   */
  @Override
  public int getCount() {
    // Null and empty lists both give zero rows, so getView is not called while items is null.
    if (this.items == null || this.items.size() == 0) {
      return 0;
    }
    return this.items.size();
  }

  /**
   * 获取指定项
   */
  @Override
  public Object getItem(int position) {
    return null;
  }

  /**
   * 获取项ID
   */
  @Override
  public long getItemId(int position) {
    return 0;
  }

  /**
   * 获取列表视图
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // 解析弹出列表的视图
      convertView = this.inflater.inflate(R.layout.popuplistview, null);
      this.holder = new PopupViewHolder(this);
      this.holder.label = ((TextView) convertView
          .findViewById(R.id.PopuplistView));
      this.holder.icon = ((ImageView) convertView
          .findViewById(R.id.popup_icon));
      convertView.setTag(this.holder);
    } else {
      this.holder = ((PopupViewHolder) convertView.getTag());
    }

    // The icon is set visible on each bind, and this adapter never hides it.
    this.holder.icon.setVisibility(View.VISIBLE);

    PopupDataBean item = this.items.get(position);

    this.holder.label.setText(item.getName());

    // Matching uses the exact name text. A null selection leaves every option unmarked, and if
    // several options share the selected name, all of them are marked.
    if ((this.selected != null) && (this.selected.equals(item.getName()))) {
      this.holder.icon.setBackgroundResource(R.drawable.city_selected);
      this.holder.label.setTextColor(convertView.getResources().getColor(
          R.color.orange_color));
    } else {
      this.holder.icon
          .setBackgroundResource(R.drawable.product_your_focus_more);
      this.holder.label.setTextColor(convertView.getResources().getColor(
          R.color.common_tab_select));
    }

    return convertView;
  }
}
