/*
 * Title bar with a left button, a right button, a refresh button that can swap to a spinner, two
 * badge dots and a title text, all taken from its inflated layout in onFinishInflate. The setters
 * change those cached views without null checks, so they may be called only after inflation
 * finishes. Taps on the three buttons are routed by view id to one TitleBarListener and are
 * dropped while none is set.
 */
package com.sn.camera.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.camera.R;

public class TitleBar extends LinearLayout implements View.OnClickListener {

	private ImageView leftButton;
	private ImageView rightButton;
	private ImageView refreshButton;
	
	private TextView titleTag;
	private View refreshLayout;
	private View rightLayout;
	private ProgressBar refreshProgress;
	
	private View leftNewBadge;
	private View rightNewBadge;
	
	/**
	 * -1 means no image has been set yet, so a real resource id differs from it on the first call;
	 * later calls with the same id skip reloading the drawable.
	 */
	private int leftResId = -1;
	private int rightResId = -1;
	
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.widgets_titlebar, this, true);
		
	}
	
	public void showBackButton(boolean isShow) {
		// Also replaces any custom left image with the back selector, so a later
		// setLeftBtnImageRes call is needed to bring that image back.
		setLeftBtnImageRes(R.drawable.titlebar_back_selector);
		
		if (isShow) {
			leftButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's space so the rest of the bar does not shift, while the
			// right button uses GONE instead.
			leftButton.setVisibility(View.INVISIBLE);
		}
	}
	
	public int getLeftResId() {
		return leftResId;
	}
	
	public int getRightResId() {
		return rightResId;
	}
	
	public void onClick(View v) {
		if(listener != null) {
			switch(v.getId()) {
			case R.id.title_btn_left:
				listener.onLeftClick(v);
				break;
			
			case R.id.title_btn_right:
				listener.onRightClick(v);
				break;
				
			case R.id.title_btn_refresh:
				listener.onRefreshClick(v);
				break;
			}
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		leftButton = (ImageView)findViewById(R.id.title_btn_left);
		leftButton.setOnClickListener(this);
		
		rightButton = (ImageView)findViewById(R.id.title_btn_right);
		rightButton.setOnClickListener(this);
		
		refreshButton = (ImageView)findViewById(R.id.title_btn_refresh);
		refreshButton.setOnClickListener(this);
		
		refreshLayout = findViewById(R.id.title_btn_refresh_layout);
		rightLayout = findViewById(R.id.title_btn_right_layout);
		titleTag = (TextView)findViewById(R.id.title_tag);
		refreshProgress = (ProgressBar)findViewById(R.id.title_btn_refresh_progress);
		
		leftNewBadge = findViewById(R.id.title_new_left);
		rightNewBadge = findViewById(R.id.title_new_right);
	}
	
	public void setLeftBtnImageRes(int resId) {
		if (leftResId != resId) {
			leftResId = resId;
			leftButton.setImageResource(resId);
		}
	}
	
	public void setLeftBtnShow(boolean isShow) {
		if(isShow) {
			leftButton.setVisibility(View.VISIBLE);
		} else {
			leftButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 左键新消息提示
	 * @param isShow true显示
	 */
	public void setLeftNewShow(boolean isShow) {
		if(isShow) {
			leftNewBadge.setVisibility(View.VISIBLE);
		} else {
			leftNewBadge.setVisibility(View.GONE);
		}
	}
	
	private TitleBarListener listener = null;
	public void setOnTitleBtnOnClickListener(TitleBarListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Order matters here. Showing resets the spinner to GONE, so show must come before rotate.
	 * When stopping, rotate(false) makes the button visible and show(false) then hides the whole
	 * refresh area.
	 */
	public void setRefreshBtnOnlyRotate(boolean isRotate) {
		if(isRotate) {
			setRefreshBtnShow(true);
			setRefreshBtnRotate(true);
		} else {
			setRefreshBtnRotate(false);
			setRefreshBtnShow(false);
		}
	}
	/**
	 * 刷新键
	 * @param isRotate true显示刷新中
	 */
	public void setRefreshBtnRotate(boolean isRotate) {
		if(isRotate) {
			// INVISIBLE keeps the button's slot while the spinner is shown.
			refreshButton.setVisibility(View.INVISIBLE);
			refreshProgress.setVisibility(View.VISIBLE);
		} else {
			refreshButton.setVisibility(View.VISIBLE);
			refreshProgress.setVisibility(View.GONE);
		}
	}
	
	public void setRefreshBtnShow(boolean isShow) {
		if(isShow) {
			refreshButton.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.VISIBLE);
			refreshProgress.setVisibility(View.GONE);
		} else {
			// The button's own visibility is left as it was; hiding its layout hides it anyway.
			refreshLayout.setVisibility(View.GONE);
			refreshProgress.setVisibility(View.GONE);
			
		}
	}
	
	/**
	 * 右键图片Icon
	 * @param resId 图片资源ID
	 */
	public void setRightBtnImageRes(int resId) {
		if (rightResId != resId) {
			rightResId = resId;
			rightButton.setImageResource(resId);
		}
	}
	
	public void setRightBtnRefreshRotate(boolean isRotate) {
		// While refreshing, the right button is hidden and the refresh spinner is shown; when
		// refreshing is done, the refresh area is hidden before the right button returns. Example:
		// true calls setRightBtnShow(false) and then setRefreshBtnOnlyRotate(true).
		if(isRotate) {
			setRightBtnShow(!isRotate);
			setRefreshBtnOnlyRotate(isRotate);
		} else {
			setRefreshBtnOnlyRotate(isRotate);
			setRightBtnShow(!isRotate);
		}
	}
	
	public void setRightBtnSelected(boolean isSelected) {
		rightButton.setSelected(isSelected);
	}
	
	public void setRightBtnShow(boolean isShow) {
		if(isShow) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 右键新消息提示
	 * @param isShow true显示
	 */
	public void setRightNewShow(boolean isShow) {
		if(isShow) {
			rightNewBadge.setVisibility(View.VISIBLE);
		} else {
			rightNewBadge.setVisibility(View.GONE);
		}
	}
	
	public void setTitleTag(int stringResId) {
		titleTag.setText(stringResId);
	}
	
	public void setTitleTag(String value) {
		titleTag.setText(value);
	}
}
