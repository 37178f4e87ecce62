/*
 * Response shape shared by several list requests: head carries the status code and server time,
 * body the products. body starts non-null, so reading body.list needs no body null check, though
 * list itself may be null.
 */
package com.pingan.licai.bean;

import java.util.List;

/**
 * 产品列表的应答（RequestProductList、GetAttention、GetOrderInfo）。
 */
public class ProductAppBean {

	/** 产品分类，类型值即分类弹窗中的位置。 */
	public enum ProductSortEnum {
		/**
		 * TYPE_MYCHECK, type 5, has no entry among the five popup names.
		 */
		TYPE_ONLINE_PRODUCT(0), TYPE_BOOK(1), TYPE_BREAK_EVEN(2), TYPE_HIGH_YIELD(3), TYPE_LOW_START_POINT(4), TYPE_MYCHECK(5);

		private final int type;

		ProductSortEnum(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	public static class Head {
		/** "0" 成功 */
		public String rspCode;
		/** 服务器时间，毫秒 */
		public String rspTime;
	}

	public static class Body {
		public List<AppAttrBean> list;
	}

	public Head head;
	public Body body = new Body();
}
