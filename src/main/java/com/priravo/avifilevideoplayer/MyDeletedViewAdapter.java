package com.priravo.avifilevideoplayer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.ydelouis.widget.SwipeToDeleteListView;

/**
 * The view a swiped playlist row shows while its deletion awaits confirmation: Delete confirms
 * it, Cancel brings the row back.
 */
public class MyDeletedViewAdapter implements SwipeToDeleteListView.DeletedViewAdapter {
	SwipeToDeleteListView listView;

	public MyDeletedViewAdapter(SwipeToDeleteListView listView) {
		this.listView = listView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.deleted_listitem, parent, false);
		view.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listView.confirmDeletion(position);
			}
		});
		view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listView.cancelDeletion(position);
			}
		});
		return view;
	}
}
