/*
 * Shows the logged-in user's followed products and subscribed products as two lists that the tab
 * clicks switch between. Each list is requested over HTTP and returned to onResponse, which
 * decodes the Base64 body, parses the JSON and fills one ExpiryProductAdapter per list. currentTab
 * (1 for followed, 2 for subscribed) and editing are shared state that decide which adapter the
 * edit, context-menu and delete paths act on. pickedProducts carries the chosen products from the
 * menu to confirmDelete and on to the delete response. Followed products also pass through
 * FocusedProductCache, which each successful load replaces and each delete trims; attentionLoaded
 * lets tab switches reuse the loaded list until onResume clears it.
 */
package com.pingan.licai;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.net.http.core.HttpCallback;
import com.pingan.common.request.ResponseHandler;
import com.pingan.common.tools.Logger;
import com.pingan.common.tools.CommonUtils;
import com.pingan.common.tools.UrlConfig;
import com.pingan.common.view.CommonDialog;
import com.pingan.licai.adapter.ExpiryProductAdapter;
import com.pingan.licai.bean.AppAttrBean;
import com.pingan.licai.bean.BaseBean;
import com.pingan.licai.bean.ProductAppBean;
import com.pingan.licai.common.JsonToObjectParser;
import com.pingan.licai.common.LicaiApplication;
import com.pingan.licai.common.UserInfoCommon;
import com.pingan.licai.tools.FocusedProductCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注页面
 */
public class MyFocusActivity extends BaseNaviActivity implements View.OnClickListener , HttpCallback {
	private TextView attentionCountView = null;
	private TextView subscribeCountView = null;
	private View emptyLayout = null;
	private LinearLayout editBarLayout = null;
	/**
	 * Stays null until the first successful attention response, which assigns the cache's active
	 * products for the server's response time.
	 */
	List<AppAttrBean> attentionList;
	/**
	 * The same list instance is handed to subscribeAdapter and then refilled in place on each
	 * load, so the adapter and this field always hold one list.
	 */
	List<AppAttrBean> subscribeList = new ArrayList<AppAttrBean>();
	private ListView attentionListView = null;
	private ListView subscribeListView = null;
	ExpiryProductAdapter attentionAdapter = null;
	ExpiryProductAdapter subscribeAdapter = null;
	/**
	 * Products chosen for deletion: the context menu sets it to exactly one item and
	 * onActivityResult adds the returned bean. resetEditMode and a successful delete empty it.
	 */
	List<AppAttrBean> pickedProducts = new ArrayList<AppAttrBean>();
	int currentTab = 1; // 当前激活的Tab，1代表“我的关注”，2代表“我的订阅”
	/**
	 * Set only by MENU_EDIT and cleared only by resetEditMode; while true, the context and options
	 * menus are suppressed and Back leaves edit mode instead of the screen.
	 */
	boolean editing = false;
	
	private final int MENU_CANCEL				= 0;
	private final int MENU_DELETE				= 1;
	private final int MENU_MANAGE_ATTENTION		= 2;
	private final int MENU_SUBSCRIBE_REFRESH	= 3;
	private final int MENU_EDIT					= 4;
	
	/**
	 * Each request code travels with its request and comes back to onResponse, where the switch
	 * uses it to pick the parsing and UI branch.
	 */
	private final int REQUEST_ATTENTION_LIST	= 10005;
	private final int REQUEST_DELETE_PRODUCT	= 10006;
	private final int REQUEST_SUBSCRIBE_LIST	= 1007;
	
	private String userLoginId;
	protected AnimationDrawable loadingAnimation;
	
	/**
	 * True after a successful attention load, so loadAttentionList redraws from memory instead of
	 * requesting again; onResume sets it back to false to force a fresh fetch.
	 */
	private boolean attentionLoaded;

	private View subscribeEmptyView;
	private View attentionEmptyView;
	
	/**
	 * Registers both lists for long-press context menus and looks up the views the other methods
	 * use; the loading animation is read from the background of a separately inflated loading
	 * layout.
	 */
	@Override
	protected final void initViews() {
		super.initViews();
		attentionListView = (ListView)findViewById(R.id.field_my_funds_list);
		subscribeListView = (ListView)findViewById(R.id.field_my_funds_list_subscribe);
		registerForContextMenu(attentionListView);
		registerForContextMenu(subscribeListView);
		
		editBarLayout = (LinearLayout)findViewById(R.id.field_tab_edit_bar);
		
		LayoutInflater inflater = getLayoutInflater();
		View animationLayout = inflater.inflate(R.layout.layout_inflate_loadding_view, null);
		View animationImgView = animationLayout.findViewById(R.id.field_loading_icon);
		loadingAnimation = (AnimationDrawable)animationImgView.getBackground();
		
		TextView rightTextView = (TextView)findViewById(R.id.field_title_text);
		rightTextView.setText(R.string.recommend_plan_back);
		rightTextView.setVisibility(View.VISIBLE);
		
		attentionCountView = (TextView)findViewById(R.id.field_attention_count_text);
		subscribeCountView = (TextView)findViewById(R.id.field_subscribe_count_text);
		emptyLayout = findViewById(R.id.field_empty_list_prompt);
		subscribeEmptyView = findViewById(R.id.field_subscribe_empty_view);
		attentionEmptyView = findViewById(R.id.field_attention_empty_view);
		
		TextView rightNaviEditText = (TextView)findViewById(R.id.field_right_navi_text_2);
		rightNaviEditText.setText(R.string.my_fund_title_edit);
		findViewById(R.id.field_right_navi_text_2).setVisibility(View.VISIBLE);
		
		findViewById(R.id.field_right_teather).setBackgroundResource(R.drawable.activity_title_teather);
	}
	
	/**
	 * Reads the login id that both list requests send as memberId, then fakes a tab click so that
	 * onClick runs the same reset, layout switch and load as a user tap. Only the extra value
	 * "subscribed" picks the subscribe tab; a missing or different value picks the followed tab.
	 */
	@Override
	protected final void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		userLoginId = UserInfoCommon.getInstance(this).getUserInfo().getLoginId();
		
		String tabSelected = getIntent().getStringExtra("tabSelected");
		if (tabSelected != null && tabSelected.equals("subscribed")) { // Go to the “我的预约” tab
		    findViewById(R.id.field_subscribe_tab).performClick();
		} else {
		    findViewById(R.id.field_attention_tab).performClick();
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_myfocus;
	}
	
	/**
	 * Sends the tabs, the edit-bar buttons and the title-right button through onClick. It uses the
	 * list views that initViews assigned, so those must already be set.
	 */
	@Override
	protected final void initListeners() {
		super.initListeners();
		findViewById(R.id.field_attention_tab).setOnClickListener(this);
		findViewById(R.id.field_subscribe_tab).setOnClickListener(this);
		findViewById(R.id.field_edit_cancel).setOnClickListener(this);
		findViewById(R.id.field_edit_delete).setOnClickListener(this);
		findViewById(R.id.field_title_right).setOnClickListener(this);
		attentionListView.setOnItemClickListener(itemClickListener);
		subscribeListView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * The body bytes are turned into a string with the platform default charset and then
	 * Base64-decoded into the JSON text. A parse failure only prints the stack trace, which leaves
	 * responseBean null and falls into the failure branch.
	 */
	@Override 
    public final void onResponse(Object responseObj, int requestCode) {
        byte[] data = (byte[]) responseObj;
        String responseStr = new String(data);
        responseStr = new String(Base64.decode(responseStr, Base64.DEFAULT));
		ProductAppBean responseBean = null;
		
		switch(requestCode) {
		case REQUEST_SUBSCRIBE_LIST:
			Logger.debug(tag, "Subscribe list = " + responseStr);
			try {
				responseBean = JsonToObjectParser.readValue(responseStr, ProductAppBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Success needs a parsed bean whose rspCode is exactly "0"; any other code shows the
			// load-failed toast. prepareLoad runs on both branches.
			if (responseBean != null && "0".equals(responseBean.head.rspCode)) {
				prepareLoad();
				// Clearing first stops repeated loads from duplicating rows in the reused list.
				subscribeList.clear(); // 载入之前，先清空列表
				for(AppAttrBean productBean : responseBean.body.list) {
					subscribeList.add(productBean);
				}
				if (null != subscribeList && subscribeList.size() > 0) {
					subscribeCountView.setText("( " + subscribeList.size() + " )");
					// The adapter is built once and attached to the ListView; later loads only
					// swap its items and notify it. Mode 2 marks the subscription adapter and mode
					// 1 the followed one.
					if (null == subscribeAdapter) {
						subscribeAdapter = new ExpiryProductAdapter(this, subscribeList);
						subscribeAdapter.setMode(2);
						subscribeListView.setAdapter(subscribeAdapter);
					} else {
					    subscribeAdapter.setMode(2);
						subscribeAdapter.setItems(subscribeList);
						subscribeAdapter.notifyDataSetChanged();
					}
				} else {
					subscribeCountView.setText("(0)");
				}
				if (subscribeAdapter != null) {
				    // The server's response time is parsed as a long and passed to the adapter; a
				    // non-numeric rspTime throws NumberFormatException here.
				    subscribeAdapter.setCurrentTime(Long.parseLong(responseBean.head.rspTime));
				}
				
				// The subscribe tab becomes current only when its response arrives, not when the
				// tab is clicked.
				currentTab = 2;
			    if (subscribeList != null && subscribeList.size() > 0) {
			        subscribeListView.setVisibility(View.VISIBLE);
			        attentionListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
			    } else {
			        subscribeListView.setVisibility(View.GONE);
			        attentionListView.setVisibility(View.GONE);
			        emptyLayout.setVisibility(View.VISIBLE);
			        subscribeEmptyView.setVisibility(View.VISIBLE);
			        attentionEmptyView.setVisibility(View.GONE);
			    }
			    // Whichever branch ran above, the final count text is "(n)" with no inner spaces,
			    // e.g. "(3)" for three rows.
			    subscribeCountView.setText("(" + subscribeList.size() + ")");
			} else {
				prepareLoad();
				Toast.makeText(this, "数据加载失败！", Toast.LENGTH_SHORT).show();
			}
			break;
		case REQUEST_ATTENTION_LIST:
			Logger.debug(tag, "Attention list = " + responseStr);
			try {
				responseBean = JsonToObjectParser.readValue(responseStr, ProductAppBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (responseBean != null && "0".equals(responseBean.head.rspCode)) {
				prepareLoad();
				
				attentionLoaded = true;
				
				/* Update the attentions cache */
				FocusedProductCache.replaceFocusedProducts(responseBean.body.list);
				
				long rspTime = Long.parseLong(responseBean.head.rspTime);
				attentionList = FocusedProductCache.getActiveProducts(rspTime);
				if (null != attentionList && attentionList.size() > 0) {
                    attentionCountView.setText("( " + attentionList.size() + " )");
                    if (null == attentionAdapter) {
                        attentionAdapter = new ExpiryProductAdapter(this, attentionList);
                        attentionAdapter.setMode(1);
                        attentionListView.setAdapter(attentionAdapter);
                    } else {
                        attentionAdapter.setMode(1);
                        attentionAdapter.setItems(attentionList);
                        attentionAdapter.notifyDataSetChanged();
                    }
                } else {
                    attentionCountView.setText("(0)");
                }
                if (attentionAdapter != null) {
                    // The followed-list adapter receives the server time through setTargetTime,
                    // while the subscription adapter uses setCurrentTime.
                    attentionAdapter.setTargetTime(Long.parseLong(responseBean.head.rspTime));
                }
                
                updateAttentionView();
			} else {
				prepareLoad();
				Toast.makeText(this, "获取关注列表失败!", Toast.LENGTH_SHORT).show();
			}
			break;
		case REQUEST_DELETE_PRODUCT:
			Logger.debug(tag, "Delete response = " + responseStr);
			BaseBean baseBean = null;
			try {
				baseBean = JsonToObjectParser.readValue(responseStr, BaseBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Deletion counts as failed only when parsing fails or errcode is "001"; any other
			// errcode is treated as success.
			if (baseBean == null || baseBean.errcode.equals("001")) {
				Toast.makeText(this, "删除失败!", Toast.LENGTH_SHORT).show();
			} else {
				prepareLoad();
				// Only the followed-list adapter has rows removed here. The cache is trimmed with
				// the same picked list on either tab, and the list is cleared before resetEditMode
				// hides the edit bar.
				if (currentTab == 1) {
					attentionAdapter.removeItems(pickedProducts);
					attentionAdapter.setSelectedIndex(-1);
					updateAttentionView();
				}
				FocusedProductCache.removeFocusedProducts(pickedProducts);
				pickedProducts.clear();
				resetEditMode(currentTab);
			}
			break;
		}
	}
	
	/**
	 * 加载“我的订阅”列表
	 */
	private void loadSubscribeList() {
		 // When offline, this shows the network message and sends nothing; otherwise the
		 // GetOrderInfo request is answered in onResponse under REQUEST_SUBSCRIBE_LIST.
		 if (!CommonUtils.isNetworkAvailable(LicaiApplication.instance)) {
	            loadingHelper.showMessage(getString(R.string.network_erro_text_1), this, false);
	        } else {
		loadingHelper.showLoading();
		HashMap<String, String> params = buildCommonParams();
		params.put("actiontype", "GetOrderInfo");
		params.put("memberId", userLoginId);
		new ResponseHandler(this).sendRequestWithType(params, UrlConfig.getUrl(LicaiApplication.instance, "licai_new_url"),
				REQUEST_SUBSCRIBE_LIST, null, this, false);
	        }
	}
	
	/**
	 * 加载用户的关注列表
	 */
	private void loadAttentionList() {
		// Unlike the subscribe path, this does no network check. The cached path only redraws, and
		// the request path is answered under REQUEST_ATTENTION_LIST.
		if (attentionLoaded) {
			updateAttentionView();
		} else {
			loadingHelper.showLoading();
			HashMap<String, String> params = buildCommonParams();
			params.put("actiontype", "GetAttention");
			params.put("memberId", userLoginId);
			new ResponseHandler(this).sendRequestWithType(params, UrlConfig.getUrl(LicaiApplication.instance, "licai_new_url"),
					REQUEST_ATTENTION_LIST, null, this, false);
		}
	}
	
	/**
	 * 重置编辑模式，默认为非编辑模式
	 */
	void resetEditMode(int currentTab) {
		// The parameter shadows the field of the same name. Picked products are unselected and
		// dropped first, then the adapter for the given tab is told to hide its remaining-state
		// view. The adapter is touched only while editing, and MENU_EDIT sets that flag only when
		// that tab's list has rows.
		if (pickedProducts != null && pickedProducts.size() > 0) {
		    for (AppAttrBean product : pickedProducts) {
		        product.isSelected = false;
		    }
			pickedProducts.clear();
		}
		if (currentTab == 1) {
		    if (editing) {
    			attentionAdapter.setShowRemaining(false);
    			attentionAdapter.notifyDataSetChanged();
		    }
		} else {
		    if (editing) {
 			subscribeAdapter.setShowRemaining(false);
		        subscribeAdapter.notifyDataSetChanged();
		    }
		}
		editBarLayout.setVisibility(View.GONE);
		editing = false;
	}
	
	/**
	 * 刷新关注列表
	 */
	private void updateAttentionView() {
	    // Besides toggling visibility, this marks the followed tab as current, so every caller
	    // also switches currentTab to 1.
	    currentTab = 1;
		if (null != attentionList && attentionList.size() > 0) {
			attentionListView.setVisibility(View.VISIBLE);
			subscribeListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
		} else {
		    attentionListView.setVisibility(View.GONE);
		    subscribeListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
            attentionEmptyView.setVisibility(View.VISIBLE);
            subscribeEmptyView.setVisibility(View.GONE);
		}
		
		attentionCountView.setText("(" + attentionList.size() + ")");
	}
	
	/**
	 * 确认删除选中的产品，没有选中的产品时退出编辑模式
	 */
	private void confirmDelete() {
	    // With nothing picked, this only leaves edit mode. Otherwise the dialog message embeds the
	    // picked count, e.g. two products gives notice text, then 2, then the second notice text.
	    // The confirm and cancel actions are separate listener objects that hold this activity and
	    // the dialog.
	    if (null == pickedProducts || pickedProducts.size() <= 0) {
	    	resetEditMode(currentTab);
	    } else {
	    	int selectedCount = pickedProducts.size();
	    	CommonDialog dialog = new CommonDialog(MyFocusActivity.this, R.layout.layout_confirm_dialog, R.style.dialog, true);
	    	dialog.setTitleText(getResources().getString(R.string.dialog_delete_title));
	    	dialog.setConfirmText(getResources().getString(R.string.dialog_delete_conform_text));
	    	dialog.setMessageText(getResources().getString(R.string.dialog_delete_product_notice) + selectedCount
	    			+ getResources().getString(R.string.dialog_delete_product_notice_2));
	    	dialog.setConfirmListener(new ConfirmDeleteClickListener(this,dialog));
	    	dialog.setCancelListener(new FocusConfirmClickListener(this,dialog));
	    	dialog.show();
	    }
	}
	
	/**
	 * 从服务器删除选中的产品
	 */
	public final void deleteProducts(List<AppAttrBean> deleteProducts) {
        // Builds a raw JSON body with the device id and token and the product ids joined by
        // commas. Ids 12 and 34 produce "12,34," and the trailing comma is cut to "12,34"; an
        // empty list leaves "". It is sent to the "request_url" endpoint, not the one used by the
        // list requests.
        if (!CommonUtils.isNetworkAvailable(LicaiApplication.instance)) {
            loadingHelper.showMessage(getString(R.string.network_erro_text_1), this, false);
        } else {
		    loadingHelper.showLoading();
			JSONObject rootObject = new JSONObject();
			String rawRequest;
			try {
				rootObject.put("biztype", "DelAttentionProduct");
				rootObject.put("deviceid", LicaiApplication.getDeviceId(LicaiApplication.instance));
				rootObject.put("devicetoken", LicaiApplication.getDeviceToken(LicaiApplication.instance));
				String productId = "";
				for (AppAttrBean bean : deleteProducts) {
				    productId += (bean.productId + ",");
				}
				if (productId != null && productId.endsWith(",")) {
				    productId = productId.substring(0, productId.length() - 1);
				}
				rootObject.put("productid", productId);
				rawRequest = rootObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				rawRequest = null;
			}
			new ResponseHandler(this).sendRawRequest(rawRequest, UrlConfig.getUrl(LicaiApplication.instance, "request_url"), 
                    REQUEST_DELETE_PRODUCT, null, this);
		}
	}
	
	/**
	 * Both lists share this listener, which is built during construction with a reference to this
	 * activity.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new MyFocusItemClickListener(this);
	
	@Override
	public void onClick(View view) {
        // Each tab click first leaves edit mode on the tab that is still current, then shows the
        // target layout and loads its data.
        switch (view.getId()) {
        case R.id.field_subscribe_tab:
        	resetEditMode(currentTab);
        	switchListVisibility(false);
            loadSubscribeList();
        	break;
        case R.id.field_attention_tab:
        	resetEditMode(currentTab);
        	switchListVisibility(true);
            loadAttentionList();
        	break;
        case R.id.field_edit_cancel:
        	resetEditMode(currentTab);
        	break;
        case R.id.field_edit_delete:
        	confirmDelete();
        	break;
        case R.id.field_title_right:
        	Intent intent = new Intent(this, SubscribeSettingActivity.class);
        	startActivity(intent);
        	break;
        }
	}
	
	private void switchListVisibility(boolean showAttention) {
        if (showAttention) {
            findViewById(R.id.field_attention_list_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.field_subscribe_list_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.field_attention_list_layout).setVisibility(View.GONE);
            findViewById(R.id.field_subscribe_list_layout).setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
	    if (editing) {
	        return;
	    }
	    List<AppAttrBean> dataList = null;
	    int position = 0;
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        if (currentTab == 1) {
            dataList = attentionList;
            position = info.position;
            attentionAdapter.setSelectedIndex(position);
        } else {
            dataList = subscribeList;
            // Subscribe rows have no header either: the position is the subscribeList index.
            position = info.position;
            subscribeAdapter.setSelectedIndex(position);
        }
        AppAttrBean product = dataList.get(position);
        pickedProducts.clear();
        pickedProducts.add(product);
        
	    menu.setHeaderTitle(product.name);
	    menu.add(0, MENU_CANCEL, 0, getResources().getString(R.string.dialog_delete_conform_text));
	    menu.add(0, MENU_DELETE, 0, getResources().getString(R.string.dialog_delete_button));
	}
	
	@Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Delete goes to confirmDelete, which opens the dialog because the context menu has just
        // put one product in pickedProducts.
        switch (menuItem.getItemId()) {
        case MENU_CANCEL:
        	resetEditMode(currentTab);
        	return true;
        case MENU_DELETE:
        	confirmDelete();
            return true;
        default:
            return super.onContextItemSelected(menuItem);
        }
    }
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    Logger.debug(tag, "pickedProducts.size = " + pickedProducts.size() + "; data = " + data);
	    if (data != null) {
	    	boolean isFocus = data.getBooleanExtra("isFocus", true);
	    	if (!isFocus) {
	    		AppAttrBean bean = (AppAttrBean)data.getSerializableExtra("productBean");
	    		pickedProducts.add(bean);
	    		if (currentTab == 1) {
		    		attentionAdapter.removeItems(pickedProducts);
		    		attentionAdapter.setSelectedIndex(-1);
		    		updateAttentionView();
	    		}
	    		pickedProducts.clear();
	    		FocusedProductCache.removeFocusedProduct(Integer.valueOf(bean.productId));
	    	}
	    }
	}
	
	@Override
    public void onResume() {
        super.onResume();
        resetEditMode(currentTab);
        
        attentionLoaded = false;
        if (findViewById(R.id.field_subscribe_list_layout).getVisibility() == View.VISIBLE) loadSubscribeList(); else loadAttentionList();
    }
	
	@Override
    public boolean onMenuOpened(int featureId, Menu menu) {
	    if (editing) {
	        return false;
	    }
	    return super.onMenuOpened(featureId, menu);
    }
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		if (currentTab == 1) {
			menu.add(0, MENU_MANAGE_ATTENTION, 1, getString(R.string.manage_subscribe_title));
			menu.add(0, MENU_EDIT, 0, getResources().getString(R.string.dialog_delete_button));
		} else if (currentTab == 2) {
			menu.add(0, MENU_SUBSCRIBE_REFRESH, 0, getString(R.string.go_my_attention));
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override  
    public boolean onOptionsItemSelected(MenuItem item) {  
        switch (item.getItemId()) {
        case MENU_EDIT:
        	pickedProducts.clear();
        	if (currentTab == 1) {
        		if (attentionList == null || attentionList.size() == 0) {
        			loadingHelper.showMessage(getString(R.string.no_data_text), this, false);
        			return true;
        		}
        		editBarLayout.setVisibility(View.VISIBLE);
            	editing = true;
                attentionAdapter.setSelectedIndex(-1);
                attentionAdapter.setShowRemaining(true);
                attentionAdapter.notifyDataSetChanged();
        	} else {
        		if (subscribeList == null || subscribeList.size() == 0) {
        			loadingHelper.showMessage(getString(R.string.no_data_text), this, false);
        			return true;
        		}
        		editBarLayout.setVisibility(View.VISIBLE);
            	editing = true;
                subscribeAdapter.setSelectedIndex(-1);
                subscribeAdapter.setShowRemaining(true);
                subscribeAdapter.notifyDataSetChanged();
        	}
            return true;
        case MENU_MANAGE_ATTENTION:
        	// Despite its constant name, this item opens the subscription list.
        	switchListVisibility(false);
            loadSubscribeList();
        	return true;
        case MENU_SUBSCRIBE_REFRESH:
        	// Returns to the attention list, from memory once it has loaded since the last resume.
        	switchListVisibility(true);
        	loadAttentionList();
        	return true;
        default:
        	break;
        }
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	public void onBackPressed() {
	    if (editing) {
	        resetEditMode(currentTab);
	    } else {
	        super.onBackPressed();
	    }
	}
}
