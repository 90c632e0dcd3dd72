/*
 * Holds one nutrition entry's title and file name, plus an optional list of child entries.
 */
package com.norbevik;

import java.util.ArrayList;

public class Nutritions {

	private String sTitle;
	private String sFileName;
	/**
	 * Stays null until addSubNutrition or setSubNutritions sets it, so getSubNutritions may return
	 * null.
	 */
	private ArrayList<Nutritions> SubNutritions = null;
	
	public Nutritions(){
		sTitle = "";
		sFileName = "";	
		SubNutritions = null;		
	}
	
	public void setTitle(String sTitle){
		this.sTitle = sTitle;		
	}
	
	public void setFileName(String sFileName){
		this.sFileName = sFileName;
	}
	
	/**
	 * Replaces the child list with the given reference, not a copy.
	 */
	public void setSubNutritions(ArrayList<Nutritions> sub_Nutritions){
		SubNutritions = sub_Nutritions;
	}
	
	public void addSubNutrition(Nutritions nutrition){
		if (SubNutritions == null)
				SubNutritions = new ArrayList<Nutritions>();
		SubNutritions.add(nutrition);
	}
	
	public String getTitle(){
		return sTitle;
	}
	
	public String getFileName(){
		return sFileName;
	}
	
	public ArrayList<Nutritions> getSubNutritions(){
		return SubNutritions;
	}
	
	
}
