/*
 * Groups a flat item list into rows for a ListView, so each adapter position is one row. A row is
 * a horizontal LinearLayout of equally weighted FrameLayout cells. Subclasses supply bindView,
 * which creates or refills the view for one item. The column count is shared state that getCount
 * and getView read. setColumnWidth recomputes it from the screen width in dp.
 */
package com.velvitia.base.cache;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/*
 * An abstract list adapter implementation.  This may be used when you want to
 * display items in a single list or by row and column.
 */
public abstract class BucketListAdapter extends ArrayAdapter {
	private static final String TAG = "BucketListAdapter";
	protected Activity activity = null;
	private final boolean fixed = false;  // if this is set to true, columns can not be changed
	protected Integer columns = null;
	public BucketListAdapter(Activity activity, List objects, Integer columns) {
		super(activity, 0, objects);
		this.activity = activity;
		this.columns = columns;
	}
	
	public BucketListAdapter(Activity activity, List objects) {
		this(activity, objects, 1);
	}
	
    public void setColumnWidth(float width) {
    	if (fixed) {
    		return;
    	}
    	// Example: on a screen 360 dp wide, a width of 100 gives (int)3.6 = 3 columns, and a width
    	// of 400 gives 1. The width must be above zero.
    	float screenWidthDp = getScreenWidthDp();
    	if (width >= screenWidthDp) {
    		columns = 1;
    	} else {
    		columns = (int)(screenWidthDp / width);
    	}
    }
    
    public int getColumns() {
    	return columns;
    }
    
	@Override
	public int getCount() {
		// This is the number of rows, rounded up. For example, 7 items in 3 columns give (7 + 3 -
		// 1) / 3 = 3 rows, and the last row holds one item.
		return (super.getCount() + columns - 1) / columns;
	} 
   
    /**
     * This takes a flat item index, not a row position. getView calls it with the item index i.
     */
    @Override
    public Object getItem(int position){
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

  
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		LinearLayout rowLayout = null;
		// A recycled row keeps the cells it was built with, so its child count may differ from the
		// current columns.
		if (view != null) {
			rowLayout = (LinearLayout) view;
		} else {
			rowLayout = new LinearLayout(activity);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			rowLayout.setLayoutParams(params);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		
		// This is the first flat item in the row. With 3 columns, row 2 covers items 6, 7 and 8.
		int index = position * columns;
		for (int i = index; i < index + columns; i++) {
			int j = i - index;
			// This branch reuses the existing cell at column j. Cells past the row's current child
			// count are created in the else branch.
			if (j < rowLayout.getChildCount()) {
				FrameLayout cell = (FrameLayout)rowLayout.getChildAt(j);
				// With 7 items, row 2 binds item 6 and hides the views in the cells for 7 and 8.
				// It keeps those cells so the row's widths stay even.
				if (i < super.getCount()) {
					View v = cell.getChildAt(0);
					if (v == null) {
						// The cell is empty, so bindView gets null and must return a new view to
						// add.
						cell.addView(bindView(i, getItem(i), null));
					} else {
						bindView(i, getItem(i), v);
					}
					// Only a view that already existed is unhidden here. It may have been hidden
					// when this row was last used as a short final row.
					if (v != null) {
						v.setVisibility(View.VISIBLE);
					}
				} else {
					View v = cell.getChildAt(0);
					if (v != null) {
						v.setVisibility(View.GONE);
					}
				}
			} else {
				FrameLayout cell = new FrameLayout(activity);
				// Zero width with weight 1 splits the row equally among the cells, including empty
				// trailing ones.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 
						LinearLayout.LayoutParams.FILL_PARENT, 1); 
				cell.setLayoutParams(params);
					
				if (i < super.getCount()) {
					cell.addView(bindView(i, getItem(i), null));
				}
				rowLayout.addView(cell);
			}
		}
		return rowLayout;
	}


	protected float getScreenWidthDp() {
		WindowManager wm = activity.getWindowManager();
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Dividing pixels by density gives the width in dp. For example, 1080 px at density 3.0 is
		// 360 dp.
		return metrics.widthPixels / metrics.density;
	}
	
   
    protected abstract View bindView(int position, Object item, View view);
}
