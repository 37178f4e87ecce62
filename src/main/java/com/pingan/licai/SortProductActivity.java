/*
 * Shows the product filter screen: nine rows, one per filter, each with a hint label and a text
 * holding the current choice. initViews fills those texts from the "sortProduct" preferences,
 * turning the space-separated index codes of seven filters into labels through toDisplayText and
 * showing the city and bank names as stored. Tapping a row starts ParaSelectionActivity, or
 * IndexCityOrBankActivity for city and bank, with a per-row request code, and onActivityResult
 * writes the returned text into the matching row. The sort button saves city and bank, sets
 * sortSuccess and finishes with completeSort in the result.
 */
package com.pingan.licai;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.licai.base.BaseActivity;

/**
 * @description: 产品列表筛选
 */
public class SortProductActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row views are null until initViews assigns them, and initListeners, onClick and
     * onActivityResult all dereference them. Each row holds its own tv_function and tv_selected
     * children.
     */
    private LinearLayout riskRankLayout;
    private LinearLayout currencyTypeLayout;
    private LinearLayout salesStateLayout;
    private LinearLayout salesCityLayout;
    private LinearLayout salesBankLayout;
    private LinearLayout minMoneyLayout;
    private LinearLayout expectProfitLayout;
    private LinearLayout investPeriodLayout;
    private LinearLayout profitTypeLayout;
    //最低投资金额
    private final int requestMinMoney = 0x1;
    //预期收益率
    private final int requestExpectProfit = 0x2;
    //投资期限
    private final int requestInvestPeriod = 0x4;
    //收益类型
    private final int requestProfitType = 0x8;
    //风险等级
    private final int requestRiskRank = 0x10;
    //币种
    private final int requestCurrencyType = 0x20;
    //理财产品在售状态
    private final int requestSalesState = 0x40;
    //在售城市
    private final int requestSalesCity = 0x80;
    //在售银行
    private final int requestSalesBank = 0x100;
    /**
     * Selected city and bank names as shown in their rows; after initViews an empty stored value
     * reads as 不限. onClick refreshes them from the row text before opening the picker,
     * onActivityResult sets them from the picker's reply, and the sort button stores them.
     */
    private String salesCity = "";
    private String salesBank = "";

    /**
     * 将保存的数组下标字符串转换为本地xml字符串数组中对应的文字，用于展示
     *
     * @param typeStr       表明是哪一种类型的查询
     * @param strFromServer 以空格分隔的数组下标字符串
     */
    private String toDisplayText(String typeStr, String strFromServer) {
        // Both array names come from the type, so for "riskRank" the lookup uses riskRankRange
        // (the index codes) and riskRankText (the labels). The two arrays must line up position by
        // position.
        String textArrayName = typeStr + "Text";
        String rangeArrayName = typeStr + "Range";
        // A name that matches no array gives id 0, and getStringArray then throws
        // Resources.NotFoundException.
        int rangeArrayId = getResources().getIdentifier(rangeArrayName, "array", getPackageName());
        String[] indexStr = getResources().getStringArray(rangeArrayId);
        String[] valueStr = getResources().getStringArray(
                getResources().getIdentifier(textArrayName, "array", getPackageName()));
        StringBuilder desc = new StringBuilder();
        // Each stored code is compared with every range entry. A code with no match adds nothing,
        // and a code matching several entries adds each of their labels. Example: stored "1 3"
        // with range {"0","1","2","3"} and labels {A,B,C,D} gives "B D".
        String[] indexStrFromServer = strFromServer.split(" ");
        for (String indexFromServer : indexStrFromServer) {
            for (int i = 0; i < indexStr.length; i++) {
                if (indexFromServer.equals(indexStr[i])) {
                    desc.append(valueStr[i]).append(" ");
                }
            }
        }
        // trim removes the space appended after the last label; with no matches the result is
        // empty.
        return desc.toString().trim();
    }

    @Override
    protected final void initViews() {
        // The home icon is hidden on this screen, leaving back as the way out besides the sort
        // button.
        findViewById(R.id.iv_home).setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("筛选理财产品");
        // The same child ids (tv_function, tv_selected) are repeated in every row, so each lookup
        // is done inside its row layout rather than on the whole window.
        minMoneyLayout = (LinearLayout) findViewById(R.id.layout_min_money);
        TextView textFunction = ((TextView) minMoneyLayout
                .findViewById(R.id.tv_function));
        textFunction.setText(R.string.min_money_hint);
        expectProfitLayout = (LinearLayout) findViewById(R.id.layout_expect_profit);
        textFunction = ((TextView) expectProfitLayout
                .findViewById(R.id.tv_function));
        textFunction.setText(R.string.expect_profit_hint);
        investPeriodLayout = (LinearLayout) findViewById(R.id.layout_invest_period);
        textFunction = ((TextView) investPeriodLayout
                .findViewById(R.id.tv_function));
        textFunction.setText(R.string.invest_period_hint);
        profitTypeLayout = (LinearLayout) findViewById(R.id.layout_profit_type);
        textFunction = ((TextView) profitTypeLayout
                .findViewById(R.id.tv_function));
        textFunction.setText(R.string.profit_type_hint);
        riskRankLayout = (LinearLayout) findViewById(R.id.layout_risk_rank);
        textFunction = ((TextView) riskRankLayout
                .findViewById(R.id.tv_function));
        textFunction.setText(R.string.risk_rank_hint);
        currencyTypeLayout = (LinearLayout) findViewById(R.id.layout_currency_type);
        textFunction = ((TextView) currencyTypeLayout
                .findViewById(R.id.tv_function));
        textFunction.setText(R.string.currency_type_hint);
        salesStateLayout = (LinearLayout) findViewById(R.id.layout_sale_state);
        textFunction = ((TextView) salesStateLayout
                .findViewById(R.id.tv_function));
        textFunction.setText(R.string.sale_state_hint);
        salesCityLayout = (LinearLayout) findViewById(R.id.layout_sale_city);
        textFunction = ((TextView) salesCityLayout
                .findViewById(R.id.tv_function));
        textFunction.setText(R.string.sale_city_hint);
        salesBankLayout = (LinearLayout) findViewById(R.id.layout_sale_bank);
        textFunction = ((TextView) salesBankLayout
                .findViewById(R.id.tv_function));
        textFunction.setText(R.string.sale_bank_hint);
        // 从SharePreference中读取之前选择的结果，显示在此处
        SharedPreferences preference = this.getSharedPreferences("sortProduct", MODE_PRIVATE);
        // A missing key reads as an empty string, which toDisplayText turns into an empty choice
        // text.
        String minMoneyIndexStr = preference.getString("minMoney", "");
        String expectProfitIndexStr = preference.getString("expectProfit", "");
        String investPeriodIndexStr = preference.getString("investPeriod", "");
        String profitTypeIndexStr = preference.getString("profitType", "");
        String riskRankIndexStr = preference.getString("riskRank", "");
        String currencyTypeIndexStr = preference.getString("currencyType", "");
        String salesStateIndexStr = preference.getString("salesState", "");
        ((TextView) minMoneyLayout.findViewById(R.id.tv_selected))
                .setText(toDisplayText("minMoney", minMoneyIndexStr));
        ((TextView) expectProfitLayout.findViewById(R.id.tv_selected))
                .setText(toDisplayText("expectProfit", expectProfitIndexStr));
        ((TextView) investPeriodLayout.findViewById(R.id.tv_selected))
                .setText(toDisplayText("investPeriod", investPeriodIndexStr));
        ((TextView) profitTypeLayout.findViewById(R.id.tv_selected))
                .setText(toDisplayText("profitType", profitTypeIndexStr));
        ((TextView) riskRankLayout.findViewById(R.id.tv_selected))
                .setText(toDisplayText("riskRank", riskRankIndexStr));
        ((TextView) currencyTypeLayout.findViewById(R.id.tv_selected))
                .setText(toDisplayText("currencyType", currencyTypeIndexStr));
        ((TextView) salesStateLayout.findViewById(R.id.tv_selected))
                .setText(toDisplayText("salesState", salesStateIndexStr));
        // City and bank are stored as names, not index codes, so they bypass toDisplayText. An
        // empty value, which the sort button writes for 全国, 全部 or 不限, is shown as 不限.
        salesCity = preference.getString("salesCity", "");
        salesCity = salesCity.equals("") ? "不限" : salesCity;
        ((TextView) salesCityLayout.findViewById(R.id.tv_selected))
                .setText(salesCity);
        salesBank = preference.getString("salesBank", "");
        salesBank = salesBank.equals("") ? "不限" : salesBank;
        ((TextView) salesBankLayout.findViewById(R.id.tv_selected))
                .setText(salesBank);
    }

    /**
     * Nothing to prepare here; every shown value is read from preferences in initViews.
     */
    @Override
    protected final void initData(Bundle savedInstanceState) {

    }

    @Override
    protected final void initListeners() {
        // The activity handles every click itself, and onClick tells the nine rows, the sort
        // button and the back icon apart by view id.
        minMoneyLayout.setOnClickListener(this);
        expectProfitLayout.setOnClickListener(this);
        investPeriodLayout.setOnClickListener(this);
        profitTypeLayout.setOnClickListener(this);
        riskRankLayout.setOnClickListener(this);
        currencyTypeLayout.setOnClickListener(this);
        salesStateLayout.setOnClickListener(this);
        salesCityLayout.setOnClickListener(this);
        salesBankLayout.setOnClickListener(this);
        findViewById(R.id.btn_sort).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.sort_product_list_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reply is applied only when data is present and its selectionChanged extra is true.
        // getBoolean gives false when that extra is absent, so such a reply changes no row.
        if (data != null) {
            if (data.getExtras().getBoolean("selectionChanged")) {
                String result = data.getExtras().getString("selectionResult");
                // requestCode is the value onClick passed to startActivityForResult, one distinct
                // bit per row.
                switch (requestCode) {
                    case requestMinMoney:
                        ((TextView) minMoneyLayout
                                .findViewById(R.id.tv_selected))
                                .setText(result);
                        break;
                    case requestExpectProfit:
                        ((TextView) expectProfitLayout
                                .findViewById(R.id.tv_selected))
                                .setText(result);
                        break;
                    case requestInvestPeriod:
                        ((TextView) investPeriodLayout
                                .findViewById(R.id.tv_selected))
                                .setText(result);
                        break;
                    case requestProfitType:
                        ((TextView) profitTypeLayout
                                .findViewById(R.id.tv_selected))
                                .setText(result);
                        break;
                    case requestRiskRank:
                        ((TextView) riskRankLayout
                                .findViewById(R.id.tv_selected))
                                .setText(result);
                        break;
                    case requestCurrencyType:
                        ((TextView) currencyTypeLayout
                                .findViewById(R.id.tv_selected))
                                .setText(result);
                        break;
                    case requestSalesState:
                        ((TextView) salesStateLayout
                                .findViewById(R.id.tv_selected))
                                .setText(result);
                        break;
                    case requestSalesCity:
                        // The city picker's answer is read from selectedCitiesOrBanks rather than
                        // selectionResult, and it also updates salesCity so the sort button saves
                        // it.
                        salesCity = data.getExtras().getString("selectedCitiesOrBanks");
                        ((TextView) salesCityLayout
                                .findViewById(R.id.tv_selected))
                                .setText(salesCity);
                        break;
                    case requestSalesBank:
                        // getStringExtra reads the same extras bundle that getExtras().getString
                        // reads in the other cases.
                        salesBank = data.getStringExtra("selectedCitiesOrBanks");
                        ((TextView) salesBankLayout
                                .findViewById(R.id.tv_selected))
                                .setText(salesBank);
                        break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // Stays -1 for the sort and back buttons, which never reach startActivityForResult.
        int requestCode = -1;
        // Starts with no component; only the row cases give it a target class, and the check at
        // the end relies on that.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.layout_min_money:
                // The picker receives the filter key, the title string id, and the names of the
                // same range and text arrays that toDisplayText reads, plus the row's current
                // choice.
                intent.setClass(this, ParaSelectionActivity.class);
                intent.putExtra("parameterType", "minMoney");
                intent.putExtra("titleStrId", R.string.min_money_hint);
                intent.putExtra("typeRange", "minMoneyRange");
                intent.putExtra("typeStr", "minMoneyText");
                String selectResult_init = ((TextView) minMoneyLayout
                        .findViewById(R.id.tv_selected)).getText().toString().trim();
                // An empty choice text is passed as a null result_init extra rather than as an
                // empty string.
                intent.putExtra("result_init", selectResult_init.equals("") ? null : selectResult_init);
                requestCode = requestMinMoney;
                break;
            case R.id.layout_expect_profit:
                intent.setClass(this, ParaSelectionActivity.class);
                intent.putExtra("parameterType", "expectProfit");
                intent.putExtra("titleStrId", R.string.expect_profit_hint);
                intent.putExtra("typeRange", "expectProfitRange");
                intent.putExtra("typeStr", "expectProfitText");
                // selectResult_init was declared in the first case and is reused here, since all
                // cases share the switch's scope.
                selectResult_init = ((TextView) expectProfitLayout
                        .findViewById(R.id.tv_selected)).getText().toString()
                        .trim();
                intent.putExtra("result_init", selectResult_init.equals("") ? null : selectResult_init);
                requestCode = requestExpectProfit;
                break;
            case R.id.layout_invest_period:
                intent.setClass(this, ParaSelectionActivity.class);
                intent.putExtra("parameterType", "investPeriod");
                intent.putExtra("titleStrId", R.string.invest_period_hint);
                intent.putExtra("typeRange", "investPeriodRange");
                intent.putExtra("typeStr", "investPeriodText");
                selectResult_init = ((TextView) investPeriodLayout
                        .findViewById(R.id.tv_selected)).getText().toString()
                        .trim();
                intent.putExtra("result_init", selectResult_init.equals("") ? null : selectResult_init);
                requestCode = requestInvestPeriod;
                break;
            case R.id.layout_profit_type:
                intent.setClass(this, ParaSelectionActivity.class);
                intent.putExtra("parameterType", "profitType");
                intent.putExtra("titleStrId", R.string.profit_type_hint);
                intent.putExtra("typeRange", "profitTypeRange");
                intent.putExtra("typeStr", "profitTypeText");
                selectResult_init = ((TextView) profitTypeLayout
                        .findViewById(R.id.tv_selected)).getText().toString()
                        .trim();
                intent.putExtra("result_init", selectResult_init.equals("") ? null : selectResult_init);
                requestCode = requestProfitType;
                break;
            case R.id.layout_risk_rank:
                intent.setClass(this, ParaSelectionActivity.class);
                intent.putExtra("parameterType", "riskRank");
                intent.putExtra("titleStrId", R.string.risk_rank_hint);
                intent.putExtra("typeRange", "riskRankRange");
                intent.putExtra("typeStr", "riskRankText");
                selectResult_init = ((TextView) riskRankLayout
                        .findViewById(R.id.tv_selected)).getText().toString()
                        .trim();
                intent.putExtra("result_init", selectResult_init.equals("") ? null : selectResult_init);
                requestCode = requestRiskRank;
                break;
            case R.id.layout_currency_type:
                intent.setClass(this, ParaSelectionActivity.class);
                intent.putExtra("parameterType", "currencyType");
                intent.putExtra("titleStrId", R.string.currency_type_hint);
                intent.putExtra("typeRange", "currencyTypeRange");
                intent.putExtra("typeStr", "currencyTypeText");
                selectResult_init = ((TextView) currencyTypeLayout
                        .findViewById(R.id.tv_selected)).getText().toString()
                        .trim();
                intent.putExtra("result_init", selectResult_init.equals("") ? null : selectResult_init);
                requestCode = requestCurrencyType;
                break;
            case R.id.layout_sale_state:
                intent.setClass(this, ParaSelectionActivity.class);
                intent.putExtra("parameterType", "salesState");
                intent.putExtra("titleStrId", R.string.sale_state_hint);
                intent.putExtra("typeRange", "salesStateRange");
                intent.putExtra("typeStr", "salesStateText");
                selectResult_init = ((TextView) salesStateLayout
                        .findViewById(R.id.tv_selected)).getText().toString()
                        .trim();
                intent.putExtra("result_init", selectResult_init.equals("") ? null : selectResult_init);
                requestCode = requestSalesState;
                break;
            case R.id.layout_sale_city:
                // City and bank replace the intent with one for IndexCityOrBankActivity and pass
                // the row's current text, which may be 不限.
                intent = new Intent(this, IndexCityOrBankActivity.class);
                // salesCity is refreshed from the row before the picker opens.
                salesCity = ((TextView) salesCityLayout
                        .findViewById(R.id.tv_selected)).getText().toString();
                intent.putExtra("selectedCitiesOrBanks", salesCity);
                intent.putExtra("activityTitle", getString(R.string.sale_city_hint));
                intent.putExtra("activityType", "salesCity");
                requestCode = requestSalesCity;
                break;
            case R.id.layout_sale_bank:
                intent = new Intent(this, IndexCityOrBankActivity.class);
                intent.putExtra("activityTitle", getString(R.string.sale_bank_hint));
                intent.putExtra("activityType", "salesBank");
                salesBank = ((TextView) salesBankLayout
                        .findViewById(R.id.tv_selected)).getText().toString();
                intent.putExtra("selectedCitiesOrBanks", salesBank);
                requestCode = requestSalesBank;
                break;
            case R.id.btn_sort:
                // 保存筛选条件，并将筛选完成的结果返回
                String sortCity = salesCity.equals("全国") || salesCity.equals("不限") ? "" : salesCity;
                SharedPreferences sharedPreferences = this.getSharedPreferences("sortProduct", MODE_PRIVATE);
                // Each write is committed on its own, synchronously. Only city, bank and
                // sortSuccess are written here.
                sharedPreferences.edit().putString("salesCity", sortCity).commit();
                String sortBank = salesBank.equals("全部") || salesBank.equals("不限") ? "" : salesBank;
                sharedPreferences.edit().putString("salesBank", sortBank).commit();
                // sortSuccess is set to true on every confirm.
                sharedPreferences.edit().putBoolean("sortSuccess", true).commit();
                intent = new Intent();
                // The caller gets RESULT_OK with completeSort true. No filter values travel in
                // this intent; city and bank reach it through the sortProduct preferences.
                intent.putExtra("completeSort", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
        // Only intents with a component are started, which skips the sort and back cases; by then
        // the sort case has already called finish().
        if (intent.getComponent() != null) {
            startActivityForResult(intent, requestCode);
        }
    }
}
