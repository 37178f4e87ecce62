/*
 * Closes the dialog, then places a call to the activity's bankPhone with an ACTION_CALL intent.
 */
package com.pingan.licai;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pingan.common.view.CommonDialog;

/**
 * 拨打客服监听器
 */
final class CallPhoneClickListener implements View.OnClickListener {
    private final CommonDialog dialog;
    
    final ProductDetailActivity activity;

    CallPhoneClickListener(ProductDetailActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // bankPhone is read at click time, not when the listener is built; ACTION_CALL places the
        // call directly instead of opening the dialer.
        Uri uri = Uri.parse("tel:" + activity.bankPhone);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        activity.startActivity(intent);
    }
}
