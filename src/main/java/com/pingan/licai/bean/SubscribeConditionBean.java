package com.pingan.licai.bean;

/**
 * 订阅条件的应答（GetOrderCondition）。
 */
public class SubscribeConditionBean {

	public static class Body {
		/** 起购金额（万元），未设置为 null */
		public Integer price;
		/** 预期年化收益率下限（%），未设置小于 0 */
		public double increase_year = -1;
		public String seller_name;
		public String period;
		/** 收益类型，见 ProtectFlagType；0 未设置 */
		public int protect_flag;
	}

	public ProductAppBean.Head head;
	public Body body = new Body();

	public boolean isSuccess() {
		// A missing head counts as failure.
		return head != null && "0".equals(head.rspCode);
	}

	/** 是否设置了任一条件。 */
	public boolean hasConditionSetted() {
		// Any one condition is enough; e.g. only protect_flag 2 set gives true, while all defaults
		// give false.
		return body != null && (body.price != null || body.increase_year >= 0 || body.seller_name != null
				|| body.period != null || body.protect_flag != 0);
	}
}
