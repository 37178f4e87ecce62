/*
 * Public fields set directly; GeoPoint comes from the Baidu map library.
 */
package com.pingan.licai.bean;

import com.baidu.mapapi.GeoPoint;

/**
 * 附近的一个银行网点：名称、位置、与当前位置的距离（米）、地址与电话。
 */
public class MKPoiInfoBean {
	public String name;
	public GeoPoint geoPoint;
	public int distance;
	public String address;
	public String phoneNum;
}
