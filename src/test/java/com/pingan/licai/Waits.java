package com.pingan.licai;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/** Test helpers: the local server, and waiting for answers from it on the main looper. */
public final class Waits {

	/** Starts the local server once and puts its state back to the data file's. */
	public static LocalServer server() throws Exception {
		LocalServer server = LocalServer.start();
		server.reset();
		return server;
	}

	/** Runs the main looper until the condition holds (at most 5 s). */
	public static void until(BooleanSupplier condition) {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new AssertionError("condition not reached");
	}
}
