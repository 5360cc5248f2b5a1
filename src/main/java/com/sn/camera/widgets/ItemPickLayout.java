/*
 * Selectable row that inflates its own layout, shows a label taken from the text attribute next to
 * a check icon, and reports taps on its pick button to a PickClickListener, passing itself as the
 * view. The constructor reads the label, and onFinishInflate then finds the child views and fills
 * the title. The setters have views to change only after that step.
 */
package com.sn.camera.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sn.camera.R;

/**
 * 通用每项选择类
 *
 */
public class ItemPickLayout extends RelativeLayout implements View.OnClickListener {

	/**
	 * Set through the PickClickListener overload of setOnClickListener, which sits beside View's
	 * own setOnClickListener rather than replacing it; while it is null, taps are dropped.
	 */
	private PickClickListener pickListener;
	
	private TextView titleText;
	private ImageView checkIcon;
	private RelativeLayout pickButton;
	private String label ;
	
	public ItemPickLayout(Context context, AttributeSet attrs) {
		 super(context, attrs);
		 LayoutInflater.from(context).inflate(R.layout.widgets_item_pick, this, true);
		 
		 // The text attribute holds a string resource id. It is read in the constructor so
		 // label is set before onFinishInflate puts it into the title.
		 TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemPickLayout);
		 int id = ta.getResourceId(R.styleable.ItemPickLayout_text, 0);
		 label = id != 0 ? context.getResources().getString(id) : null;
		 ta.recycle();
		 
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.pick_btn:
			if (pickListener != null) {
				pickListener.onPickClick(this);
			}
			break;
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleText = (TextView)findViewById(R.id.pick_txt);
		
		checkIcon = (ImageView)findViewById(R.id.pick_check);
	    titleText.setText(label);
	    
		pickButton = (RelativeLayout)findViewById(R.id.pick_btn);
		pickButton.setOnClickListener(this);
	}
	
	public void setChecked(boolean checked) {
		// Before onFinishInflate the icon is null and the call is ignored; GONE frees the icon's
		// space, unlike INVISIBLE.
		if(checkIcon != null) {
			if(checked) {
				checkIcon.setVisibility(View.VISIBLE);
			} else {
				checkIcon.setVisibility(View.GONE);
				
			}
		}
	}
	
	public void setOnClickListener(PickClickListener l) {
		pickListener = l;
	}
	
	public void setText(int stringResId) {
		if (titleText != null) {
			titleText.setText(stringResId);
		}
	}
	
	public void setText(String text) {
		if (titleText != null) {
			titleText.setText(text);
		}
	}
}
