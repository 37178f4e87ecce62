/*
 * Each constant pairs a server protect_flag value from 1 to 3 with the string resource for its
 * label.
 */
package com.pingan.licai;

/**
 * 订阅条件中的收益类型：flag 为服务器的 protect_flag。
 */
public enum ProtectFlagType {
	GUARANTEED_INCOME(1, R.string.guaranteed_income), ENSURE_BALANCE(2, R.string.ensure_balance), NOT_GUARANTEED_INCOME(3,
			R.string.not_guaranteed_income);

	final int flag;
	final int textResId;

	ProtectFlagType(int flag, int textResId) {
		this.flag = flag;
		this.textResId = textResId;
	}
}
