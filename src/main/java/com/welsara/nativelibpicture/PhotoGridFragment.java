/*
 * Shows one page of photos in a grid. createInstance stores the page number in the fragment
 * arguments. onActivityCreated reads that number and asks PhotoDataSource for that page's rows,
 * using the host's items-per-page count, then attaches the adapter. A tap turns the in-page
 * position into an index across all photos and opens ImageViewPagerActivity there, sometimes after
 * an offer wall. Everything relies on the host being a BaseActivity.
 */
package com.welsara.nativelibpicture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welsara.nativelib.db.PhotoData;
import com.welsara.nativelib.db.PhotoDataSource;
import com.welsara.nativelibpicture.ads.AdsOfferWallActionHelper;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;

import java.util.List;

public class PhotoGridFragment extends Fragment {
	private GridView mGridView;
	private PhotoStaggeredAdapter mAdapter;
	private List<PhotoData> mPhotos;
	private int mPage;

	public static PhotoGridFragment createInstance(int page) {
		PhotoGridFragment instance = new PhotoGridFragment();
		Bundle args = new Bundle();
		args.putInt("page", page);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_staggered_grid_view, null);
		int padding = (int) Utils.convertDpToPx(getMainActivity(), 8);
		mGridView = (GridView) view.findViewById(R.id.gridView);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				boolean showOfferWall = AdsOfferWallActionHelper.instance().action();
				if (showOfferWall) {
					getMainActivity().showOfferWall(new AdDisplayListener() {

						@Override
						public void adHidden(Ad ad) {
							pickImageViewPagerActivity(position);

						}

						@Override
						public void adDisplayed(Ad ad) {
						}

						@Override
						public void adClicked(Ad ad) {
						}
					});
				} else {
					pickImageViewPagerActivity(position);
				}
			}
		});

		return view;
	}
	
	private void pickImageViewPagerActivity(int position) {
		// Turns the in-page position into an index across all photos. For example, with 12 items
		// per page, page 2 and position 3, the index is 12*2+3 = 27.
		int realPositonOfPhoto = getMainActivity().getCountItemPerPage() * mPage + position;
		Intent i = new Intent(getMainActivity(), ImageViewPagerActivity.class);
		i.putExtra(ImageViewPagerActivity.EXTRA_ITEM_SELECTED_INDEX, realPositonOfPhoto);
		getMainActivity().startActivity(i);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onCreateView, so mGridView already exists here. mPage must
		// be set before any tap uses it.
		mPage = getArguments().getInt("page");
		mPhotos = queryListPhotoData();
		// mPhotos is null only when there is no BaseActivity host. The grid then stays without an
		// adapter.
		if (mPhotos != null) {
			mAdapter = new PhotoStaggeredAdapter(getMainActivity(), mPhotos);
			mGridView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns null when there is no host, or when the host is not a BaseActivity, since the failed
	 * cast is caught.
	 */
	public BaseActivity getMainActivity() {
		BaseActivity activity = null;
		try {
			activity = (BaseActivity) getActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activity;
	}

	private List<PhotoData> queryListPhotoData() {
		BaseActivity activity = getMainActivity();
		if (activity != null) {
			PhotoDataSource datasource = new PhotoDataSource(activity);
			datasource.open();
			// Writes the page into the mPhotos field as well as returning it.
			mPhotos = datasource.getListPhotoDataWithPage(activity.getCountItemPerPage(), mPage);
			datasource.close();
		}
		return mPhotos;
	}

}
