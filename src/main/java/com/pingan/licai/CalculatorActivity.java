/*
 * Works out investment returns from an amount, an annual rate and a number of days. A 360-day year
 * is used either for a fixed rate or for the per-period rates returned by the server. onReload
 * posts a GetBankRate request. onResponse decodes the Base64 JSON reply, fills rateTable and
 * periodSet, and reports success or failure to uiHandler through arg1. Input limits, rate text
 * changes, the calculate click and message handling are handed to Calculator* helper classes built
 * with this activity. onLoadData starts a CalculatorTask with lowerBound and upperBound.
 */
package com.pingan.licai;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.net.http.core.HttpCallback;
import com.pingan.common.request.ResponseHandler;
import com.pingan.common.tools.Logger;
import com.pingan.common.tools.UrlConfig;
import com.pingan.licai.bean.AppAttrBean;
import com.pingan.licai.common.LicaiApplication;

import java.text.DecimalFormat;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计算器
 */
public class CalculatorActivity extends BaseNaviActivity implements
		HttpCallback {
	/**
	 * Matches digit strings that contain at least one non-zero digit: "007" matches, while "0" and
	 * "" do not.
	 */
	public final String positiveIntegerPattern = "^[0-9]*[1-9][0-9]*$";

	// 输入组件（编辑框）
	EditText amountEdit = null;
	EditText rateEdit = null;
	EditText intervalEdit = null;

	// 输出组件（显示框）
	TextView totalView = null;
	TextView profitView = null;
	TextView periodView = null;
	TextView rateView = null;

	// 标题
	private TextView titleView = null;

	private TextView subtitleView = null;

	InputMethodManager inputManager = null;

	/**
	 * Maps a period in days to its rate in percent; the keys are ordered by
	 * CalculatorDescComparator.
	 */
	TreeMap<Long, Double> rateTable = new TreeMap<Long, Double>(
			new CalculatorDescComparator(this));
	TreeSet<Long> periodSet = new TreeSet<Long>(new CalculatorReverseComparator(this));

	/**
	 * Passed to CalculatorTask in onLoadData.
	 */
	String lowerBound = null;
	String upperBound = null;
	String annualRate = null; // 利率

	private final int maxDecimals = 2;
	private final int maxDigits = 3;
	/**
	 * Starts true and is set to false when a rate list reply is parsed.
	 */
	boolean isRateLoaded = true;
	/**
	 * Holds errmsg from the most recent rate reply, whether or not it was an error.
	 */
	String errorMessage = null;

	/**
	 * The request code sent with the GetBankRate request in onReload.
	 */
	private final int rateRequestCode = 10000;
	private final int modeFixed = 0;
	private final int modeFloating = 1;

	/**
	 * Set when the activity is opened with a productBean extra.
	 */
	private boolean fromProduct = false;

	// 按固定年利率计算收益（按360天计）
	double computeFixedProfit(long days, long amount) {
		// annualRate is a percent. For example, "3.6" on 10000 over 90 days gives 3.6 * 10000 *
		// 0.01 * 90 / 360 = 90.0.
		return Double.parseDouble(annualRate) * amount * 0.01 * days / 360.0;
	}

	/**
	 * 限制金额输入
	 * 
	 * @param editText
	 *            输入组件
	 * @param lengthLimit
	 *            整数位数的限制
	 * @param errorId
	 *            错误提示的字符串资源
	 */
	private void limitInputFilter(EditText editText, int lengthLimit,
			int errorId) {
		// setFilters replaces any filters already on the field, so this one filter is the only
		// input limit left.
		InputFilter[] textFilter = new InputFilter[1];
		textFilter[0] = new CalculatorLengthFilter(this, lengthLimit,
				lengthLimit, errorId);
		editText.setFilters(textFilter);
	}

	void showToast(int resId) {
		// One Toast is reused, so a new message replaces the text of a visible one rather than
		// queueing another.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(resId);
		}
		toast.show();
	}

	// 按服务器返回的分段利率计算收益
	double computeTieredProfit(long days, long amount) {
		// Whole multiples of the first period in periodSet's order earn that period's rate. Each
		// pass of the loop then takes the largest period not above the remainder, adds one such
		// period at its rate and subtracts it. A period of 0 adds the rest of the days at its rate
		// and stops. Example with periods 0, 30 and 90 at 1.0, 2.0 and 3.0, first period 90, and
		// 125 days: 0.0075 + 0.001667 + 0.000139 = 0.009306, times amount 10000 = 93.06.
		long firstPeriod = periodSet.first().longValue();
		long fullPeriods = days / firstPeriod;
		long remainder = days % firstPeriod;
		double profit = firstPeriod * (rateTable.get(firstPeriod).doubleValue() * 0.01) * fullPeriods / 360.0;
		while (remainder >= 0L) {
			long period;
			if (periodSet != null && periodSet.size() != 0) {
				period = Long.MIN_VALUE;
				for (Long candidate : periodSet) {
					long value = candidate;
					if (value <= remainder && period < value) {
						period = value;
					}
				}
			} else {
				period = 0L;
			}
			if (remainder < period) {
				continue;
			}
			Double rate = rateTable.get(period);
			if (rate == null) {
				rate = 0.0;
			}
			if (period == 0L) {
				profit = rate * 0.01 * remainder / 360.0 + profit;
				break;
			}
			profit += rate * 0.01 * period / 360.0;
			remainder -= period;
		}
		// profit is computed per unit of principal and is scaled by amount only at the end.
		return profit * amount;
	}

	@Override
	protected final void initViews() {
		// The base class sets up the navigation bar and drawer before this tab's own views are
		// found.
		super.initViews();

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		amountEdit = (EditText) findViewById(R.id.amount_txt);
		rateEdit = (EditText) findViewById(R.id.level_txt);
		intervalEdit = (EditText) findViewById(R.id.days_txt);

		totalView = (TextView) findViewById(R.id.gain_total_tv);
		periodView = (TextView) findViewById(R.id.days_tv);
		profitView = (TextView) findViewById(R.id.gain_tv);
		rateView = (TextView) findViewById(R.id.rate_level_tv);

		// 标题
		findViewById(R.id.product_detail_title).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.title_nb_tv);
		titleView.setText(R.string.calculator);
		titleView.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		// The base class registers the auth receiver.
		super.initData(savedInstanceState);

		AppAttrBean productBean = (AppAttrBean) getIntent().getSerializableExtra("productBean");
		Logger.debug("VC", "productBean = " + productBean);
		if (productBean != null) {
			fromProduct = true;
			amountEdit.setText(String.valueOf(productBean.amount));
			// The rate is shown with two decimals, so 4.5 becomes "4.50".
			rateEdit.setText(String.valueOf(new DecimalFormat("#0.00").format(productBean.rate)));
			intervalEdit.setText(String.valueOf(productBean.interval));

			amountEdit.setSelection(amountEdit.getText().length()); // 光标定位到末位
			// The back control is shown only when the activity is opened from a product.
			findViewById(R.id.ll_navi_nb).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onResponse(Object message, int httpcode) {
		// arg1 2 marks a failed load and 3 a loaded rate list. The result is handed to uiHandler
		// either way.
		Message response = Message.obtain(uiHandler);
		byte[] body = (byte[]) message;
		// The body is Base64 text, and the decoded bytes are the JSON reply.
		byte[] decode = Base64.decode(new String(body), Base64.DEFAULT);
		String str = new String(decode);

		try {
			JSONObject json = new JSONObject(str);
			String errCode = json.optString("errcode");
			errorMessage = json.optString("errmsg");

			// On "001", errorMessage keeps the server's text for the handler.
			if (errCode.equals("001")) {
				response.arg1 = 2;
			} else {
				isRateLoaded = false;
				response.arg1 = 3;

				// Entries are added to whatever earlier loads left. A repeated period overwrites
				// its rate, and the set does not store a duplicate.
				JSONArray product = json.getJSONArray("list");
				for (int i = 0; i < product.length(); i++) {
					JSONObject jsonrow = (JSONObject) product.opt(i);

					long interval = jsonrow.getLong("period");
					double rate = jsonrow.getDouble("rate");
					rateTable.put(interval, Double.valueOf(rate));
					periodSet.add(Long.valueOf(interval));
				}
			}
		} catch (JSONException e) {
			// arg1 may already be 3 when getJSONArray fails, and it is reset to 2 here.
			response.arg1 = 2;

			e.printStackTrace();
		}

		uiHandler.sendMessage(response);
	}

	Handler uiHandler = new Handler(new CalculatorHandlerCallback(this));

	Toast toast = null;

	@Override
	protected final void initListeners() {
		super.initListeners();

		// 输入限制
		limitInputFilter(amountEdit, 11, R.string.input_limit_notice);
		limitInputFilter(intervalEdit, 11, R.string.input_limit_notice);
		limitInputFilter(rateEdit, 5, R.string.rate_limit_notice);
		rateEdit.addTextChangedListener(new CalculatorTextWatcher(this));

		// 计算
		findViewById(R.id.btn_calculate).setOnClickListener(new CalculatorClickListener(this));
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.act_calculator_layout;
	}

	@Override
	public final void onReload() {
		// A new ResponseHandler sends the request, tagged with rateRequestCode, to the configured
		// request_url.
		loadingHelper.showLoading();
		JSONObject json = new JSONObject();
		String jsonData = null;
		try {
			json.put("biztype", "GetBankRate");
			json.put("deviceid", LicaiApplication.getDeviceId(this));
			json.put("devicetoken", LicaiApplication.getDeviceToken(this));

			jsonData = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ResponseHandler httpReqHelper = new ResponseHandler(this);
		httpReqHelper.sendRawRequest(jsonData,
				UrlConfig.getUrl(getApplicationContext(), "request_url"),
				rateRequestCode, null, this);
	}

	@Override
	public final void onLoadData() {
		// CalculatorTask is started with mode 0 and the two bounds. The rate-loading message is
		// shown only when the inherited enabled flag is set.
		new CalculatorTask(this, 0).execute(lowerBound, upperBound);
		
		if(enabled)
			loadingHelper.showMessage(getResources().getString(R.string.rate_loading),
				this, false);
	}
}
