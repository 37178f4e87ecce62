/*
 * Shows a list of wealth products fetched from the server and lets the user narrow it with saved
 * filter conditions. initData sends the product-list request, a version check and, when the cached
 * bank list is over a month old, a bank-list request; onResponse Base64-decodes each reply and
 * tells them apart by request id. Product results go to resultHandler as messages, so list updates
 * run through ProductMessageHandler. Filter conditions are read from the "sortProduct" preferences
 * into sortCondition, and filterProducts passes allProducts through nine filters in turn.
 * initViews must run before initData and initListeners, because both use views and the
 * sortCondition that initViews sets up.
 */
package com.pingan.licai;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pingan.common.request.ResponseHandler;
import com.pingan.common.tools.AbsInitApplication;
import com.pingan.common.tools.UrlConfig;
import com.pingan.common.tools.Logger;
import com.pingan.common.tools.ResourceUtils;
import com.pingan.common.view.CommonDialog;
import com.pingan.licai.adapter.PopupAdapter;
import com.pingan.licai.adapter.ProductAdapter;
import com.pingan.licai.bean.AppAttrBean;
import com.pingan.licai.bean.BankBean;
import com.pingan.licai.bean.BankItemBean;
import com.pingan.licai.bean.ComparatorProduct;
import com.pingan.licai.bean.PopupDataBean;
import com.pingan.licai.bean.ProductAppBean;
import com.pingan.licai.bean.ProductSortBean;
import com.pingan.licai.common.JsonToObjectParser;
import com.pingan.licai.common.LicaiApplication;
import com.pingan.licai.common.UserInfoCommon;
import com.pingan.licai.receiver.LicaiReceiver;
import com.pingan.licai.tools.LicaiPreferences;
import com.pingan.net.http.core.HttpCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the HTTP callback for every request it sends with
 * ResponseHandler(this).
 */
public class ProductActivity extends BaseNaviActivity implements View.OnClickListener, HttpCallback {
	/**
	 * 弹出筛选框
	 */
	PopupWindow filterPopup = null;
	/**
	 * 筛选框下的列表
	 */
	protected ListView popupListView = null;
	/**
	 * 产品列表
	 */
	protected ListView productListView = null;
	/**
	 * 产品列表数据适配器
	 */
	protected ProductAdapter productAdapter = null;
	/**
	 * 弹出框的数据适配器
	 */
	protected PopupAdapter popupAdapter = null;
	/**
	 * Assigned in initViews and not read again here; clicks on the two layouts beside them post
	 * messages 100 and 101.
	 */
	protected ImageView firstIcon = null;
	protected ImageView secondIcon = null;
	/**
	 * 筛选框的锚点View
	 */
	protected LinearLayout popupAnchor = null;
	/**
	 * 筛选框的数据列表
	 */
	protected List<PopupDataBean> popupItems = null;
	/**
	 * Starts as "在售产品" and is changed to the selected popup item's name after a filter screen
	 * returns with completeSort.
	 */
	TextView titleView;
	/**
	 * Created when the activity is constructed, so initViews can hand its body.list to
	 * ProductAdapter before any response arrives.
	 */
	private ProductAppBean productResponse = new ProductAppBean();
	/**
	 * Request ids are passed to ResponseHandler and matched again in onResponse;
	 * requestSortProduct is instead the startActivityForResult code checked in onActivityResult.
	 */
	private final int requestProductList = 11;
	private final int requestVersionInfo = 12;
	private final int requestSortProduct = 14;
	private final int getBankInfo = 15;
	/**
	 * 最新版本的下载Url
	 */
	String versionUrl = null;

	/**
	 * 所有的在售产品集合
	 */
	protected List<AppAttrBean> allProducts;
	/**
	 * 筛选完成后的产品数据集合
	 */
	protected List<AppAttrBean> filteredProducts = new ArrayList<AppAttrBean>();
	/**
	 * 预告中的产品列表
	 */
	protected List<AppAttrBean> notStartedProducts = new ArrayList<AppAttrBean>();
	/**
	 * 销售中的产品列表
	 */
	protected List<AppAttrBean> startedProducts = new ArrayList<AppAttrBean>();
	/**
	 * 保本型的产品列表
	 */
	protected List<AppAttrBean> protectedProducts = new ArrayList<AppAttrBean>();
	/**
	 * 高收益型的产品列表
	 */
	protected List<AppAttrBean> highRateProducts = new ArrayList<AppAttrBean>();
	/**
	 * 低起购型的产品列表
	 */
	protected List<AppAttrBean> lowAmountProducts = new ArrayList<AppAttrBean>();
	/**
	 * 预期收益从高到低排序
	 */
	protected ComparatorProduct rateDescSort;
	/**
	 * 预期收益从低到高排序
	 */
	protected ComparatorProduct rateAscSort;
	/**
	 * 理财期限从高到低排序
	 */
	protected ComparatorProduct periodDescSort;
	/**
	 * 理财期限从低到高排序
	 */
	protected ComparatorProduct periodAscSort;
	/**
	 * 是否是首次加载
	 */
	protected boolean isFirstLoad = true;
	protected boolean isFirstResume = true;
	/**
	 * 选择的排序方式名称
	 */
	String selectedSortName = "";
	/**
	 * 选择的排序方式索引
	 */
	int selectedSortIndex = -1;
	/**
	 * 排序条件对象
	 */
	private ProductSortBean sortCondition = null;
	/**
	 * 加载失败时的主提示框
	 */
	TextView emptyHintView = null;
	/**
	 * 加载失败时的副提示框
	 */
	TextView secondaryHintView = null;

	/**
	 * Set only by requestProductList, so the timing logs in onResponse measure from the last
	 * product request even when a version or bank reply is being handled.
	 */
	long requestStartTime = 0;

	/**
	 * Shared by classifyProducts and filterBySalesState; it formats today's date as year-month-day
	 * and is passed to ComparatorProduct.compareDate.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Field initializer runs at construction, so LicaiApplication.instance must already be set;
	 * the keys read in loadSortConditions live here, and the whole file is cleared on first start.
	 */
	SharedPreferences sortPrefs = LicaiApplication.instance.getSharedPreferences("sortProduct", Context.MODE_PRIVATE);

	/**
	 * Builds {"list":[{"name":…,"pinyin":…,"upperCode":…},…]} with one object per bank, in list
	 * order; a null or empty list gives "" instead of JSON.
	 */
	private static String bankListToJson(List<BankItemBean> list) throws JSONException {
		if (list != null && !list.isEmpty()) {
			JSONObject root = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (BankItemBean bean : list) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("name", bean.name);
				jsonObject.put("pinyin", bean.pinyin);
				jsonObject.put("upperCode", bean.upperCode);
				jsonArray.put(jsonObject);
			}
			root.put("list", jsonArray);
			return root.toString();
		} else {
			return "";
		}
	}

	/**
	 * 根据起售金额、预期收益、投资期限进行筛选
	 * 
	 * @param originList
	 *            : 原始集合
	 * @param strRate
	 *            : 数值范围对应的字符串
	 * @param fieldName
	 *            : 类属性字段名称
	 */
	private static List<AppAttrBean> filterByNumericRange(List<AppAttrBean> originList, String strRate,
			String fieldName) {
		// strRate holds space-separated ranges, each "low" or "low,high", e.g. "0,50000 100000"
		// keeps values in [0,50000) or ≥100000; an empty string skips the filter and returns the
		// input list, and a non-integer part throws NumberFormatException, which is not caught.
		if (!strRate.equals("")) {
			List<AppAttrBean> resultBeans = new ArrayList<AppAttrBean>();
			List<int[]> rates = new ArrayList<int[]>();
			String[] strRates = strRate.split(" ");
			for (String singleRate : strRates) {
				String[] temp = singleRate.split(",");
				int[] ints = new int[temp.length];
				for (int m = 0; m < temp.length; m++) {
					ints[m] = Integer.parseInt(temp[m]);
				}
				rates.add(ints);
			}
			for (AppAttrBean single : originList) {
				for (int[] singleInts : rates) {
					boolean validate = false;
					try {
						// Reads the public field by reflection; Double, Integer and numeric String
						// values are compared, and a value of any other type never matches.
						Object fieldValue = AppAttrBean.class.getField(fieldName).get(single);
						if (fieldValue instanceof Double) {
							double fieldDouble = (Double) fieldValue;
							// One number is an inclusive lower bound; two numbers form a half-open
							// range, and any extra numbers are ignored; e.g. rate 4.5 against
							// "4,5" passes because 4.5 ≥ 4 and 4.5 < 5.
							if (singleInts.length == 1) {
								validate = fieldDouble >= singleInts[0];
							} else if (singleInts.length > 1) {
								validate = fieldDouble >= singleInts[0] && fieldDouble < singleInts[1];
							}
						} else if (fieldValue instanceof Integer) {
							int fieldInt = (Integer) fieldValue;
							if (singleInts.length == 1) {
								validate = fieldInt >= singleInts[0];
							} else if (singleInts.length > 1) {
								validate = fieldInt >= singleInts[0] && fieldInt < singleInts[1];
							}
						} else if (fieldValue instanceof String) {
							int fieldInt = Integer.parseInt((String) fieldValue);
							if (singleInts.length == 1) {
								validate = fieldInt >= singleInts[0];
							} else if (singleInts.length > 1) {
								validate = fieldInt >= singleInts[0] && fieldInt < singleInts[1];
							}
						}
						// The break stops at the first matching range, so a product is added at
						// most once even when its value falls in several ranges.
						if (validate) {
							resultBeans.add(single);
							break;
						}
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
			// The result is a new list; the list passed in is never modified.
			originList = resultBeans;
		}
		return originList;
	}

	/**
	 * 已登录时刷新关注的产品（GetAttention），结果由 LicaiReceiver 写入 FocusedProductCache
	 */
	void checkFocusProducts() {
		// Does nothing when logged out; when logged in, the reply goes to a LicaiReceiver under
		// request code 10006, not to this activity's onResponse.
		if (UserInfoCommon.getInstance(this).isLogined()) {
			HashMap<String, String> params = buildCommonParams();
			params.put("actiontype", "GetAttention");
			params.put("memberId", UserInfoCommon.getInstance(this).getUserInfo().getLoginId());
			new ResponseHandler(new LicaiReceiver()).sendRequestWithType(params,
					UrlConfig.getUrl(this, "licai_new_url"), 10006, null, LicaiApplication.instance, false);
		}
	}

	/**
	 * 将产品按销售状态、保本、高收益、低起购分组
	 */
	void classifyProducts(List<AppAttrBean> list) {
		// For a null or empty list the groups are not cleared and keep their previous contents.
		if (list != null && list.size() != 0) {
			notStartedProducts.clear();
			startedProducts.clear();
			protectedProducts.clear();
			highRateProducts.clear();
			lowAmountProducts.clear();
			for (AppAttrBean single : list) {
				// A positive compareDate result (start before today) is the on-sale list. A product can also land
				// in several of the groups below at the same time.
				if (ComparatorProduct.compareDate(single.start, dateFormat) > 0) {
					// A positive compareDate result for the start date puts the product in
					// notStartedProducts; zero or negative puts it in startedProducts, so each
					// product lands in exactly one of these two lists.
					notStartedProducts.add(single);
				} else {
					startedProducts.add(single);
				}
				// A null protect_flag would throw NullPointerException here.
				if (single.protect_flag.equals("1")) {
					protectedProducts.add(single);
				}
				// Double.compare makes the bound inclusive: a rate of 4.5 joins highRateProducts,
				// and 4.49 does not.
				if (Double.compare(single.rate, 4.5) >= 0) {
					highRateProducts.add(single);
				}
				// Inclusive limit: an amount of exactly 50000 counts as low.
				if (single.amount <= 50000) {
					lowAmountProducts.add(single);
				}
			}
		}
	}

	/**
	 * 根据收益类型进行筛选
	 * 
	 * @param originList
	 *            : 原始数据集合
	 */
	private List<AppAttrBean> filterByProfitType(List<AppAttrBean> originList) {
		// sortCondition is only created by loadSortConditions, so this and the other filters that
		// read it must run after initViews.
		Logger.log(tag, "sortBean.profitType = " + sortCondition.profitType);
		if (!sortCondition.profitType.equals("")) {
			List<AppAttrBean> typeFuturedList = new ArrayList<AppAttrBean>();
			// Codes are space-separated: "0" requires increase_type 固定收益 with protect_flag "1",
			// "1" requires 浮动收益 with flag "1", and any other code requires flag "2" whatever the
			// increase_type; e.g. "0 2" keeps fixed-income flag-1 products and every flag-2
			// product.
			String[] profitArray = sortCondition.profitType.split(" ");
			String protectResult = "1";
			String increaseType = null;
			for (AppAttrBean single : originList) {
				for (String singleString : profitArray) {
					if (singleString.equals("0")) {
						increaseType = "固定收益";
						protectResult = "1";
					} else if (singleString.equals("1")) {
						increaseType = "浮动收益";
						protectResult = "1";
					} else {
						increaseType = null;
						protectResult = "2";
					}
					boolean match = false;
					if (increaseType == null) {
						match = single.protect_flag.equals(protectResult);
					} else {
						match = single.increase_type.equals(increaseType) && single.protect_flag.equals(protectResult);
					}
					if (match) {
						typeFuturedList.add(single);
						// The break stops after the first matching code, so a product is added
						// only once.
						break;
					}
				}
			}
			Logger.log(tag, "pt size = " + typeFuturedList.size());
			originList = typeFuturedList;
		}
		return originList;
	}

	/**
	 * 根据币种、风险等级等字段的取值进行筛选
	 * 
	 * @param originList
	 *            : 原始数据集合
	 * @param fieldValue
	 *            : 对应值
	 * @param fieldName
	 *            : 类属性字段名称
	 * @return : 筛选之后的数据集合
	 */
	private List<AppAttrBean> filterByFieldValue(List<AppAttrBean> originList, String fieldValue, String fieldName) {
		// Exact string match against any space-separated value; e.g. currencyType "1 2" keeps
		// products whose currency field equals "1" or "2".
		if (!fieldValue.equals("")) {
			List<AppAttrBean> currencyFuturedList = new ArrayList<AppAttrBean>();
			String[] currencyArray = fieldValue.split(" ");
			// The try wraps the whole loop, so a missing field ends the loop, and the products
			// collected so far (none, if the first read fails) become the result.
			try {
				for (AppAttrBean single : originList) {
					String currency = (String) AppAttrBean.class.getField(fieldName).get(single);
					for (String singleCurrency : currencyArray) {
						if (currency.equals(singleCurrency)) {
							currencyFuturedList.add(single);
							Logger.log(tag, "risk_rank = " + single.risk_level);
							break;
						}
					}
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			originList = currencyFuturedList;
		}
		return originList;
	}

	/**
	 * 根据销售行进行筛选
	 * 
	 * @param originList
	 *            : 原始数据集合
	 * @return : 筛选之后的数据集合
	 */
	private List<AppAttrBean> filterBySalesBank(List<AppAttrBean> originList) {
		// Same scheme as the other filters: empty means no filter, and otherwise bankName must
		// equal one of the space-separated names exactly.
		if (!sortCondition.salesBank.equals("")) {
			List<AppAttrBean> bankFuturedList = new ArrayList<AppAttrBean>();
			String[] bankArray = sortCondition.salesBank.split(" ");
			for (AppAttrBean single : originList) {
				boolean contain = false;
				for (String singleBank : bankArray) {
					if (singleBank.equals(single.bankName)) {
						contain = true;
						break;
					}
				}
				if (contain) {
					bankFuturedList.add(single);
				}
			}
			originList = bankFuturedList;
		}
		return originList;
	}

	/**
	 * 根据销售地区进行筛选
	 * 
	 * @param originList
	 *            : 原始数据集合
	 * @return : 筛选之后的数据集合
	 */
	private List<AppAttrBean> filterBySalesArea(List<AppAttrBean> originList) {
		// An area of "全国" is kept only while AbsInitApplication.fromOuter is false; other areas
		// are split on commas and kept if any part contains any selected city as a substring, e.g.
		// "北京,上海" with city "上海".
		if (!sortCondition.salesArea.equals("")) {
			List<AppAttrBean> cityFuturedList = new ArrayList<AppAttrBean>();
			String[] cityArray = sortCondition.salesArea.split(" ");
			for (AppAttrBean single : originList) {
				boolean contain = false;
				if (single.area.equals("全国")) {
					if (!AbsInitApplication.fromOuter) {
						contain = true;
					}
				} else {
					String areaStr[] = single.area.split(",");
					// The inner break only leaves the area loop, but once contain is true it stays
					// true, so later cities cannot undo the match.
					for (String singleCity : cityArray) {
						for (String singleArea : areaStr) {
							if (singleArea.contains(singleCity)) {
								contain = true;
								break;
							}
						}
					}
				}
				if (contain) {
					cityFuturedList.add(single);
				}
			}
			originList = cityFuturedList;
		}
		return originList;
	}

	/**
	 * 筛选销售状态
	 * 
	 * @param originList
	 *            : 原始集合
	 * @return 筛选后的集合
	 */
	private List<AppAttrBean> filterBySalesState(List<AppAttrBean> originList) {
		// Only the first token of salesState is used; "0" keeps products where compareDate(today,
		// start) is zero or positive, "1" keeps those where it is negative, and any other number
		// leaves the list empty.
		if (!sortCondition.salesState.equals("")) {
			List<AppAttrBean> stateFuturedList = new ArrayList<AppAttrBean>();
			int salesState = Integer.parseInt(sortCondition.salesState.split(" ")[0]);
			String currentDate = dateFormat.format(new Date());
			if (salesState == 0) { // 已上售
				for (AppAttrBean single : originList) {
					if (ComparatorProduct.compareDate(currentDate, single.start, dateFormat) >= 0) {
						stateFuturedList.add(single);
					}
				}
			} else if (salesState == 1) { // 预售
				for (AppAttrBean single : originList) {
					if (ComparatorProduct.compareDate(currentDate, single.start, dateFormat) < 0) {
						stateFuturedList.add(single);
					}
				}
			}
			originList = stateFuturedList;
		}
		return originList;
	}

	/**
	 * 请求最新版本信息
	 */
	void checkNewVersion() {
		// The request body is a plain JSON object with a fixed version "2.0" and platform "2"; if
		// building it fails, the request is still sent with null data.
		JSONObject versionParams = new JSONObject();
		String requestData;
		try {
			versionParams.put("biztype", "GetVersionInfo");
			versionParams.put("deviceid", LicaiApplication.getDeviceId(LicaiApplication.instance));
			versionParams.put("devicetoken", LicaiApplication.getDeviceToken(LicaiApplication.instance));
			versionParams.put("version", "2.0");
			versionParams.put("platform", "2");
			requestData = versionParams.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			requestData = null;
		}

		ResponseHandler handler = new ResponseHandler(this);
		// Unlike the product and bank requests, this one goes out as raw JSON; its reply reaches
		// onResponse under requestVersionInfo.
		handler.sendRawRequest(requestData, UrlConfig.getUrl(LicaiApplication.instance, "request_url"),
				requestVersionInfo, null, this);
	}

	private void requestProductList() {
		// Hides both failure hints before loading, so a retry from the empty hint does not leave
		// the old error message showing.
		emptyHintView.setVisibility(View.GONE);
		secondaryHintView.setVisibility(View.GONE);
		requestStartTime = System.currentTimeMillis();
		loadingHelper.showLoading();
		HashMap<String, String> params = buildCommonParams();
		params.put("actiontype", "RequestProductList");

		ResponseHandler handler = new ResponseHandler(this);
		handler.sendRequestWithType(params, UrlConfig.getUrl(LicaiApplication.instance, "licai_new_url"),
				requestProductList, null, this, false);
	}

	/**
	 * 初始化筛选条件
	 */
	private void loadSortConditions() {
		// popupItems is replaced on every call, and the "我筛选的产品" item is appended only when the
		// saved sortSuccess flag is true.
		popupItems = new PopupDataBean().getInitList();
		sortCondition = new ProductSortBean();
		sortCondition.expectProfit = sortPrefs.getString("expectProfit", "");
		sortCondition.salesState = sortPrefs.getString("salesState", "");
		sortCondition.minMoney = sortPrefs.getString("minMoney", "");
		sortCondition.investPeriod = sortPrefs.getString("investPeriod", "");
		sortCondition.profitType = sortPrefs.getString("profitType", "");
		sortCondition.currencyType = sortPrefs.getString("currencyType", "");
		sortCondition.riskRank = sortPrefs.getString("riskRank", "");
		// The salesArea condition is stored under the preference key "salesCity".
		sortCondition.salesArea = sortPrefs.getString("salesCity", "");
		sortCondition.salesBank = sortPrefs.getString("salesBank", "");
		sortCondition.sortSuccess = sortPrefs.getBoolean("sortSuccess", false);

		// The appended item gets the TYPE_MYCHECK type as its id; onActivityResult also uses that
		// type as the item's index in popupItems, so the item must sit at that position.
		if (sortCondition.sortSuccess) {
			PopupDataBean sortedPopup = new PopupDataBean();
			sortedPopup.setName("我筛选的产品");
			sortedPopup.setId(ProductAppBean.ProductSortEnum.TYPE_MYCHECK.getType());
			popupItems.add(sortedPopup);
		}
		Logger.print("预收益：" + sortCondition.expectProfit);
		Logger.print("产品类型：" + sortCondition.salesState);
		Logger.print("起点金额：" + sortCondition.minMoney);
		Logger.print("理财期限：" + sortCondition.investPeriod);
		Logger.print("币种：" + sortCondition.currencyType);
		Logger.print("地区：" + sortCondition.salesArea);
		Logger.print("银行：" + sortCondition.salesBank);
		Logger.print("排序：" + sortCondition.sortSuccess);
		Logger.print("收益类型:" + sortCondition.profitType);
	}

	@Override
	protected final void initViews() {
		// The base class setup runs first, before the title views are changed here.
		super.initViews();
		titleView = (TextView) findViewById(R.id.title_header_contents);
		titleView.setText("在售产品");
		titleView.setVisibility(View.VISIBLE);
		findViewById(R.id.title_header_left_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.title_header_right_layout).setBackgroundResource(R.drawable.xiaoxi);
		findViewById(R.id.title_header_right_layout).setVisibility(View.VISIBLE);

		((TextView) findViewById(R.id.title_header_right_text)).setText("筛选");
		findViewById(R.id.title_header_right_text).setVisibility(View.VISIBLE);

		popupAnchor = (LinearLayout) findViewById(R.id.activity_product_parent);
		// 初始化筛选框
		View popupView = getLayoutInflater().inflate(R.layout.layout_uipopup, null, false);
		// A full-screen popup; it is given a background drawable along with focus, which
		// PopupWindow needs for outside touches and the back key to dismiss it on older Android
		// versions.
		filterPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		filterPopup.setFocusable(true);
		filterPopup.setTouchable(true);// 设置PopupWindow可触摸
		filterPopup.setBackgroundDrawable(new BitmapDrawable());
		filterPopup.update();

		popupListView = (ListView) popupView.findViewById(R.id.activity_product_filter_list);
		// A 150dp width converted to pixels with rounding: at density 1.5 this is (int)(225 + 0.5)
		// = 225 px, and at 2.0 it is 300 px.
		popupListView.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (150 * displayMetrics.density + 0.5f), LinearLayout.LayoutParams.WRAP_CONTENT));

		// Must come before the PopupAdapter is created, because it fills popupItems and
		// sortCondition.
		loadSortConditions();
		popupAdapter = new PopupAdapter(this, popupItems);
		popupView.findViewById(R.id.layout_uipopup_parent).setOnTouchListener(new ProductPopupTouchListener(this));
		popupListView.setAdapter(popupAdapter);
		popupListView.setOnItemClickListener(new ProductSortClickListener(this));

		firstIcon = (ImageView) findViewById(R.id.activity_product_first_hint_image);
		secondIcon = (ImageView) findViewById(R.id.activity_product_second_hint_image);
		productListView = (ListView) findViewById(R.id.activity_product_pull_refresh_view);
		// The adapter starts with the list held by the placeholder productResponse, so it is empty
		// until a response replaces it.
		productAdapter = new ProductAdapter(this, productResponse.body.list);
		productListView.setAdapter(productAdapter);

		if (LicaiPreferences.isFirstStarted()) {
			LicaiPreferences.clearAll();
			sortPrefs.edit().clear().commit();
			LicaiPreferences.markFirstStartedDone();
		}

		rateDescSort = ComparatorProduct.rateDesc();
		rateAscSort = ComparatorProduct.rateAsc();
		periodDescSort = ComparatorProduct.periodDesc();
		periodAscSort = ComparatorProduct.periodAsc();

		emptyHintView = (TextView) findViewById(R.id.title_activity_product_empty);
		secondaryHintView = (TextView) findViewById(R.id.hint_activity_product_empty);
		emptyHintView.setVisibility(View.GONE);
		secondaryHintView.setVisibility(View.GONE);
	}

	/**
	 * Up to three requests start here, and their replies may arrive in any order; onResponse tells
	 * them apart by request id.
	 */
	@Override
	protected final void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		requestProductList();
		checkNewVersion();

		// The bank list is fetched again when its stored time is before now minus one calendar
		// month; e.g. a list saved 40 days ago is refetched, and one saved 20 days ago is kept.
		long lastTime = LicaiPreferences.getBankListTime();
		Date bankTime = new Date(lastTime);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.MONTH, -1);
		if (bankTime.before(calendar.getTime())) {
			// The cached list is removed before the request; if the reply fails or is rejected, no
			// time is saved, so the next initData tries again.
			LicaiPreferences.clearBankList();
			HashMap<String, String> params = buildCommonParams();
			params.put("actiontype", "GetBankInfo");
			ResponseHandler handler = new ResponseHandler(this);
			handler.sendRequestWithType(params, UrlConfig.getUrl(LicaiApplication.instance, "licai_new_url"),
					getBankInfo, null, this, false);
		}
	}

	@Override
	public final void onResponse(Object response, int requestID) {
		Logger.print("使用了多少时间获取：" + (System.currentTimeMillis() - requestStartTime));
		byte[] result = (byte[]) response;

		// A null reply posts failure message 0 no matter which request it belongs to, including
		// the version and bank requests.
		if (result == null) {
			resultHandler.sendEmptyMessage(0);
		} else {
			// Each reply body is Base64 text wrapping JSON, and the decoded bytes are turned into
			// a string with the platform's default charset.
			byte[] baseResult = Base64.decode(result, Base64.DEFAULT);
			String jsonData = new String(baseResult);
			Logger.log(tag, "jsonData = " + jsonData);
			if (requestID == requestProductList) {
				prepareLoad();
				ProductAppBean productAppBean = null;
				try {
					productAppBean = JsonToObjectParser.readValue(jsonData, ProductAppBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Logger.print("使用了多少时间解析：" + (System.currentTimeMillis() - requestStartTime));
				Message message = new Message();
				// Success requires both a parsed bean and head.rspCode "0"; a parse exception
				// leaves the bean null, so it ends up as message 0 like a server error.
				if ((productAppBean != null) && "0".equals(productAppBean.head.rspCode)) {
					message.what = 1;
					message.obj = productAppBean;
					Logger.log(tag, "productList size = " + productAppBean.body.list.size());
				} else {
					message.what = 0;
				}
				// Sending the result through resultHandler, which was created on the activity's
				// main thread, moves list updates off the network callback.
				resultHandler.sendMessage(message);
				Logger.print("使用了多少时间更新UI：" + (System.currentTimeMillis() - requestStartTime));
			} else if (requestID == requestVersionInfo) {
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					if (jsonObject.optString("errcode").equals("000")) {
						// The server version string is compared with "v2.0" character by
						// character, ignoring case; e.g. "V2.1" gives a positive result and shows
						// the update dialog, and "v2.0" does not.
						int compareResult = jsonObject.optString("version").compareToIgnoreCase("v2.0");
						if (compareResult > 0) {
							versionUrl = jsonObject.optString("url");
							CommonDialog commonDialog = new CommonDialog(this, ResourceUtils.getResourceId(
									getPackageName(), "R.layout.layout_confirm_dialog"), ResourceUtils.getResourceId(
									getPackageName(), "R.style.dialog"), true);
							commonDialog.setMessageText(getString(2131361922));
							commonDialog.setConfirmText(getString(2131361920));
							commonDialog.setCancelText(getString(2131361921));
							commonDialog.setCancelListener(new DismissDialogListener(this, commonDialog));
							commonDialog.setConfirmListener(new ProductUrlClickListener(this, commonDialog));
							commonDialog.show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (requestID == getBankInfo) {
				BankBean bean = null;
				try {
					bean = JsonToObjectParser.readValue(jsonData, BankBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The list is saved together with the current time; if the JSON cannot be built,
				// the cache is cleared and no time is saved, so it is refetched next time.
				if (bean != null && "0".equals(bean.head.rspCode)) {
					try {
						LicaiPreferences.setBankList(bankListToJson(bean.body.list));
						LicaiPreferences.setBankListTime(new Date().getTime());
					} catch (JSONException e) {
						LicaiPreferences.clearBankList();
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected final void initListeners() {
		super.initListeners();
		// The title text and the left layout both open the filter popup, the right button opens
		// the filter screen, and the empty hint retries the product request.
		findViewById(R.id.title_header_contents).setOnClickListener(this);
		findViewById(R.id.title_header_left_layout).setOnClickListener(this);
		findViewById(R.id.title_header_right_button).setOnClickListener(this);
		findViewById(R.id.activity_product_first_layout).setOnClickListener(this);
		findViewById(R.id.activity_product_second_layout).setOnClickListener(this);
		productListView.setOnItemClickListener(new ProductItemClickListener(this));
		productListView.setOnTouchListener(new ProductTouchListener(this));
		emptyHintView.setOnClickListener(this);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.home_main;
	}

	@Override
	public final void onLoadData() {
		// The empty hint appears only when no products have been loaded; if products already
		// exist, nothing here changes.
		if (allProducts == null || allProducts.size() == 0) {
			emptyHintView.setVisibility(View.VISIBLE);
			secondaryHintView.setVisibility(View.GONE);

			super.onLoadData();
		}
	}

	final List<AppAttrBean> filterProducts() {
		// Returns a new empty list when there are no products. Each step returns either a new list
		// or its own input, so allProducts is never modified, but when every condition is empty
		// the result is allProducts itself. The order is amount, rate, interval, currency, risk
		// level, sales state, profit type, area, bank; e.g. minMoney "0,50000" with everything
		// else empty narrows only at the first step.
		List<AppAttrBean> futureProduct = new ArrayList<AppAttrBean>();
		if (allProducts != null && allProducts.size() != 0) {
			futureProduct = filterByNumericRange(allProducts, sortCondition.minMoney, "amount");
			Logger.log(tag, "起售金额 size = " + futureProduct.size());
			futureProduct = filterByNumericRange(futureProduct, sortCondition.expectProfit, "rate");
			Logger.log(tag, "预期收益 size = " + futureProduct.size());
			futureProduct = filterByNumericRange(futureProduct, sortCondition.investPeriod, "interval");
			Logger.log(tag, "投资期限 size = " + futureProduct.size());
			futureProduct = filterByFieldValue(futureProduct, sortCondition.currencyType, "currency");
			Logger.log(tag, "货币类型 size = " + futureProduct.size());
			futureProduct = filterByFieldValue(futureProduct, sortCondition.riskRank, "risk_level");
			Logger.log(tag, "风险类型 size = " + futureProduct.size());
			futureProduct = filterBySalesState(futureProduct);
			Logger.log(tag, "销售类型 size = " + futureProduct.size());
			futureProduct = filterByProfitType(futureProduct);
			Logger.log(tag, "收益类型 size = " + futureProduct.size());
			futureProduct = filterBySalesArea(futureProduct);
			Logger.log(tag, "销售地区 size = " + futureProduct.size());
			futureProduct = filterBySalesBank(futureProduct);
			Logger.log(tag, "发行银行 size = " + futureProduct.size());
		}
		return futureProduct;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked; only the completeSort extra decides whether the filter
		// is applied.
		if (requestCode == requestSortProduct) {
			if (data != null && data.getBooleanExtra("completeSort", false)) {
				// Conditions are reloaded so popupItems gets the "my filter" item; the get by
				// TYPE_MYCHECK index below requires that the saved sortSuccess is true.
				loadSortConditions();
				popupListView.setSelection(ProductAppBean.ProductSortEnum.TYPE_MYCHECK.getType());
				selectedSortIndex = ProductAppBean.ProductSortEnum.TYPE_MYCHECK.getType();
				selectedSortName = popupItems.get(ProductAppBean.ProductSortEnum.TYPE_MYCHECK.getType()).getName();
				titleView.setText(selectedSortName);
				popupAdapter.setItems(popupItems);
				popupAdapter.setSelected(selectedSortName);
				popupAdapter.notifyDataSetChanged();
				filteredProducts = filterProducts();
				Message message = new Message();
				// Message 99 tells ProductMessageHandler that filteredProducts has just been
				// recomputed.
				message.what = 99;
				resultHandler.sendMessage(message);
			}
		}
	}

	/**
	 * 处理产品列表相关消息的Handler
	 */
	protected Handler resultHandler = new Handler(new ProductMessageHandler(this));

	@Override
	public void onBackPressed() {
		// Back closes an open menu drawer first, and only otherwise shows the exit dialog.
		if (menuDrawer.isMenuVisible()) {
			menuDrawer.closeMenu();
		} else {
			LicaiApplication.showExitDialog(this);
		}
	}

	@Override
	public void onClick(View v) {

		if (v != null) {
			if (v.getId() == R.id.title_header_contents || v.getId() == R.id.title_header_left_layout) {
				if (popupAdapter != null) {
					popupAdapter.notifyDataSetChanged();
					// The popup is shown below the anchor, moved up by 10 pixels, and adapter
					// changes are pushed to it before it appears.
					filterPopup.showAsDropDown(popupAnchor, 0, -10);
					filterPopup.setOutsideTouchable(true);
				}
			} else if (v.getId() == R.id.activity_product_first_layout) {
				// The two layouts only post messages 100 and 101; the work for each is done in
				// ProductMessageHandler.
				Message message = new Message();
				message.what = 100;
				resultHandler.sendMessage(message);
			} else if (v.getId() == R.id.activity_product_second_layout) {
				Message message = new Message();
				message.what = 101;
				resultHandler.sendMessage(message);
			} else if (v.getId() == R.id.title_header_right_button) {
				startActivityForResult(new Intent(this, SortProductActivity.class), requestSortProduct);
			} else if (v.getId() == R.id.title_activity_product_empty) {
				requestProductList();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// naviItem is set again on every resume, after super.onResume, so the navigation marks
		// this screen each time it returns to the front.
		naviItem = NaviTab.PRODUCT_EXPRESS;
	}

}
