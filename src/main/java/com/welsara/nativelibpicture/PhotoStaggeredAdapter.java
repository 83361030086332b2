/*
 * Feeds PhotoData items to a grid, filling each cell by loading the item's thumbUrl with Picasso
 * into an ImageView.
 */
package com.welsara.nativelibpicture;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.welsara.nativelib.db.PhotoData;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The grid's adapter: one thumbnail a cell, shown over place_holder_small until Picasso loads it.
 */
public class PhotoStaggeredAdapter extends ArrayAdapter<PhotoData> {

	public PhotoStaggeredAdapter(BaseActivity activity, List<PhotoData> objects) {
		super(activity, R.layout.photo_gallery_item, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes photo_gallery_item's root is an ImageView; a recycled cell is reused
		// instead of inflated again.
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.photo_gallery_item, parent, false);
		}
		// Picasso replaces any pending request on a reused view, so a recycled cell does not get
		// an older item's thumbnail.
		Picasso.with(getContext()).load(getItem(position).thumbUrl).placeholder(R.drawable.place_holder_small)
				.into(view);
		return view;
	}
}
