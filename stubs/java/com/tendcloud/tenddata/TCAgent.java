/*
 * Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent): the real SDK is
 * not served by any registry. Only the members the app calls; nothing is reported anywhere.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public final class TCAgent {

	public static void init(Context context) { }

	public static void onResume(Activity activity) { }

	public static void onPause(Activity activity) { }

	public static void onEvent(Context context, String eventId, String label, Map<?, ?> params) { }
}
