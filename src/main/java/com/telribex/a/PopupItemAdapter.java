/*
 * Feeds the popup's list of saved servers, where each item is a map whose textView value is the
 * row label. Every bind attaches new listeners that carry the row's current position, so a
 * recycled row acts on the entry it now shows. A tap on the label fills the login form, and a tap
 * on the image deletes the entry. Both listeners reach the activity and the popup through this
 * adapter's fields.
 */
package com.telribex.a;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telribex.R;
import com.telribex.common.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

final class PopupItemAdapter extends BaseAdapter {
	
	final PopupMenu owner;
	
	/**
	 * The constructor replaces this list with the one PopupMenu holds, so a removal here also
	 * changes the list ItemClickListener reads.
	 */
	ArrayList items = new ArrayList();
	Activity activity = null;
	
	public PopupItemAdapter(PopupMenu owner, Activity activity, ArrayList items) {
		this.owner = owner;
		this.activity = activity;

    	this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int id) {
		return id;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {

		PopupViewHolder holder;
		
		View view = convertView;
		if (view == null) {
			
			holder = new PopupViewHolder(this);
			view = LayoutInflater.from(this.activity).inflate(R.layout.list_item_popupwindow, null);
			holder.textView = (TextView)view.findViewById(R.id.pull_list_item_text);
			holder.imageView = (ImageView)view.findViewById(R.id.pull_list_item_image);
			view.setTag(holder);
		} else {
			holder = (PopupViewHolder)convertView.getTag();
		}
		holder.textView.setText((CharSequence)((HashMap)items.get(position)).get("textView"));
		holder.textView.setOnClickListener(new LoginFillClickListener(this, position));
		holder.imageView.setOnClickListener(new DeleteClickListener(this, position));
		
		return view;
	}
	
	// 未找到时返回5
	public static int findIndex(String ip) {
	    // Compares ip with savedServerAddresses[0..4] in order and returns the first equal index,
	    // so duplicates give the lowest index; a null ip throws NullPointerException.
	    int index;
	    for(index=0;index<5;index++)
	    {
	    	if(ip.equals(AppConfig.savedServerAddresses[index]))
	    	{
	    		break;
	    	}
	    }
	    return index;
	}
}
