/*
 * Keeps the products the user follows in one static map keyed by productId, shared by every caller
 * in the process. replaceFocusedProducts rebuilds it from a full list, the add and remove methods
 * adjust it, and isFocused answers membership. getActiveProducts filters out products whose end
 * date has already passed.
 */
package com.pingan.licai.tools;

import android.util.Log;

import com.pingan.licai.bean.AppAttrBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FocusedProductCache {
    private static Map<Integer, AppAttrBean> focusedProducts = new HashMap<Integer, AppAttrBean>();

    public static void replaceFocusedProducts(List<AppAttrBean> products){
        clearFocusedProducts();
        for (AppAttrBean product : products){
            // A duplicate productId keeps the later product.
            focusedProducts.put(product.productId, product);
        }
        Log.d("focus_debug", "updateFocusedProductMap = " + focusedProducts.size());
    }

    public static void clearFocusedProducts(){
        if (!focusedProducts.isEmpty()){
            focusedProducts.clear();
        }
    }

    public static void addFocusedProduct(AppAttrBean product){
        focusedProducts.put(product.productId, product);
    }

    public static void removeFocusedProducts(List<AppAttrBean> list){
        if (list != null){
            for (AppAttrBean product : list){
                focusedProducts.remove(product.productId);
            }
        }
    }

    public static boolean isFocused(Integer productId){
        return focusedProducts.containsKey(productId);
    }

    /**
     * 判断该日期是否在给定日期之前
     */
    private static boolean isBeforeDate(String dateString, long systemTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        boolean isBefore = false;
        try {
            date = format.parse(dateString);
            Date nowDate = new Date(systemTime);
            isBefore = date.before(new Date(nowDate.getYear(), nowDate.getMonth(), nowDate.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isBefore;
    }

    public static ArrayList<AppAttrBean> getActiveProducts(long systemTime){
        ArrayList<AppAttrBean> activeList = new ArrayList<AppAttrBean>();
        for (AppAttrBean product : focusedProducts.values()){
            // Products whose end date cannot be parsed stay in the active list.
            if (!isBeforeDate(product.end, systemTime)){
                activeList.add(product);
            }
        }
        return activeList;
    }

    public static void removeFocusedProduct(Integer productId) {
        focusedProducts.remove(productId);
    }
}
