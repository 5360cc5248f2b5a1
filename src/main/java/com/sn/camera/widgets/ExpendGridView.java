/*
 * Grid view that, when measured, asks for the height of all its rows, so every item is laid out at
 * once rather than scrolled inside the grid.
 */
package com.sn.camera.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpendGridView extends GridView {

	public ExpendGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
		// A measure spec keeps its mode in the top two bits, so the largest size is shifted right
		// by 2; with AT_MOST, GridView adds up the heights of all rows.
		int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
		super.onMeasure(widthMeasureSpec, measureSpec);  
	}  

}
