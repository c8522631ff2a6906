/*
 * Drives WidgetAppProvider, WidgetConfigActivity and the two alarm receivers as the system would.
 * Widgets are placed and read through ShadowAppWidgetManager, broadcasts are sent straight to the
 * provider, and scheduled alarms are found by receiver class and fired by hand. Before each test
 * the provider's static frame counters are reset, and the game's preferences file and persist.data
 * database, with its config and my_animal tables, are opened so a test can seed them. Pictures are
 * checked by the drawable resource each ImageView was built from, and sounds by the data sources
 * handed to ShadowMediaPlayer.
 */
package com.taldelio.fuwapacainwonderland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Widget jobs W1..W6: AppWidgetManager's and AlarmManager's shadows act as home screen and alarm service. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	/**
	 * Index i holds the drawable for digit i, so indexOf turns a digit image back into its digit;
	 * an image not in the list gives -1.
	 */
	private static final List<Integer> DIGITS = Arrays.asList(R.drawable.n0, R.drawable.n1, R.drawable.n2, R.drawable.n3,
			R.drawable.n4, R.drawable.n5, R.drawable.n6, R.drawable.n7, R.drawable.n8, R.drawable.n9);
	/**
	 * Each data source given to a MediaPlayer, in order, recorded by the provider installed in
	 * setUp.
	 */
	private final List<DataSource> played = new ArrayList<>();
	private Application app;
	private ShadowAppWidgetManager widgets;
	private ShadowAlarmManager alarms;
	private SharedPreferences prefs;
	private SQLiteDatabase db;

	@Before
	public void setUp() {
		// A fresh process (the provider's shared frame counters at 0) and the game's store with its tables.
		ReflectionHelpers.setStaticField(WidgetAppProvider.class, "frame_index", 0);
		ReflectionHelpers.setStaticField(WidgetAppProvider.class, "animation_state", 0);
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		// As on a device, a full update replaces the widget's views.
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		prefs = app.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		// The test's inserts assume this database path and these two table shapes; IF NOT EXISTS
		// lets setUp run when the tables are already there.
		db = app.openOrCreateDatabase(app.getFilesDir() + File.separator + "persist.data", 0, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY, value TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS my_animal (animal_id INTEGER PRIMARY KEY, count INTEGER)");
		// Answering every source with a 100 ms MediaInfo and no preparation delay lets the sound
		// prepare; the lambda also records the source for the sound check.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
	}

	/**
	 * Adds one widget with the provider's layout. By the time this returns, the widget is drawn
	 * and "widget_used" is set, as the update test relies on.
	 */
	private int place() {
		return widgets.createWidget(WidgetAppProvider.class, R.layout.widget_layout);
	}

	private void broadcast(Intent intent) {
		// The explicit component delivers the intent to the provider whatever its action.
		app.sendBroadcast(intent.setComponent(new ComponentName(app, WidgetAppProvider.class)));
		AppTest.idle();
	}

	/**
	 * Finds the first scheduled alarm whose PendingIntent targets the given receiver class, read
	 * from the saved intent's component. It gives null when there is none, which the tests use to
	 * tell that an alarm was cancelled.
	 */
	private ScheduledAlarm alarm(Class<?> receiver) {
		for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
			if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) return a;
		}
		return null;
	}

	/**
	 * The resource id of the ImageView's current drawable; the view must be an ImageView holding a
	 * drawable.
	 */
	private static int image(View widget, int id) {
		return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Local time as HHMM, e.g. 09:05 gives "0905", matching the four digits the widget draws.
	 */
	private static String clock() {
		Calendar c = Calendar.getInstance();
		return String.format("%02d%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
	}

	/** The digits show the time taken before the draw, or the time now if the minute turned meanwhile. */
	private static void assertClock(String before, View widget) {
		String shown = "";
		// Reads the four digit images back through DIGITS, e.g. n0, n9, n0, n5 give "0905".
		for (int id : new int[] {R.id.h10, R.id.h1, R.id.m10, R.id.m1}) shown += DIGITS.indexOf(image(widget, id));
		assertTrue(shown, shown.equals(before) || shown.equals(clock()));
	}

	@Test
	public void configListsUnlockedAlpacasAndPickDrawsWidget() {
		// With these rows the grid must list 101, 102, 103 and animal 5; animal 7, whose count is
		// 0, must be left out.
		db.execSQL("INSERT INTO config VALUES ('game-using-click_item', '3')");
		db.execSQL("INSERT INTO my_animal VALUES (5, 2), (7, 0)");
		int id = place();
		WidgetConfigActivity config = Robolectric.buildActivity(WidgetConfigActivity.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
		GridView grid = (GridView) config.findViewById(R.id.gridView);
		List<Object> shown = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) shown.add(grid.getItemAtPosition(i));
		assertEquals(Arrays.asList(101, 102, 103, 5), shown);

		String before = clock();
		// Position 3 is animal 5, the last item listed above.
		grid.performItemClick(null, 3, 3);
		assertEquals(5, prefs.getInt("widget_selected_alapca" + id, 0));
		assertEquals(R.drawable.main_fuwapacafd_05, image(widgets.getViewFor(id), R.id.body));
		assertClock(before, widgets.getViewFor(id));
		assertTrue(config.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}

	@Test
	public void beforeTheGameFirstRanOnlyTheDefaultAlpacaAndNoFullSign() throws Exception {
		// Closing and deleting persist.data stands for a game that has never run.
		db.close();
		assertTrue(new File(db.getPath()).delete());
		int id = place();
		WidgetConfigActivity config = Robolectric.buildActivity(WidgetConfigActivity.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
		assertEquals(101, ((GridView) config.findViewById(R.id.gridView)).getItemAtPosition(0));
		assertEquals(1, ((GridView) config.findViewById(R.id.gridView)).getCount());
		// place() has already scheduled the minute alarm, so it can be fired straight away.
		alarm(WidgetTimetickAlarmReceiver.class).operation.send();
		AppTest.idle();
		assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.full).getVisibility());
	}

	@Test
	public void configWithoutIdOrLeftWithBackIsCancelled() {
		Activity noId = Robolectric.buildActivity(WidgetConfigActivity.class).setup().get();
		Activity back = Robolectric.buildActivity(WidgetConfigActivity.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, place())).setup().get();
		back.onBackPressed();
		for (Activity a : new Activity[] {noId, back}) {
			assertTrue(a.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		}
	}

	@Test
	public void updateDrawsClockAlpacaTapsAndMinuteAlarm() {
		String before = clock();
		// widget_used is false before the first placement and true after it, so placing a widget
		// is what sets it.
		assertFalse(prefs.getBoolean("widget_used", false));
		int id = place();
		assertTrue(prefs.getBoolean("widget_used", false));
		// Storing alpaca 7 after placement and then sending ACTION_APPWIDGET_UPDATE checks that a
		// full update redraws from the stored choice.
		prefs.edit().putInt("widget_selected_alapca" + id, 7).commit();
		broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));

		View widget = widgets.getViewFor(id);
		assertClock(before, widget);
		assertEquals(R.drawable.main_fuwapacafd_07, image(widget, R.id.body));
		assertTrue(widget.findViewById(R.id.bubble).hasOnClickListeners() && widget.findViewById(R.id.body).hasOnClickListeners());
		ScheduledAlarm tick = alarm(WidgetTimetickAlarmReceiver.class);
		assertEquals(60000, tick.interval);
		// The minute alarm repeats every 60000 ms, and its first trigger falls on a whole minute
		// of epoch time, e.g. 12:34:00.000, so the digits change with the clock.
		assertEquals(0, tick.triggerAtTime % 60000);
	}

	@Test
	public void minuteTickRedrawsDigitsAndFullSign() throws Exception {
		int id = place();
		long now = System.currentTimeMillis() / 1000;
		// Four cases for game-bg-eat-full-time, in seconds: no row, an hour ahead, a minute past,
		// and a non-number. Only the past time must show the full sign. INSERT OR REPLACE keeps a
		// single row, so each case sees one value.
		String[] fullTimes = {null, String.valueOf(now + 3600), String.valueOf(now - 60), "no"};
		int[] visibility = {View.GONE, View.GONE, View.VISIBLE, View.GONE};
		for (int i = 0; i < fullTimes.length; i++) {
			if (fullTimes[i] != null) db.execSQL("INSERT OR REPLACE INTO config VALUES ('game-bg-eat-full-time', ?)", new Object[] {fullTimes[i]});
			((ImageView) widgets.getViewFor(id).findViewById(R.id.m1)).setImageDrawable(null);
			String before = clock();
			alarm(WidgetTimetickAlarmReceiver.class).operation.send();
			AppTest.idle();
			assertClock(before, widgets.getViewFor(id));
			assertEquals(fullTimes[i], visibility[i], widgets.getViewFor(id).findViewById(R.id.full).getVisibility());
		}
	}

	@Test
	public void bubbleTapOpensGame() {
		widgets.getViewFor(place()).findViewById(R.id.bubble).performClick();
		AppTest.idle();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** Taps the body and fires the animation alarm until it is cancelled; gives the frames drawn. */
	private List<Integer> tapBody(int id) throws Exception {
		// The tap must set the animation alarm at 250 ms. Each firing below draws one frame, and
		// the loop stops when the code cancels the alarm or after 20 firings.
		widgets.getViewFor(id).findViewById(R.id.body).performClick();
		AppTest.idle();
		assertEquals(250, alarm(WidgetAnimationAlarmReceiver.class).interval);
		List<Integer> frames = new ArrayList<>();
		for (int i = 0; i < 20 && alarm(WidgetAnimationAlarmReceiver.class) != null; i++) {
			alarm(WidgetAnimationAlarmReceiver.class).operation.send();
			AppTest.idle();
			// A frame counts only if the alarm is still set after it is drawn, so the firing that
			// ends the animation adds nothing.
			if (alarm(WidgetAnimationAlarmReceiver.class) != null) frames.add(image(widgets.getViewFor(id), R.id.body));
		}
		assertNull(alarm(WidgetAnimationAlarmReceiver.class));
		return frames;
	}

	@Test
	public void bodyTapPlaysSoundAndAnimatesUntilLastFrame() throws Exception {
		int id = place();
		// Alpaca 102 draws the fuwapaca_02 frames.
		prefs.edit().putInt("widget_selected_alapca" + id, 102).commit();
		List<Integer> first = tapBody(id);
		// One tap plays se15 once, addressed as an android.resource URI within the package.
		assertEquals(Arrays.asList(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.se15)), played);
		assertEquals(12, first.size());
		assertEquals(R.drawable.fuwapaca_02_05, (int) first.get(0));
		assertEquals(R.drawable.fuwapaca_02_02, (int) first.get(11));
		List<Integer> next = tapBody(id);
		assertEquals(2, played.size());
		// The second tap gives 8 frames starting 12, 11, against 12 frames from 05 to 02 the first
		// time. The provider therefore carries animation state from tap to tap, which is why setUp
		// resets the counters.
		assertEquals(Arrays.asList(R.drawable.fuwapaca_02_12, R.drawable.fuwapaca_02_11), next.subList(0, 2));
		assertEquals(8, next.size());
	}

	@Test
	public void removingDropsChoiceAndLastStopsMinuteAlarm() {
		// Two widgets share the minute alarm. Deleting the first must drop only its stored choice
		// and keep the alarm; the alarm goes only after the second is deleted and
		// ACTION_APPWIDGET_DISABLED is sent.
		int[] ids = widgets.createWidgets(WidgetAppProvider.class, R.layout.widget_layout, 2);
		for (int id : ids) prefs.edit().putInt("widget_selected_alapca" + id, 103).commit();
		broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]));
		assertFalse(prefs.contains("widget_selected_alapca" + ids[0]));
		assertTrue(prefs.contains("widget_selected_alapca" + ids[1]));
		assertTrue(alarm(WidgetTimetickAlarmReceiver.class) != null);

		broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[1]));
		broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertFalse(prefs.contains("widget_selected_alapca" + ids[1]));
		assertNull(alarm(WidgetTimetickAlarmReceiver.class));
	}
}
