/*
 * Launches MainActivity through AppTest.launch and prints its view tree, then any dialog still
 * showing, with its title, message and both button labels. It then places one widget on the shadow
 * home screen and opens WidgetConfigActivity for that id. It prints how many alpacas the grid
 * offers, clicks the first, and prints the widget's views. Nothing is asserted, so the output is
 * for a person to read.
 */
package com.taldelio.fuwapacainwonderland;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Starts the app under Robolectric as its host would: launches MainActivity, places one widget, prints what shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		MainActivity activity = AppTest.launch().get();
		System.out.println("MainActivity: " + describe(activity.findViewById(android.R.id.content)));
		// getLatestDialog gives null when no dialog was made, and the last one may already be
		// dismissed, so both are checked before its buttons are read.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage() + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
					+ "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
		}

		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		int id = widgets.createWidget(WidgetAppProvider.class, R.layout.widget_layout);
		WidgetConfigActivity config = Robolectric.buildActivity(WidgetConfigActivity.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
		GridView grid = (GridView) config.findViewById(R.id.gridView);
		System.out.println("widget config: " + grid.getCount() + " alpacas");
		// A click on position 0 with no view stands for the user picking the first alpaca.
		grid.performItemClick(null, 0, 0);
		System.out.println("widget " + id + " placed: " + describe(widgets.getViewFor(id)));
	}

	/**
	 * Names a view by its resource entry name, or by its class name when it has no id. It adds "
	 * (hidden)" unless the view is VISIBLE, adds a TextView's text in quotes or an ImageView's
	 * drawable resource name, then describes the children recursively in brackets. For example, an
	 * unnamed LinearLayout holding a visible TextView with id clock and text 12 gives LinearLayout
	 * [clock "12"].
	 */
	private static String describe(View view) {
		String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			text = " " + view.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
		}
		String out = name + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + text;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) out += (i == 0 ? " [" : ", ") + describe(group.getChildAt(i));
			if (group.getChildCount() > 0) out += "]";
		}
		return out;
	}
}
