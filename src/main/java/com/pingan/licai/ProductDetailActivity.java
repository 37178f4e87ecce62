/*
 * Shows one product passed in the "productbean" intent extra and lets the user follow or unfollow
 * it, call the bank, open the map or calculator, and share it. The follow flag is read from
 * FocusedProductCache in initData and onResume, and changes only when the server answers request
 * 10003 (add) or 10004 (remove) with errcode "000"; the cache is then updated and a floating text
 * view shows for three seconds. A user who is not logged in is sent to LoginActivity with an
 * intent that leads back here. onNewIntent then fetches the attention list as request 10005,
 * replaces the cache and recomputes the flag. When opened from "MyFocusActivity", back press
 * returns the final flag and bean.
 */
package com.pingan.licai;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.paakdata.licai.R;

import com.pingan.common.request.ResponseHandler;
import com.pingan.common.share.ShareHelper;
import com.pingan.common.share.WeiboShareHelper;
import com.pingan.common.tools.CommonUtils;
import com.pingan.common.tools.Logger;
import com.pingan.common.tools.ResourceUtils;
import com.pingan.common.tools.UrlConfig;
import com.pingan.common.view.CommonDialog;
import com.pingan.licai.adapter.ShareAdapter;
import com.pingan.licai.base.BaseActivity;
import com.pingan.licai.bean.AppAttrBean;
import com.pingan.licai.bean.ProductAppBean;
import com.pingan.licai.common.JsonToObjectParser;
import com.pingan.licai.common.LicaiApplication;
import com.pingan.licai.common.UserInfoCommon;
import com.pingan.licai.tools.FocusedProductCache;
import com.pingan.licai.tools.JumpIntents;
import com.pingan.net.http.core.HttpCallback;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 产品详细信息页
 */
public class ProductDetailActivity extends BaseActivity implements
        View.OnClickListener, HttpCallback {
    private TextView productNameText = null; // 产品名称
    private TextView rateText = null; // 年化收益
    private TextView currencyText = null; // 币种
    private TextView amountText = null; // 发行量
    private TextView areaText = null; // 销售区域
    private TextView protectTypeText = null; // 保本性质
    private TextView periodText = null; // 封闭期
    private TextView intervalText = null; // 购进时间

    private ImageView attentionIcon = null; // 关注产品图片
    /**
     * Read from UserInfoCommon just before each follow request or list refresh. It is sent as
     * "deviceid" or "memberId".
     */
    private String loginId;
    /**
     * Copied from the bean in initData. When null or empty, the call row stays hidden, the map
     * intent gets no phone, and tapping the call text does nothing.
     */
    String bankPhone = null; // 电话点击
    private String bankName = "";

    /**
     * True when the product is in FocusedProductCache. onClick reads it to choose between a remove
     * request (10004) and an add request (10003).
     */
    private boolean attentionFlag = false; // 标示是否已经关注产品
    protected boolean refreshPending = false;
    /**
     * Null when the intent has no "productbean" extra; initData and onResume then treat the
     * product as not followed.
     */
    AppAttrBean productBean = null;

    /**
     * The "activity" extra naming the caller. Only "MyFocusActivity" makes onBackPressed set a
     * result.
     */
    protected String sourceName = "";
    /**
     * Built in initViews as a dialog holding the list of share means.
     */
    Dialog callDialog = null;

    // 弹出层
    WindowManager windowManager = null; // 窗口
    /**
     * Layout for toastView when it is added straight to the window manager. A follow or unfollow
     * response adds it, and it is removed 3000 ms later.
     */
    private WindowManager.LayoutParams toastParams = new WindowManager.LayoutParams(); // 针对这个窗口的布局参数
    TextView toastView = null; // 窗口上布置的内容，这里就一个文字显示， 但做复杂一些可以是个布局

    /**
     * ProductDetailHandler receives 10006 when an add-follow reply is not "000", and 10007 for a
     * failed remove.
     */
    Handler uiHandler = new Handler(new ProductDetailHandler(this));

    /**
     * Binds the views that initData fills, so it must run first. It also builds the floating
     * message window parameters and the share dialog.
     */
    @Override
    protected final void initViews() {
        toastView = new TextView(this);
        toastView.setBackgroundResource(R.drawable.attentiosubscribed_back);
        windowManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        // The floating view sits in its own window above the activity. Its flags make it take
        // neither focus nor touches, so taps pass through to the page underneath.
        toastParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        toastParams.format = PixelFormat.RGBA_8888; // 支持透明
        toastParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Only vertical centring is asked for; both offsets are zero.
        toastParams.gravity = Gravity.CENTER_VERTICAL;
        toastParams.x = 0;
        toastParams.y = 0;
        toastParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        toastParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 产品详细信息
        productNameText = (TextView) findViewById(R.id.productdetail_productname_textview);
        rateText = (TextView) findViewById(R.id.productdetail_rate_textview);
        amountText = (TextView) findViewById(R.id.productdetail_amount_text);
        currencyText = (TextView) findViewById(R.id.productdetail_currency_textview);
        periodText = (TextView) findViewById(R.id.productdetail_period_textview);
        areaText = (TextView) findViewById(R.id.productdetail_place_text);
        protectTypeText = (TextView) findViewById(R.id.productdetail_security_textview);
        intervalText = (TextView) findViewById(R.id.productdetail_interval_textview);

        attentionIcon = (ImageView) findViewById(R.id.productdetail_attention_imageview);

        // 标题栏
        TextView textView = ((TextView) findViewById(R.id.title_textview));
        textView.setText("产品详情");
        textView.setVisibility(View.VISIBLE);
        // 屏蔽帮助按钮
        findViewById(R.id.common_helper_imageview).setVisibility(View.GONE);

        // The share list is placed in a plain AlertDialog. Taps go to ShareItemClickListener, and
        // back or an outside touch cancels the dialog.
        ShareItemClickListener shareItemClickListener = new ShareItemClickListener(
                this);
        ListView shareMeansListView = new ListView(this, null,
                android.R.style.Widget_ListView);
        shareMeansListView.setBackgroundColor(getResources().getColor(
                cn.paakdata.licai.R.color.white));
        shareMeansListView.setDivider(getResources().getDrawable(
                R.drawable.menu_orangeline_back));
        ShareAdapter shareAdapter = new ShareAdapter(this);
        shareMeansListView.setAdapter(shareAdapter);
        shareMeansListView.setOnItemClickListener(shareItemClickListener);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        // Zero spacing on all sides lets the list fill the dialog body.
        dialog.setView(shareMeansListView, 0, 0, 0, 0);
        callDialog = dialog;
        callDialog.setCanceledOnTouchOutside(true);
        callDialog.setCancelable(true);

        // 去购买
        findViewById(R.id.pruductdetail_buy_imageview).setOnClickListener(
                new ShowProgressListener(this));
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {

        // Null when the extra is absent; onBackPressed compares it from the literal side, so null
        // is harmless there.
        sourceName = getIntent().getStringExtra("activity");
        productBean = (AppAttrBean) getIntent().getSerializableExtra(
                "productbean");
        if (productBean != null) {
            productNameText.setText("[" + productBean.bankName + "]"
                    + productBean.name);
            // Always two decimals, so a rate of 4.5 shows as "4.50%".
            DecimalFormat df = new DecimalFormat("#0.00");
            double rate = productBean.rate;
            rateText.setText(df.format(rate) + "%");
            amountText.setText(productBean.amount + "元");
            periodText.setText(productBean.start + "至" + productBean.end);
            currencyText.setText(productBean.currency);
            areaText.setText(productBean.area);
            String str = "";
            // protect_flag "2" gives non-guaranteed floating. Any other flag is guaranteed, and
            // increase_type then picks fixed or floating: for example, flag "1" with "固定收益" shows
            // "保本固定收益". Both fields must be non-null; trimming lets padded values still match.
            if (productBean.protect_flag.trim().equals("2")) {
                str = "非保本浮动收益";
            } else {
                if (productBean.increase_type.trim().equals("固定收益"))
                    str = "保本固定收益";
                else
                    str = "保本浮动收益";
            }
            protectTypeText.setText(str);
            Logger.debug("获取银行的电话号码：" + productBean.bankPhone);
            intervalText.setText(productBean.interval + "天");

            ImageView iconImage = (ImageView) findViewById(R.id.productdetail_bankicon_imageview);
            // With a URL, loadImage gets the image view and default_bankicon. Without one, the
            // view's background is set to default_productbg instead.
            if (productBean.bankUrl != null) {
                loadImage(productBean.bankUrl, iconImage,
                        cn.paakdata.licai.R.drawable.default_bankicon);
            } else
                findViewById(R.id.productdetail_bankicon_imageview)
                        .setBackgroundResource(
                                cn.paakdata.licai.R.drawable.default_productbg);
            bankName = productBean.bankName;
            Logger.debug("银行名称：" + bankName);
            bankPhone = productBean.bankPhone;
            // The call row is shown only for a non-empty number; otherwise it keeps its layout
            // visibility.
            if (bankPhone != null && !bankPhone.equals("")) {
                findViewById(R.id.product_detail_call_image).setVisibility(
                        View.VISIBLE);
                ((TextView) findViewById(R.id.call_bank_textview)).setText(
                        "呼叫   " + bankPhone);
            }

        }
        // 判断产品是否已被关注
        attentionFlag = productBean != null && FocusedProductCache.isFocused(productBean.productId);
        updateAttentionIcon();
        // Sets up Weibo sharing with the app key, redirect URL and permission scopes. Its
        // authorisation results come back through onActivityResult.
        WeiboShareHelper.getInstance().init(
                this,
                "YOUR_WEIBO_APP_KEY",
                "http://licai.example/",
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog");// 微博分享
        // Weibo share outcomes go to ProductShareCallback and WeChat outcomes to
        // WeixinShareCallback.
        WeiboShareHelper.getInstance().setCallback(
                new ProductShareCallback(this));
        ShareHelper.getInstance().setCallback(new WeixinShareCallback(this));
    }

    /**
     * Shows the checked icon when followed and the plain attention icon otherwise. Call it after
     * every change to attentionFlag.
     */
    private void updateAttentionIcon() {

        if (attentionFlag) {
            attentionIcon
                    .setImageResource(cn.paakdata.licai.R.drawable.zhqb_icon_checked_btm);

        } else {
            attentionIcon
                    .setImageResource(cn.paakdata.licai.R.drawable.attention_icon_btm);

        }
    }

    /**
     * Every reply is a Base64 byte array, decoded and turned into a string with the platform
     * default charset. prepareLoad runs for every request code before the dispatch on requestCode.
     */
    @Override
    public final void onResponse(Object resultObject, int requestCode) {
        Object requestString = resultObject;
        byte requestByte[] = Base64.decode((byte[]) requestString,
                Base64.DEFAULT);
        String requestResultString = new String(requestByte);
        Logger.debug("VC", "detail json = " + requestResultString);
        prepareLoad();
        // 10004 is the unfollow reply. Only errcode "000" clears the flag; any other value hands
        // off to uiHandler and leaves the flag set.
        if (requestCode == 10004) {
            try {
                JSONObject jsonObj = new JSONObject(requestResultString);
                if (jsonObj.optString("errcode").equals("000")) {
                    attentionFlag = false;
                    updateAttentionIcon();
                    // Two replies within three seconds would otherwise add the same view twice,
                    // and adding a view that is already attached throws.
                    if (toastView.getParent() == null)
                        windowManager.addView(toastView, toastParams);
                    toastView.setText("取消关注");
                    toastView.setTextColor(Color.WHITE);
                    // The removal runs 3000 ms later. The parent check makes it do nothing if the
                    // view is already gone.
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (toastView.getParent() != null)
                                windowManager.removeView(toastView);
                        }
                    }, 3000);

                    // The cache is updated as well, so onResume and other screens see the
                    // unfollow.
                    FocusedProductCache.removeFocusedProduct(productBean.productId);
                } else {
                    uiHandler.sendEmptyMessage(10007);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 10003) {
            try {
                JSONObject jsonobject = new JSONObject(requestResultString);
                if (jsonobject.optString("errcode").equals("000")) {
                    attentionFlag = true;
                    updateAttentionIcon();
                    if (toastView.getParent() == null)
                        windowManager.addView(toastView, toastParams);
                    toastView.setText("已添加关注");
                    toastView.setTextColor(Color.WHITE);
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (toastView.getParent() != null)
                                windowManager.removeView(toastView);
                        }
                    }, 3000);

                    FocusedProductCache.addFocusedProduct(productBean);
                } else {
                    uiHandler.sendEmptyMessage(10006);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (10005 == requestCode) {
            Logger.debug(tag, "Attention list = " + requestResultString);
            ProductAppBean attentionList = null;
            try {
                attentionList = JsonToObjectParser.readValue(
                        requestResultString, ProductAppBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (attentionList != null) {
                // Only rspCode "0" replaces the cache with the server list; the flag for this
                // product is then recomputed from it.
                if ("0".equals(attentionList.head.rspCode)) {
                    FocusedProductCache
                            .replaceFocusedProducts(attentionList.body.list);
                    attentionFlag = FocusedProductCache
                            .isFocused(productBean.productId);
                    updateAttentionIcon();
                }
            }
        }

    }

    /**
     * These clicks all go to onClick. The buy button already has its own listener from initViews.
     */
    @Override
    protected final void initListeners() {
        // 标题栏按钮,一般页面添加点击返回的效果
        findViewById(R.id.common_title_back_view).setOnClickListener(this);
        findViewById(R.id.call_bank_textview).setOnClickListener(this);
        findViewById(R.id.product_detail_position_image).setOnClickListener(this);
        findViewById(R.id.productdetail_attention_imageview).setOnClickListener(
                this);
        findViewById(R.id.pruductdetail_computer_imageview).setOnClickListener(
                this);

    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_productdetail_layout;
    }

    /**
     * Forwarded so that Weibo authorisation and share results reach WeiboShareHelper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 微博分享
        WeiboShareHelper.getInstance().onActivityResult(requestCode,
                resultCode, data);

    }

    /**
     * When the caller is MyFocusActivity, returns result code 21 with "isFocus" and "productBean"
     * so the caller can update its list. The result must be set before super finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {

        if ("MyFocusActivity".equals(sourceName)) {
            Logger.info("alex", "detail ------> back" + attentionFlag);
            Intent data = new Intent();
            data.putExtra("isFocus", attentionFlag);
            data.putExtra("productBean", productBean);
            setResult(21, data);
        }
        super.onBackPressed();
    }

    /**
     * Dispatches on the clicked view's id; a null view is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.common_title_back_view) {
            onBackPressed();
        } else if (view.getId() == R.id.product_detail_position_image) {
            // The bank name is always passed; the phone is added only when non-empty.
            Intent intent = new Intent(this, MyMapActivity.class);
            if (!TextUtils.isEmpty(bankPhone)) {
                intent.putExtra("bankPhone", bankPhone);
            }
            intent.putExtra("bankName", bankName);
            startActivity(intent);
        } else if (view.getId() == R.id.pruductdetail_computer_imageview) {
            Intent intent = new Intent(this, ComputerActivity.class);
            intent.putExtra("productBean", productBean);
            startActivity(intent);

        } else if (view.getId() == R.id.productdetail_attention_imageview) {
            // Builds a return intent to this class carrying the bean and
            // needRefreshAttentionList=true. JumpIntents wraps it for LoginActivity, and
            // onNewIntent acts on the flag after login.
            if (!UserInfoCommon.getInstance(this).isLogined()) {
                Intent toLogin = new Intent();
                toLogin.setClass(getApplicationContext(), getClass()); // 登录后的还原地址
                toLogin.putExtra("productbean", productBean);
                toLogin.putExtra("needRefreshAttentionList", true);

                Intent loginIntent = JumpIntents.buildJumpIntent(this,
                        getClass(), LoginActivity.class, toLogin);

                this.startActivity(loginIntent);

            } else {
                loginId = UserInfoCommon.getInstance(this).getUserInfo()
                        .getLoginId();// 获取登录ID

                // true means the product is followed now, so this tap unfollows. attentionFlag
                // itself changes only when the reply succeeds.
                final boolean action = attentionFlag;// 标记调用关注产品还是取消关注产品的接口

                // Returns before the loading view is shown when there is no network.
                if (!CommonUtils.isNetworkAvailable(this)) {
                    loadingHelper.showMessage(getString(R.string.common_no_network),
                            this, false);
                    return;
                }

                loadingHelper.showLoading();

                JSONObject json = new JSONObject();

                String contentStr = null;
                try {
                    // The remove body holds only biztype, deviceid, devicetoken and productid. The
                    // add body also sends id, an empty other and version "2.0".
                    String bizType = action ? "DelAttentionProduct"
                            : "PostAttentionProduct";
                    if (action) {
                        json.put("biztype", "DelAttentionProduct");
                        json.put("deviceid", loginId);
                        json.put("devicetoken",
                                LicaiApplication.getDeviceToken(this));
                        json.put("productid", productBean.productId + "");
                    } else {

                        json.put("biztype", bizType);
                        json.put("deviceid", loginId);

                        json.put("devicetoken",
                                LicaiApplication.getDeviceToken(this));

                        json.put("productid", productBean.productId + "");// 添加以及取消的时候后调用
                        json.put("id", "" + productBean.id);// 默认产品id
                        json.put("other", "");
                        json.put("version", "2.0");

                    }
                    contentStr = json.toString();
                } catch (JSONException error) {
                    error.printStackTrace();
                }

                // The same code chooses the biztype, tags the request, and is what onResponse
                // switches on. Both codes post to the "request_url" address.
                int urlId = action ? 10004 : 10003;// 10003添加关注产品10004取消关注

                ResponseHandler postHandler = new ResponseHandler(
                        ProductDetailActivity.this);
                postHandler.sendRawRequest(contentStr, UrlConfig.getUrl(
                        getApplicationContext(), "request_url"), urlId, null,
                        ProductDetailActivity.this);

            }

        } else if (view.getId() == R.id.call_bank_textview) {
            if (!TextUtils.isEmpty(bankPhone)) {

                // The dialog layout and style are looked up by name. Confirm goes to
                // CallPhoneClickListener and cancel to CancelDialogClickListener.
                CommonDialog dialog = new CommonDialog(this,
                        ResourceUtils.getResourceId(getPackageName(), "R.layout.layout_confirm_dialog"),
                        ResourceUtils.getResourceId(getPackageName(), "R.style.dialog"), true);
                dialog.setConfirmText("拨号");
                dialog.setCancelText("取消");
                dialog.setTitleText("拨打电话");
                dialog.setMessageText(bankPhone);
                dialog.setConfirmListener(new CallPhoneClickListener(this, dialog));
                dialog.setCancelListener(new CancelDialogClickListener(this, dialog));
                dialog.show();

            }

        }
    }

    /**
     * productBean is kept from the first launch; the bean extra in the new intent is not read
     * here. Work happens only when needRefreshAttentionList is true.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 从登陆、注册页跳转（都会走onNewIntent方法）
        Bundle extras = intent.getExtras();
        boolean needRefreshAttentionList = extras.getBoolean(
                "needRefreshAttentionList", false);
        Logger.debug(tag, "needRefreshAttentionList" + needRefreshAttentionList);
        if (needRefreshAttentionList) {
            loadingHelper.showLoading();
            loginId = UserInfoCommon.getInstance(this).getUserInfo()
                    .getLoginId();// 获取登录ID
            // Asks for the GetAttention list of this member from "licai_new_url" as request 10005,
            // which onResponse uses to refill the cache.
            HashMap<String, String> params = buildCommonParams();
            params.put("actiontype", "GetAttention");
            params.put("memberId", loginId);
            ResponseHandler getHandler = new ResponseHandler(
                    ProductDetailActivity.this);
            getHandler.sendRequestWithType(params,
                    UrlConfig.getUrl(LicaiApplication.instance, "licai_new_url"),
                    10005, null,
                    ProductDetailActivity.this, false);
        }
    }

    /**
     * Rereads the flag from the cache on every resume, so a follow change made on another screen
     * shows here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(tag, "onResume");
        attentionFlag = productBean != null && FocusedProductCache.isFocused(productBean.productId);
        updateAttentionIcon();

    }

}
