/*
 * Supplies the grid of selectable alpacas shown while the widget is configured. The constructor
 * asks getUnlockedIds for a comma-separated id list read from the game's SQLite store, parses it
 * into mList, and sizes each cell from the screen width. getView then turns each id into a square
 * image through getDrawableResId. Each grid item is the boxed id itself, which is what the
 * configuration activity saves on a tap.
 */
package com.taldelio.fuwapacainwonderland;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WidgetConfigGridViewAdapter extends BaseAdapter {

	/**
	 * Alpaca ids in display order; the cell at position i shows mList.get(i).
	 */
	private List<Integer> mList = new ArrayList<>();
	private int mWidth = 100;
	private Context mContext;
	
	public WidgetConfigGridViewAdapter(Context c) {
		mContext = c;
		String ids = getUnlockedIds();
		Log.d("Nowis","WidgetConfigGridViewAdapter getUnlockIds "+ ids);
		mList.clear();
		if(ids != null){
			// Empty pieces are skipped, so a stray or trailing comma adds nothing; for example
			// "101,102,,5" yields 101, 102 and 5.
			String[] alpaca_ids = ids.split(",");
			if(alpaca_ids != null){
				for(String alpaca_id : alpaca_ids){
					
					if(alpaca_id != null && alpaca_id.trim().length() > 0){
						mList.add(Integer.parseInt(alpaca_id.trim()));
					}
				}
			}
		}
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();  // deprecated
		// Four cells fit across the screen: a 1080-pixel-wide display gives 270-pixel squares.
		mWidth = width / 4;
	}
	
	
	/**
	 * Builds the list as text: it always starts with 101, adds 102 to 104 from the click-item
	 * config value, then adds every animal owned at least once.
	 */
	private String getUnlockedIds() {
		String ret = "101";
		
		String dataFolder = mContext.getFilesDir().getAbsolutePath();
        String sqliteDBPathFile = dataFolder + File.separator + "persist.data";
        // Before the game's first run there is no store, and only the default alpaca is unlocked.
        if(!new File(sqliteDBPathFile).exists()){
        	return ret;
        }
        SQLiteDatabase mydatabase = mContext.openOrCreateDatabase(sqliteDBPathFile, Context.MODE_PRIVATE, null);
        // Columns are read by position, so the key must be the first column and its value the
        // second.
        Cursor c = mydatabase.rawQuery("SELECT * FROM config", null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
        	String key = c.getString(0);
        	int value = c.getInt(1);
        	
        	Log.d("Nowis","getUnlockedIds key="+key+" value="+ value);
        	
        	if(key.compareTo("game-using-click_item") == 0){
        		// The thresholds are cumulative: a value of 3 appends ",102,103", so with no owned
        		// animals the result is "101,102,103".
        		if(value >= 2 ){
        			ret += ",102";
        		}
        		if(value >= 3 ){
        			ret += ",103";
        		}
        		if(value >= 4 ){
        			ret += ",104";
        		}
        	}
        	c.moveToNext();
        }
        c.close();
        
        
        c = mydatabase.rawQuery("SELECT * FROM my_animal", null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
        	int animal_id = c.getInt(0);
        	int count = c.getInt(1);
        	Log.d("Nowis","getUnlockedIds animal_id="+animal_id+" count="+ count);
        	// Only animals with a positive count are offered; for example rows (5, 2) and (7, 0)
        	// append just ",5".
        	if(count > 0) {
        		ret += ","+ animal_id;
        	}
        	c.moveToNext();
        }
        c.close();
        mydatabase.close();
		return ret;
	}


	public int getCount() {
		return mList.size();
	}

	/**
	 * Returns the Integer id rather than the position; the configuration activity casts it back.
	 */
	public Object getItem(int i) {
		return mList.get(i);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * This class contains all the display widgets that need to be cached
	 * even whilst not visible, eg: they are scrolled outside the view.
	 */
	private class GridHolder {
		ImageView alpacaImage;
	}

	/**
	 * As the user scrolls the GridView, this method is called to generate new Views for objects
	 * coming into view.
	 * <p />
	 * Note the use of the ViewHolder pattern here for improved performance.
	 */
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			convertView = new ImageView(mContext);
			
			holder = new GridHolder();
			holder.alpacaImage = (ImageView) convertView;
			// Each cell is an ImageView set up once and then recycled, with its holder kept in the
			// tag so reused views skip this setup.
			holder.alpacaImage.setPadding(5, 5, 5, 5);
			holder.alpacaImage.setLayoutParams(new AbsListView.LayoutParams(mWidth, mWidth));		
			holder.alpacaImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

			
			// Store the holder with the view.
			convertView.setTag(holder);
		}
		else {
			holder = (GridHolder) convertView.getTag();
		}

		// The position comes from the grid and stays below getCount, so the lookup is in range.
		int alpaca_id = mList.get(position);
		
		int drawableId = getDrawableResId(alpaca_id);
		// Set the image by fetching it into the holder.alpacaImage.
		holder.alpacaImage.setImageResource(drawableId);
		return convertView;
	}
	/**
	 * Ids 1 to 22 and 102 to 104 have their own images; any other id, including 101, falls back to
	 * the default drawable.
	 */
	private int getDrawableResId(int alpaca_id) {
		int drawableId = R.drawable.fuwapaca_01_02;
		switch(alpaca_id){
		case 1:	drawableId = R.drawable.main_fuwapacafd_01; break;
		case 2:	drawableId = R.drawable.main_fuwapacafd_02; break;
		case 3:	drawableId = R.drawable.main_fuwapacafd_03; break;
		case 4:	drawableId = R.drawable.main_fuwapacafd_04; break;
		case 5:	drawableId = R.drawable.main_fuwapacafd_05; break;
		case 6:	drawableId = R.drawable.main_fuwapacafd_06; break;
		case 7:	drawableId = R.drawable.main_fuwapacafd_07; break;
		case 8:	drawableId = R.drawable.main_fuwapacafd_08; break;
		case 9:	drawableId = R.drawable.main_fuwapacafd_09; break;
		case 10: drawableId = R.drawable.main_fuwapacafd_10; break;
		case 11: drawableId = R.drawable.main_fuwapacafd_11; break;
		case 12: drawableId = R.drawable.main_fuwapacafd_12; break;
		case 13: drawableId = R.drawable.main_fuwapacafd_13; break;
		case 14: drawableId = R.drawable.main_fuwapacafd_14; break;
		case 15: drawableId = R.drawable.main_fuwapacafd_15; break;
		case 16: drawableId = R.drawable.main_fuwapacafd_16; break;
		case 17: drawableId = R.drawable.main_fuwapacafd_17; break;
		case 18: drawableId = R.drawable.main_fuwapacafd_18; break;
		case 19: drawableId = R.drawable.main_fuwapacafd_19; break;
		case 20: drawableId = R.drawable.main_fuwapacafd_20; break;
		case 21: drawableId = R.drawable.main_fuwapacafd_21; break;
		case 22: drawableId = R.drawable.main_fuwapacafd_22; break;
		case 102: drawableId = R.drawable.fuwapaca_02_02; break;
		case 103: drawableId = R.drawable.fuwapaca_03_02; break;
		case 104: drawableId = R.drawable.fuwapaca_04_02; break;
		
		}
		return drawableId;
	}

}
