package com.taldelio.fuwapacainwonderland;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Test helper: starts MainActivity as the host does and reads what the native-library stand-in printed. */
public final class AppTest {
	private static ByteArrayOutputStream captured;

	private AppTest() {
	}

	/** Creates, starts and resumes MainActivity, runs what it posted, and starts capturing the native lines. */
	public static ActivityController<MainActivity> launch() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		captured = new ByteArrayOutputStream();
		final PrintStream original = System.out;
		System.setOut(new PrintStream(captured, true) {
			@Override
			public void println(String line) {
				super.println(line);
				original.println(line);
			}
		});
		return controller;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Everything printed since launch(), after running what is posted to the main thread. */
	public static String nativeOutput() {
		idle();
		return captured.toString();
	}

	/** Fails unless the game was told this line. */
	public static void assertTold(String line) {
		String out = nativeOutput();
		assertTrue(line + " not in:\n" + out, out.contains(line + "\n"));
	}

	/** The analytics hits that the Analytics stand-in logged, a line each. */
	public static String analyticsHits() {
		String hits = "";
		for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("EasyTracker")) {
			hits += hit.msg + "\n";
		}
		return hits;
	}
}
