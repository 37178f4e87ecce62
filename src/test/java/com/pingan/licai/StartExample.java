/*
 * Runs the app start from end to end as a printed walkthrough, without assertions. It finds the
 * launcher activity through the package manager, lets the splash's two-second delay pass, and
 * builds the list from the intent the splash started. Once rows appear, it prints the title and
 * each product, then draws the window into a PNG, which NATIVE graphics mode makes real pixels. A
 * missing intent ends in a NullPointerException.
 */
package com.pingan.licai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.licai.bean.AppAttrBean;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (README): starts the local server, launches the manifest's launcher activity
 * as Android does, lets the splash pass, prints the product list and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		// Starts the server here directly, since this class has no setUp.
		LocalServer.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		// Two seconds covers the splash delay checked in ProductListTest.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println(launcher.getSimpleName() + " opened " + next.getComponent().getShortClassName());

		ProductActivity list = Robolectric.buildActivity(ProductActivity.class, next).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.activity_product_pull_refresh_view);
		// Polls up to 100 × 50 ms, or 5 s of real time, since the load answers from another
		// thread. Each idle delivers what it posted. If rows never appear, it goes on and prints
		// an empty list.
		for (int i = 0; i < 100 && rows.getAdapter().getCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("== " + ((TextView) list.findViewById(R.id.title_header_contents)).getText());
		for (AppAttrBean p : list.filteredProducts) {
			System.out.println(p.name + "  " + p.bankName + "  " + p.rate + "%  " + p.interval + "天  " + p.amount + "元起");
		}

		View screen = list.getWindow().getDecorView();
		// Sized to the decor view's laid-out size; a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A relative path, resolved against the working directory; the target directory must
		// already exist.
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}
}
