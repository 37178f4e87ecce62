/*
 * Builds the dialog from a caller-supplied layout, then resolves each child view by id name
 * through ResourceUtils against the app's package, so layouts must use these names. The twoButtons
 * flag, fixed at construction, decides whether the two-button row or the single confirm button is
 * visible, and the confirm setters follow the same choice. Each text setter also makes its view
 * visible.
 */
package com.pingan.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pingan.common.tools.ResourceUtils;

/**
 * 通用对话框：标题、内容、提示行，以及一个按钮（confirmBtn）或两个按钮（确定在左 leftBtn，取消在右 rightBtn）。
 */
public class CommonDialog extends Dialog {

	private final boolean twoButtons;
	private final TextView titleTv, messageTv, promptTv, hintTv, confirmBtn, leftBtn, rightBtn;

	public CommonDialog(Context context, int layoutResId, int styleResId, boolean twoButtons) {
		super(context, styleResId);
		this.twoButtons = twoButtons;
		setContentView(layoutResId);
		titleTv = find("titleTv");
		messageTv = find("messageTv");
		promptTv = find("promptTv");
		hintTv = find("hintTv");
		confirmBtn = find("confirmBtn");
		leftBtn = find("leftBtn");
		rightBtn = find("rightBtn");
		// Looked up directly rather than through find because it is a container, not a TextView;
		// if the layout lacks it, the visibility step is skipped.
		View twoButtonLayout = findViewById(ResourceUtils.getResourceId(context.getPackageName(), "R.id.twoBottonLv"));
		if (twoButtonLayout != null) {
			twoButtonLayout.setVisibility(twoButtons ? View.VISIBLE : View.GONE);
		}
		if (confirmBtn != null) {
			confirmBtn.setVisibility(twoButtons ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Resolves the name at call time and casts to TextView, so a view with this id that is not a
	 * TextView throws ClassCastException.
	 */
	private TextView find(String id) {
		return (TextView) findViewById(ResourceUtils.getResourceId(getContext().getPackageName(), "R.id." + id));
	}

	/**
	 * Two-button mode puts confirm on the left button; cancel setters always use rightBtn.
	 */
	private TextView confirmButton() {
		return twoButtons ? leftBtn : confirmBtn;
	}

	/**
	 * Any row the layout hides appears once text is set; there is no setter that hides it again.
	 */
	private static void showText(TextView view, String text) {
		view.setText(text);
		view.setVisibility(View.VISIBLE);
	}

	public void setTitleText(String text) {
		showText(titleTv, text);
	}

	public void setMessageText(String text) {
		showText(messageTv, text);
	}

	public void setPromptText(String text) {
		showText(promptTv, text);
	}

	public void setHintText(String text) {
		showText(hintTv, text);
	}

	public void setConfirmText(String text) {
		confirmButton().setText(text);
	}

	public void setCancelText(String text) {
		rightBtn.setText(text);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		confirmButton().setOnClickListener(listener);
	}

	public void setCancelListener(View.OnClickListener listener) {
		rightBtn.setOnClickListener(listener);
	}

	public void setTitleClickListener(View.OnClickListener listener) {
		titleTv.setOnClickListener(listener);
	}

	public void setHintClickListener(View.OnClickListener listener) {
		hintTv.setOnClickListener(listener);
	}
}
