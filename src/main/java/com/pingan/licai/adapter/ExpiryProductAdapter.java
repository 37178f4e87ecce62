/*
 * Renders product rows with a countdown to each end date, a bank logo, a term and a rate. It also
 * draws a batch-selection check mark and highlights the background of one selected row. setMode
 * chooses whether countdowns start from targetTime or from currentTime. setSelectedIndex and
 * removeItems refresh the list themselves, but the other setters only store values and need a
 * notifyDataSetChanged call from the caller.
 */
package com.pingan.licai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pingan.licai.BaseNaviActivity;
import com.pingan.licai.R;
import com.pingan.licai.bean.AppAttrBean;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public final class ExpiryProductAdapter extends BaseAdapter {
  private List<AppAttrBean> items;
  private Context     context;
  private LayoutInflater inflater;
  private boolean showRemaining;

  private int selectedIndex;
  
  public ExpiryProductAdapter(Context context, List<AppAttrBean> items){
    this.context = null;
    this.showRemaining = false;
    this.selectedIndex = -1;
    
    this.context = context;
    this.items = items;
    this.inflater = LayoutInflater.from(this.context);
  }
  
  /** 两个时间之间的天数 */  
  private static int daysBetween(Date date, long targetTime){  
      // The reference day is targetTime when it is positive, otherwise the current moment.
      Calendar c = new GregorianCalendar();
      
      if(targetTime > 0) {
        c.setTime(new Date(targetTime));
      } else {
        c.setTime(new Date());
      }
      
      Calendar d = new GregorianCalendar();
      d.setTime(date);
      // Only calendar days are compared, so the time of day never affects the count. Within a
      // single year the day-of-year difference is the result.
      int days = d.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
      int y2 = d.get(Calendar.YEAR);  
      // Example: a reference on day 364 of a 365-day year and an end on day 2 of the next year
      // give 2 - 364 + 365 = 3.
      if (c.get(Calendar.YEAR) < y2) {  
          c = (Calendar) c.clone();  
          do {  
              days += c.getActualMaximum(Calendar.DAY_OF_YEAR);
              c.add(Calendar.YEAR, 1);  
          } while (c.get(Calendar.YEAR) != y2);  
      } else if (c.get(Calendar.YEAR) > y2) {
          // 日期早于基准年份时反向累计
          int y1 = c.get(Calendar.YEAR);
          do {
              // Example: an end on day 360 of a 365-day year and a reference on day 5 of the next
              // year give 360 - 5 - 365 = -10.
              days -= d.getActualMaximum(Calendar.DAY_OF_YEAR);
              d.add(Calendar.YEAR, 1);
          } while (d.get(Calendar.YEAR) != y1);
      }
      return days;  
  }
  
  /**
   * Mode 1 measures countdowns from targetTime. Any other value uses currentTime.
   */
  int mode;
  public void setMode(int mode) {
    this.mode = mode;
  }
  private long targetTime;
  public void setTargetTime(long time) {
    this.targetTime = time;
  }
  
  public void setItems(List<AppAttrBean> items) {
    this.items = items;
  }
  
  public void setShowRemaining(boolean remaining) {
    this.showRemaining = remaining;
  }
  
  public void setSelectedIndex(int i) {
    this.selectedIndex = i;
    
    this.notifyDataSetChanged();
  }
  
  private long currentTime;
  public void setCurrentTime(long time) {
    this.currentTime = time;
  }
  
  /**
   * 从当前列表中移除参数集中的项目并刷新
   * 
   * @param items
   */
  public void removeItems(List<AppAttrBean> items) {
    if(items != null) {
      for(AppAttrBean item : items) {
        this.items.remove(item);
      }
      
      this.notifyDataSetChanged();
    }
  }

  @Override
  public int getCount() {
    return this.items == null ? 0 : this.items.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int index, View view, ViewGroup parent) {
    
    AppAttrBean item = this.items.get(index);

    ExpiryItemHolder holder = null;

    if (view == null) {
      view = this.inflater.inflate(R.layout.expiry_item, null);

      holder = new ExpiryItemHolder(this, view);

      view.setTag(holder);
    } else {
      holder = (ExpiryItemHolder) view.getTag();
    }
    
    // Check icon visibility follows the adapter-wide flag, while the icon's background below
    // follows each item's own isSelected.
    holder.setChecked(this.showRemaining);
    
    //指的是批量删除的按钮
    if (item.isSelected) {
      holder.getCheckIcon().setBackgroundResource(
          R.drawable.accellist_expiredproduct_selected);
    } else {
      holder.getCheckIcon().setBackgroundDrawable(null); 
    }
    
    //指的是item的背景
    if (this.selectedIndex == index) {
      holder.getView().setBackgroundResource(
          R.drawable.btn_dow_gary_1_seletet);
    } else {
      holder.getView().setBackgroundResource(R.drawable.btn_dow_gray_2);
    }
    
    // This sentinel end string marks a product with no end date, which is shown as the forever
    // label in red.
    if(item.end.equals("2099-12-31")) {
      holder.getExpiry().setText(R.string.str_forever);
      holder.getExpiry().setTextColor(Color.RED);
    } else {
      int days = 0;
      
      try {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // A time of 0, the value when never set, makes daysBetween fall back to the current
        // moment.
        long time = mode == 1 ? targetTime : currentTime;
        days = daysBetween(df.parse(item.end), time);
      } catch (ParseException e) {
        e.printStackTrace();
      }
      
      // The resource string is the format pattern and is passed through Html.fromHtml, so it can
      // carry markup around the day count.
      String label = String.format(this.context.getResources().getString(R.string.str_remanining), days);
      holder.getExpiry().setTextColor(0xFF878787);
      holder.getExpiry().setText(Html.fromHtml(label));
    }
    holder.getName().setText("");
    
    //加载logo
    if (item.bankUrl != null) {
      // Precondition: whenever an item has a bank URL, the context given to the constructor must
      // be a BaseNaviActivity, or this cast throws.
      BaseNaviActivity activity = (BaseNaviActivity) this.context;
      activity.loadImage(item.bankUrl,
          holder.getLogo(), R.drawable.ico_jiahao);
    } else {
      holder.getLogo().setBackgroundResource(R.drawable.bank_logo_zhaoshang);
    }
    holder.getTitle().setText("[" + item.bankName + "]"
        + item.name);
      
    holder.getInterest().setText("期限 " + item.interval + "天");
    DecimalFormat df = new DecimalFormat("#0.00");
    // Two decimals are always shown; for example, a rate of 4.5 displays as 4.50%.
    holder.getPeriod().setText(df.format(item.rate) + "%");
    
    return view;
  }
}
