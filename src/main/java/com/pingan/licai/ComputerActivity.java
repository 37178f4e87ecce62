/*
 * Runs a repayment calculator screen: initViews binds the fields, initData prefills them from an
 * optional product passed in the intent, and initListeners adds length limits, the decimal watcher
 * and the compute button. onReload asks the server for bank rates, and onResponse decodes the
 * Base64 JSON reply, fills periods and rateByPeriod, and posts the outcome to resultHandler in
 * arg1. onLoadData starts a ComputerTask on the entered amount and period. The two static interest
 * methods read the activity's input strings and rate tables to produce an interest figure.
 */
package com.pingan.licai;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.common.request.ResponseHandler;
import com.pingan.common.tools.UrlConfig;
import com.pingan.common.tools.Logger;
import com.pingan.licai.base.BaseActivity;
import com.pingan.licai.bean.AppAttrBean;
import com.pingan.licai.common.LicaiApplication;
import com.pingan.net.http.core.HttpCallback;

import java.text.DecimalFormat;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComputerActivity extends BaseActivity implements HttpCallback {
	/**
	 * Matches digit strings with at least one non-zero digit, so "007" and "12" pass while "0" and
	 * the empty string fail.
	 */
	public final String positiveIntegerPattern = "^[0-9]*[1-9][0-9]*$";
	Toast toast;
	/**
	 * Every period key from the rate reply, ordered by ReverseLongComparator;
	 * computeInterestByBankRates takes first() as the base period and scans the rest for the
	 * largest one that fits.
	 */
	TreeSet<Long> periods;
	/**
	 * Annual percentage rate for each period in days, filled by onResponse; a repeated period
	 * overwrites the earlier rate.
	 */
	TreeMap<Long, Double> rateByPeriod;
	String amountInput;
	String periodInput;
	String rateInput;
	String errorMessage;
	EditText amountEdit;
	EditText rateEdit;
	EditText periodEdit;
	TextView annualRateText;
	TextView totalAmountText;
	TextView totalInterestText;
	TextView monthlyPaymentText;
	private TextView titleText;
	private TextView resultPanelText;
	// true until the bank rates have been received
	boolean ratesNotLoaded;
	private boolean productProvided;
	InputMethodManager inputMethodManager;
	/**
	 * These final codes get their values in the constructor; loadFailedMessage and
	 * loadSucceededMessage travel to resultHandler in Message.arg1.
	 */
	private final int loadFailedMessage;
	private final int loadSucceededMessage;
	private final int modeMonthly;
	private final int modeDaily;
	Handler resultHandler;
	private final int requestType;

	public ComputerActivity() {
		amountEdit = null;
		rateEdit = null;
		periodEdit = null;
		annualRateText = null;
		totalAmountText = null;
		totalInterestText = null;
		monthlyPaymentText = null;
		titleText = null;
		inputMethodManager = null;
		rateByPeriod = new TreeMap(new DescendingLongComparator(this));
		periods = new TreeSet(new ReverseLongComparator(this));
		amountInput = null;
		periodInput = null;
		rateInput = null;
		resultPanelText = null;
		toast = null;
		ratesNotLoaded = true;
		errorMessage = null;
		requestType = 10000;
		loadFailedMessage = 2;
		loadSucceededMessage = 3;
		modeDaily = 0;
		modeMonthly = 1;
		productProvided = false;
		// The handler binds to the looper of the thread that builds the activity, so
		// ComputerHandlerCallback handles results from onResponse on that thread.
		resultHandler = new Handler(new ComputerHandlerCallback(this));
	}

	// interest for the given days and amount at the rate typed by the user
	static double computeInterestByInputRate(ComputerActivity activity, long days, long amount) {
		// Simple interest on a 360-day year with rateInput as a percentage; for example rate
		// "3.6", amount 10000 and 30 days give 3.6 * 10000 * 0.01 * 30 / 360 = 30. rateInput must
		// parse as a double or this throws NumberFormatException.
		return Double.parseDouble(activity.rateInput) * amount * 0.01 * days / 360.0;
	}

	private void limitInput(EditText editText, int maxLength, int warningResId) {
		// Replaces any filters already on the field with this single one.
		LimitedLengthFilter filter = new LimitedLengthFilter(this, maxLength, maxLength, warningResId);
		editText.setFilters(new InputFilter[]{filter});
	}

	static void showToast(ComputerActivity activity, int messageResId) {
		// One Toast is kept and reused, so a new message replaces the text of the current one
		// instead of queueing another.
		if (activity.toast == null) {
			activity.toast = Toast.makeText(activity.getApplicationContext(), messageResId, Toast.LENGTH_SHORT);
		} else {
			activity.toast.setText(messageResId);
		}
		activity.toast.show();
	}

	// interest from the bank rates: the remaining days are split greedily into the largest periods that fit
	static double computeInterestByBankRates(ComputerActivity activity, long days, long amount) {
		// periods must not be empty here, since first() throws on an empty set.
		long firstPeriod = activity.periods.first().longValue();
		long fullPeriods = days / firstPeriod;
		long remainingDays = days % firstPeriod;
		// Whole base periods earn the base rate; with 400 days and a first period of 360, this
		// gives one full period and leaves 40 days for the loop.
		double interest = firstPeriod * (activity.rateByPeriod.get(firstPeriod).doubleValue() * 0.01) * fullPeriods / 360.0;
		// Continuing the example with periods 360, 30 and 0: 30 is the largest that fits into 40,
		// so its rate is added over 30 days, leaving 10; then only 0 fits, so the last 10 days
		// earn the period-0 rate and the loop breaks.
		while (remainingDays >= 0L) {
			long period;
			if (activity.periods != null && activity.periods.size() != 0) {
				period = Long.MIN_VALUE;
				for (Long candidate : activity.periods) {
					long candidateValue = candidate;
					if (candidateValue <= remainingDays && period < candidateValue) {
						period = candidateValue;
					}
				}
			} else {
				period = 0L;
			}
			if (remainingDays < period) {
				continue;
			}
			Double rate = activity.rateByPeriod.get(period);
			// A period without a rate contributes zero interest.
			if (rate == null) {
				rate = 0.0;
			}
			// The loop ends only through this branch, when the chosen period is 0.
			if (period == 0L) {
				interest = rate * 0.01 * remainingDays / 360.0 + interest;
				break;
			}
			interest += rate * 0.01 * period / 360.0;
			remainingDays -= period;
		}
		// Interest is summed per unit of principal and scaled by the amount once at the end.
		return interest * amount;
	}

	@Override
	protected final void initViews() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		amountEdit = (EditText) findViewById(R.id.et_amount);
		rateEdit = (EditText) findViewById(R.id.et_rate_input);
		periodEdit = (EditText) findViewById(R.id.et_period);
		annualRateText = (TextView) findViewById(R.id.tv_annual_rate);
		totalInterestText = (TextView) findViewById(R.id.tv_total_inrerest);
		totalAmountText = (TextView) findViewById(R.id.tv_total_amount);
		monthlyPaymentText = (TextView) findViewById(R.id.tv_monthly_payment);
		findViewById(R.id.tv_right).setVisibility(View.GONE);
		findViewById(R.id.ivback_iv).setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.app_title_tv);
		titleText.setText(R.string.repayment_calculator);
		titleText.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		// When a product is passed in, its amount, rate and term prefill the inputs and the back
		// arrow becomes visible; productProvided records this.
		AppAttrBean productBean = (AppAttrBean) getIntent().getSerializableExtra("productBean");
		Logger.debug("VC", "productBean = " + productBean);
		if (productBean != null) {
			productProvided = true;
			amountEdit.setText("" + productBean.amount);
			// Two decimals, so a rate of 4.5 shows as "4.50".
			rateEdit.setText("" + new DecimalFormat("#0.00").format(productBean.rate));
			periodEdit.setText("" + productBean.interval);
			amountEdit.setSelection(amountEdit.getText().length());
			findViewById(R.id.ivback_iv).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onResponse(Object response, int what) {
		Message message = Message.obtain(resultHandler);
		// The body is Base64 text wrapping the JSON reply, decoded with the platform default
		// charset.
		String encodeStr = new String((byte[]) response);
		byte[] decodedBytes = Base64.decode(encodeStr, Base64.DEFAULT);
		String decodeStr = new String(decodedBytes);
		try {
			JSONObject json = new JSONObject(decodeStr);
			String str = json.optString("errcode");
			errorMessage = json.optString("errmsg");
			// An errcode of "001" marks failure; errmsg is kept in errorMessage in either case.
			if (str.equals("001")) {
				message.arg1 = loadFailedMessage;
			} else {
				// The rate tables are only ever added to, so repeated loads merge into what is
				// already there.
				ratesNotLoaded = false;
				message.arg1 = loadSucceededMessage;
				JSONArray array = json.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = (JSONObject) array.opt(i);
					long period = item.getLong("period");
					double rate = item.getDouble("rate");
					rateByPeriod.put(period, rate);
					periods.add(period);
				}
			}

		} catch (JSONException e) {
			// A malformed reply is reported the same way as errcode "001".
			message.arg1 = loadFailedMessage;
			e.printStackTrace();
		}

		resultHandler.sendMessage(message);
	}

	@Override
	protected final void initListeners() {
		limitInput(this.amountEdit, 11, R.string.amount_length_length_hint);
		limitInput(this.periodEdit, 11, R.string.amount_length_length_hint);
		limitInput(this.rateEdit, 5, R.string.rate_length_hint);
		rateEdit.addTextChangedListener(new DecimalPlacesWatcher(this));
		findViewById(R.id.compute_btn).setOnClickListener(new CalculateClickListener(this));
		findViewById(R.id.ivback_iv).setOnClickListener(new CloseClickListener(this));
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.computer;
	}

	@Override
	public final void onReload() {
		// The loading view is shown before the request is sent.
		loadingHelper.showLoading();
		JSONObject object = new JSONObject();
		String strParam = null;
		try {
			object.put("biztype", "GetBankRate");
			object.put("deviceid", LicaiApplication.getDeviceId(this));
			object.put("devicetoken", LicaiApplication.getDeviceToken(this));
			strParam = object.toString();
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		// The reply arrives in onResponse.
		ResponseHandler responseHandler = new ResponseHandler(ComputerActivity.this);
		// requestType 10000 is passed as the request code for this call.
		responseHandler.sendRawRequest(strParam, UrlConfig.getUrl(getApplicationContext(), "request_url"),
				requestType, null, ComputerActivity.this);
	}

	@Override
	public final void onLoadData() {
		// The computation runs on a ComputerTask, and the computing message appears only when the
		// inherited enabled flag is set.
		new ComputerTask(this, 0).execute(new String[]{amountInput, periodInput});
		if (enabled) {
			loadingHelper.showMessage(getResources().getString(R.string.computing_hint), this, false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (productProvided)) {
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
