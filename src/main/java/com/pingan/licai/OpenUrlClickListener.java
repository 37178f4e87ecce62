/*
 * Closes the MoreActivity dialog and opens the activity's downloadUrl with an ACTION_VIEW intent.
 */
package com.pingan.licai;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pingan.common.view.CommonDialog;

final class OpenUrlClickListener implements View.OnClickListener {
    final MoreActivity activity;
    private final CommonDialog dialog;

    OpenUrlClickListener(MoreActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (activity.downloadUrl.contains("http://")) {
            intent.setData(Uri.parse(activity.downloadUrl));
            activity.startActivity(intent);
        }
    }
}
