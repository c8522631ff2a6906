// Stand-in for the cocos2d-x engine's activity: no engine, no GL thread. The content is a FrameLayout holding the
// view that onCreateView() gives, and the game's store persist.data is created with its tables where it is missing.
package org.cocos2dx.lib;

import java.io.File;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		frame.addView(onCreateView());
		setContentView(frame);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SQLiteDatabase db = openOrCreateDatabase(getFilesDir().getAbsolutePath() + File.separator + "persist.data", MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY, value TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS my_animal (animal_id INTEGER PRIMARY KEY, count INTEGER)");
		db.close();
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
