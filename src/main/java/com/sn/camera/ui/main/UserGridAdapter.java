/*
 * Backs the user grid. getView fills a new or recycled cell from the ImageItem at a position and
 * keeps the cell's child views in a UserItemViews tag. setUsers swaps in a new list and
 * setDeleteMode shows or hides the delete buttons; both refresh the grid through
 * notifyDataSetChanged. The delete button on a role 2 cell calls UserDeleteClickListener, which
 * forwards the item to deleteListener.
 */
package com.sn.camera.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import org.jivesoftware.smack.util.StringUtils;

import com.sn.camera.R;
import com.sn.camera.model.ImageItem;

import java.util.List;

/**
 * Grid adapter over a raw list of ImageItem entries; each entry's role value picks how its cell is
 * drawn: "1", "2" or "ui_sub_symbol".
 */
public class UserGridAdapter extends BaseAdapter{
	/**
	 * Raw list of ImageItem; it must not be null, because getCount and getView use it directly.
	 */
	private List users;
	private LayoutInflater inflater;
	/**
	 * Package-private so that UserDeleteClickListener can read it; it may stay null, and then
	 * delete clicks do nothing.
	 */
	UserDeleteListener deleteListener;
	private boolean deleteMode = false;
	

	
	public UserGridAdapter(Context context, List users){
		this.inflater = LayoutInflater.from(context);
		this.users = users;
	}
	
	public void setDeleteListener(UserDeleteListener deleteListener){
		this.deleteListener = deleteListener;
	}
	
	@SuppressWarnings("unchecked")
	public void setUsers(List list){
		this.users = list;
		this.notifyDataSetChanged();
	}
	
	public void setDeleteMode(boolean mode){
		if(mode){
			this.deleteMode = true;
		}else{
			this.deleteMode = false;
		}
		
		this.notifyDataSetChanged();
	}
	
	public boolean isDeleteMode(){
		return this.deleteMode;
	}

	@Override
	public int getCount() {
		return this.users.size();
	}

	@Override
	public Object getItem(int position) {
		return this.users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserItemViews views;
		
		// A new cell is inflated once and its child views are saved as its tag; a recycled cell
		// reads them back, so views are not looked up on every bind.
		if(convertView == null){
			convertView = this.inflater.inflate(R.layout.item_user_grid, null);
			
			views = new UserItemViews();
			views.nameView = (TextView) convertView.findViewById(R.id.user_name);
			views.avatarView = (ImageView) convertView.findViewById(R.id.user_avator);
			views.adminView = (ImageView) convertView.findViewById(R.id.user_admin);
			views.deleteView = (ImageView) convertView.findViewById(R.id.user_del_btn);
			convertView.setTag(views);
		}else{
			views = (UserItemViews) convertView.getTag();
		}
		
		ImageItem item = (ImageItem)this.users.get(position);
		// nick is shown as the name when set; otherwise the label is the user string followed
		// by the name without its domain.
		String desc = item.nick != null ? item.nick 
				: this.inflater.getContext().getString(R.string.user) + StringUtils.parseName(item.jid);
		// For example, with no nick and jid cam1@host/phone, parseName gives cam1, so the label is
		// the user string followed by cam1.
		views.nameView.setText(desc);
		
		// Role 1 cells show the admin badge and never a delete button, even in delete mode.
		if(item.role != null && item.role.equals("1")){
			if(item.avatar == null){
				views.avatarView.setImageResource(R.drawable.default_icon_user76);
			}else{
				views.avatarView.setImageBitmap(item.avatar);
			}
						
			views.adminView.setVisibility(View.VISIBLE);
			views.deleteView.setVisibility(View.GONE);
		}else if(item.role != null && item.role.equals("2")){
			// The listener is set on each bind so that a recycled cell deletes the item it now
			// shows, not one it showed earlier.
			views.deleteView.setOnClickListener(new UserDeleteClickListener(this, item));
			
			if(item.avatar == null){
				views.avatarView.setImageResource(R.drawable.default_icon_user76);
			}else{
				views.avatarView.setImageBitmap(item.avatar);
			}
			
			views.adminView.setVisibility(View.GONE);
			
			if(this.deleteMode){
				views.deleteView.setVisibility(View.VISIBLE);
			}else{
				views.deleteView.setVisibility(View.GONE);
			}
		}else if(item.role != null && item.role.equals("ui_sub_symbol")){
			views.avatarView.setImageResource(R.drawable.user_icon_delete_box_selector);
			views.adminView.setVisibility(View.GONE);
			views.deleteView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
