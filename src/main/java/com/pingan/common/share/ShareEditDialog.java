/*
 * Builds a full-width, centered dialog from layout and style resource ids supplied by ShareHelper,
 * and exposes its message field and two buttons so the caller can fill the text, label the buttons
 * and attach the send and dismiss listeners. The three views are looked up through ResourceUtils
 * by the names messageEV, leftBtn and rightBtn. If the layout lacks one of them, the field stays
 * null and the matching getter or setter then throws a NullPointerException.
 */
package com.pingan.common.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.pingan.common.tools.ResourceUtils;

/**
 * <p>
 * 微信分享消息编辑 Dialog
 */
final class ShareEditDialog extends Dialog {
	final ShareHelper shareHelper;
	private EditText messageEdit;
	private Button leftButton;
	private Button rightButton;

	public ShareEditDialog(ShareHelper shareHelper, Context context, int layout,
			int style) {
		super(context, style);
		this.shareHelper = shareHelper;
		// setContentView must run before the lookups below, because findViewById searches only the
		// content that has been inflated.
		setContentView(layout);

		messageEdit = (EditText) findViewById(ResourceUtils.getResourceId(
				context.getPackageName(), "R.id.messageEV"));
		leftButton = (Button) findViewById(ResourceUtils.getResourceId(
				context.getPackageName(), "R.id.leftBtn"));
		rightButton = (Button) findViewById(ResourceUtils.getResourceId(
				context.getPackageName(), "R.id.rightBtn"));

		// The window attributes make the dialog span the screen width, size its height to the
		// content and sit centered.
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
	}

	/**
	 * Reads the text at the moment of the call. WeChatSendClickListener calls this on click, so
	 * any edits the user made after setMessageText are what get sent.
	 */
	public final String getMessageText() {
		return messageEdit.getText().toString();
	}

	public final void setLeftClickListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}

	public final void setLeftText(String text) {
		leftButton.setText(text);
	}

	public final void setRightClickListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	public final void setRightText(String text) {
		rightButton.setText(text);
	}

	public final void setMessageText(String text) {
		messageEdit.setText(text);
	}
}
