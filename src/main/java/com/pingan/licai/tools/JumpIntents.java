/*
 * Wraps an Intent meant for one activity inside an Intent that starts another activity. The source
 * class, the wrapped Intent and two true flags travel as extras for the receiving activity to
 * read.
 */
package com.pingan.licai.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class JumpIntents {
	private static Map<String,String> pendingExtras = new HashMap<String, String>();
	
	public static Intent buildJumpIntent(Context context,
			Class<? extends Activity> sourceCls, Class<? extends Activity> targetCls,
			Intent targetIntent) {
		Intent jumpIntent = new Intent();
		jumpIntent.putExtra("sourceActivity", sourceCls);
		jumpIntent.putExtra("targetIntent", targetIntent);
		jumpIntent.putExtra("removeTemporary", true);
		jumpIntent.putExtra("jump", true);
		jumpIntent.setClass(context.getApplicationContext(), targetCls);
		return jumpIntent;
	}
}
