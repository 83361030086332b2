/*
 * Holds one photo record in public fields, filled either from a JSON object by parse or from a
 * table row by PhotoDataSource. Equality depends on the row id alone.
 */
package com.welsara.nativelib.db;

import java.io.Serializable;

import org.json.JSONObject;

public class PhotoData implements Serializable{
	
	private static final long serialVersionUID = -7713374226598281620L;

	public long id;
	public String photoId;
	public String url;
	public String thumbUrl;
	public String size;
	
	public PhotoData(){
	}
	
	@Override
	public String toString(){
		return id + " : " + url + " -- " + thumbUrl;
	}
	
	/**
	 * Only id is compared, so two unsaved records, both with id 0, count as equal even if their
	 * URLs differ.
	 */
	@Override
	public boolean equals(Object data) {
		boolean result = false;
		if (data instanceof PhotoData){
			PhotoData d = (PhotoData)data;
			if ((d.id == id)){
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Copies every field except id, so the target keeps its own row identity.
	 */
	public void copyData(PhotoData data){
		this.photoId = data.photoId;
		this.url = data.url;
		this.thumbUrl = data.thumbUrl;
		this.size = data.size; 
	}
	
	/**
	 * Returns false if any of the four keys is missing. Fields assigned before the failing key
	 * keep their new values.
	 */
	public boolean parse(JSONObject jso){
		boolean result = false;
		
		try{
			this.photoId = jso.getString("photoId");
			this.url = jso.getString("url");
			this.thumbUrl = jso.getString("thumb");
			this.size = jso.getString("size");
			
			result = true;
		}catch(Exception e){
			
		}
		
		return result;
	}
}
