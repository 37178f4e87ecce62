/*
 * Orders MKPoiInfoBean objects by their int distance, nearest first, by subtracting the second
 * distance from the first; for example, 300 against 1200 gives -900, so 300 sorts earlier.
 */
package com.pingan.licai;

import com.pingan.licai.bean.MKPoiInfoBean;

import java.util.Comparator;

/**
 * 按照距离升序比较，前面比后面小
 */
final class DistanceComparator implements Comparator {

    final NearbySiteListActivity activity;

    DistanceComparator(NearbySiteListActivity activity) {
        this.activity = activity;
    }

    public final int compare(Object obj1, Object obj2) {
        return (((MKPoiInfoBean) obj1).distance - ((MKPoiInfoBean) obj2).distance);
    }
}
