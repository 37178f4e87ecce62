/*
 * Renders product rows in the accellist_listview layout: bank logo, a "[bank]name" title, a
 * countdown to the end date, the term in days and the rate in percent. One row is highlighted when
 * its item id equals selectedId. Countdowns start from the time given to setTime, or from the
 * current moment while that time is unset. The setters only store values, so the caller must call
 * notifyDataSetChanged for changes to appear.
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
import com.pingan.licai.bean.ProductAppBean;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public final class ProductAdapter extends BaseAdapter {
  protected Context         context    = null;
  protected LayoutInflater  inflater   = null;
  protected List<AppAttrBean> items      = null;
  /**
   * Shared across all rows. It is reloaded from the row tag on every getView, so it only reflects
   * the row bound last.
   */
  protected ProductItemHolder holder     = null;
  protected boolean         showLogo   = false;
  protected int             selectedId = -1;
  protected AppAttrBean current = null;
  protected ProductAppBean.ProductSortEnum sortType = ProductAppBean.ProductSortEnum.TYPE_ONLINE_PRODUCT;

  public ProductAdapter(Context context, List<AppAttrBean> items) {
    this.context = context;
    this.items = items;
    this.inflater = LayoutInflater.from(this.context);
    // Logos are turned on for every adapter built by this constructor.
    this.showLogo = true;
  }

  /** 两个时间之间的天数 */
  private int daysUntil(Date date) {
    Calendar c = new GregorianCalendar();
    
    if(this.time > 0) {
      c.setTime(new Date(this.time));
    } else {
      c.setTime(new Date());
    }
    Calendar d = new GregorianCalendar();
    d.setTime(date);
    // Only the day of year and the year are compared, so the time of day never affects the count.
    int days = d.get(Calendar.DAY_OF_YEAR)
        - c.get(Calendar.DAY_OF_YEAR);
    int y2 = d.get(Calendar.YEAR);
    // Example: a reference on day 364 of a 365-day year and an end on day 2 of the next year give
    // 2 - 364 + 365 = 3 days left.
    if (c.get(Calendar.YEAR) < y2) {
      c = (Calendar) c.clone();
      do {
        days += c.getActualMaximum(Calendar.DAY_OF_YEAR);
        c.add(Calendar.YEAR, 1);
      } while (c.get(Calendar.YEAR) != y2);
    } else if (c.get(Calendar.YEAR) > y2) {
      // 日期早于基准年份时反向累计
      int y1 = c.get(Calendar.YEAR);
      // Example: an end on day 360 of a 365-day year and a reference on day 5 of the next year
      // give 360 - 5 - 365 = -10, which means ten days past.
      do {
        days -= d.getActualMaximum(Calendar.DAY_OF_YEAR);
        d.add(Calendar.YEAR, 1);
      } while (d.get(Calendar.YEAR) != y1);
    }
    return days;
  }

  public void setSelectedId(int selectedId) {
    this.selectedId = selectedId;
  }
  
  private long time; 
  public void setTime(long time) {
    this.time = time;
  }
  
  public void setSortType(ProductAppBean.ProductSortEnum sortType) {
    this.sortType = sortType;
  }

  public void setItems(List<AppAttrBean> items) {
    this.items = items;
  }

  @Override
  public int getCount() {
    if (this.items == null || this.items.size() == 0)
      return 0;

    return this.items.size();
  }

  @Override
  public Object getItem(int index) {
    return null;
  }

  @Override
  public long getItemId(int id) {
    return id;
  }

  @Override
  public View getView(int index, View view, ViewGroup parent) {
    if (view == null) {
      view = this.inflater.inflate(R.layout.accellist_listview, null);

      // Passing true keeps the check icon visible on every product row.
      this.holder = new ProductItemHolder(this, view, true);

      view.setTag(this.holder);
    } else {
      this.holder = (ProductItemHolder) view.getTag();
    }

    this.current = this.items.get(index);
    if (this.showLogo) {
    	
      if (this.current.bankUrl != null) {
        // Precondition: whenever an item has a logo URL, the context must be a BaseNaviActivity,
        // or this cast throws.
        BaseNaviActivity activity = (BaseNaviActivity) this.context;
        activity.loadImage(this.current.bankUrl,
            this.holder.logo, R.drawable.ico_jiahao);
      } else if(current.bankUrl == null) {
        this.holder.logo.setBackgroundResource(R.drawable.ico_jiahao);
      }
    }

    this.holder.getTitle().setText(
        "[" + this.current.bankName + "]" + this.current.name);
        
    // This sentinel end string marks a product with no end date. It is shown as the forever label
    // in red instead of a countdown.
    if(current.end.equals("2099-12-31")) {
      this.holder.getExpiry().setText(R.string.str_forever);
      this.holder.getExpiry().setTextColor(Color.RED);
    } else {
      int days = 0;
      try {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        days = daysUntil(df.parse(this.current.end));
      } catch (ParseException e) {
        e.printStackTrace();
      }
      
      String label = String.format(this.context.getResources().getString(R.string.str_remanining), days);
      this.holder.getExpiry().setTextColor(0xFF878787);
      this.holder.getExpiry().setText(Html.fromHtml(label));
    }

    this.holder.getAmount()
        .setText("期限:"+current.interval+"天");

    // Two decimals are always shown; for example, 4.5 displays as 4.50%.
    DecimalFormat df = new DecimalFormat("#0.00");
    this.holder.getRate().setText(df.format(this.current.rate) + "%");

    this.current = this.items.get(index);

    // The comparison uses the item id, not the position, so the highlight stays with the item when
    // the list is reordered.
    if (this.selectedId == this.current.id) {
      this.holder.view.setBackgroundResource(R.drawable.btn_dow_gary_1_seletet);
    } else {
      this.holder.view.setBackgroundResource(R.drawable.btn_dow_gray_2);
    }

    return view;
  }
}
