/*
 * Holds one info entry's title, image name and file name, plus an optional list of child entries.
 */
package com.norbevik;

import java.util.ArrayList;

public class Infos {

	private String sTitle;
	private String sImage;
	private String sFileName;
	/**
	 * Stays null until the first addSubInfo, so getSubInfos returns null for an entry with no
	 * children and callers must check for that.
	 */
	private ArrayList<Infos> SubInfos = null;
	
	public Infos(){
		sTitle = "";
		sImage = "";
		sFileName = "";	
		SubInfos = null;		
	}
	
	public void setTitle(String sTitle){
		this.sTitle = sTitle;		
	}
	
	public void setImage(String sImage){
		this.sImage = sImage;
	}
	
	public void setFileName(String sFileName){
		this.sFileName = sFileName;
	}
	
	public void addSubInfo(Infos SubInfo){
		if (SubInfos == null)
				SubInfos = new ArrayList<Infos>();
		SubInfos.add(SubInfo);
	}
	
	public String getTitle(){
		return sTitle;
	}
	
	public String getImage(){
		return sImage;
	}
	
	public String getFileName(){
		return sFileName;
	}
	
	public ArrayList<Infos> getSubInfos(){
		return SubInfos;
	}
	
	
}
