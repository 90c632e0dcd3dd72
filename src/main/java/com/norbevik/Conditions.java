/*
 * Holds one condition's title, content file name and a growing list of search keys, all starting
 * empty.
 */
package com.norbevik;

import java.util.ArrayList;

public class Conditions {
	
	private String sTitle;
	private String sFileName;
	private ArrayList<String> sSearchKeys;
	
	public Conditions(){
		sTitle = "";
		sFileName = "";
		sSearchKeys = new ArrayList<String>();
	}
	
	public void setTitle(String sTitle){
		this.sTitle = sTitle;
	}
	
	public void setFileName(String sFileName){
		this.sFileName = sFileName;
	}
	
	public void addSearchKey(String searchKey){
		sSearchKeys.add(searchKey);
	}
	
	
	public String getTitle(){
		return sTitle;
	}

	public String getFileName(){
		return sFileName;
	}
	
	/**
	 * Returns the live list, so changes the caller makes show up here.
	 */
	public ArrayList<String> getSearchKeys(){
		return sSearchKeys;
	}
	

}
