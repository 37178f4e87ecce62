/*
 * Shows the splash layout and starts PushService when it is not among the running services. It
 * then records a screen-size bucket in the "screen" preferences based on the display's
 * scaledDensity, and after two seconds runs SplashNavigateRunnable.
 */
package com.pingan.licai;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.pingan.licai.service.PushService;

import java.util.List;

/**
 * @description:欢迎页面
 */
public class SplashActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        // 用于PushService启动的检查
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services are returned, so PushService is looked for among
        // those alone.
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(30);// 当前活动的所有服务
        boolean isrunning = false;
        if (list.size() > 0) {
            for (ActivityManager.RunningServiceInfo info : list) {
                // 判断服务是否存在
                if (info.service.getClassName().equals("com.pingan.licai.service.PushService")) {
                    isrunning = true;
                    break;
                }
            }
        }
        if (!isrunning) {
            // 启动消息推送后台服务
            Intent startPush = new Intent(this, PushService.class);
            startService(startPush);
        }
        DisplayMetrics dm = new DisplayMetrics();// 创建一个显示屏参数的对象
        getWindowManager().getDefaultDisplay().getMetrics(dm);// 得到当前窗口的显示参数
        SharedPreferences sp = getSharedPreferences("screen", MODE_PRIVATE);
        // scaledDensity is density times the user's font scale. Up to 0.77, or 0.98 to 1.02, gives
        // 320x480; 1.48 to 1.52 gives 480x800; any other value gives 800x1280. Example: 1.5 gives
        // 480x800, while a density of 1.0 with font scale 1.3 gives 800x1280.
        if (dm.scaledDensity <= 0.77) {
            sp.edit().putString("screenSize", "320x480").commit();
        } else if (dm.scaledDensity <= 1.02 && dm.scaledDensity >= 0.98) {
            sp.edit().putString("screenSize", "320x480").commit();
        } else if (dm.scaledDensity <= 1.52 && dm.scaledDensity >= 1.48) {
            sp.edit().putString("screenSize", "480x800").commit();
        } else {
            sp.edit().putString("screenSize", "800x1280").commit();
        }
        // new Handler() binds to this thread's looper, so the runnable runs on the main thread
        // after 2000 ms.
        new Handler().postDelayed(new SplashNavigateRunnable(this), 2000); // 等待2秒跳转页面
    }
}
