/*
 * Loads photo records from a JSON array in an asset file and writes them into the photo table.
 * parse reads the asset and keeps only entries whose four keys are all present. commitListDataToDB
 * then inserts the list, either on the calling thread or in a background AsyncTask.
 */
package com.welsara.nativelib.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welsara.nativelib.db.PhotoData;
import com.welsara.nativelib.db.PhotoDataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoParser {
	public String mAssetFilePath;
	public Context mContext;

	public PhotoParser(Context context, String path){
		mContext = context;
		mAssetFilePath = path;
	}
	
	public  List<PhotoData> parse(){
		
		List<PhotoData> listPhoto = new ArrayList<PhotoData>();
	    
		try{
		    // Any failure while reading or parsing is printed and ends the loop, so the list keeps
		    // whatever was added before the error.
		    JSONArray jsA = new JSONArray(AssetUtils.readFromAssetFile(mContext, mAssetFilePath));
		    int count = jsA.length();
		    for(int i = 0; i < count; i++){
		    	JSONObject jso = jsA.getJSONObject(i);
		    	PhotoData photo = new PhotoData();
		    	boolean parsed = photo.parse(jso);
		    	if (parsed){
		    		listPhoto.add(photo);
		    	}
		    }
	  	}catch (Exception ex) {
	    	ex.printStackTrace();
	    }
		
		return listPhoto;
	}
	
	public void commitListDataToDB(final List<PhotoData> listPhoto, boolean isSync){
		// A null or empty list writes nothing and, in async mode, shows no toast.
		if (listPhoto == null || listPhoto.size() == 0){
			return;
		}
		
		// The synchronous branch blocks the caller for every insert; BaseActivity calls it from
		// inside its own doInBackground.
		if (isSync){
			PhotoDataSource datasource = new PhotoDataSource(mContext);
			datasource.open();
			for(PhotoData p : listPhoto){
				datasource.createPhotoData(p);
			}
			datasource.close();
		}else{
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(){
				@Override
				protected Void doInBackground(Void... params) {
					PhotoDataSource datasource = new PhotoDataSource(mContext);
					datasource.open();
					for(PhotoData p : listPhoto){
						datasource.createPhotoData(p);
					}
					datasource.close();
					return null;
				}
				
				@Override
				protected void onPostExecute(Void result) {
				    // Runs on the UI thread only after every insert in doInBackground has
				    // finished.
				    Toast.makeText(mContext, "Commit list photo to db succesful", Toast.LENGTH_SHORT).show();
				}
				
			};
			task.execute();
		}
	}
	
}
