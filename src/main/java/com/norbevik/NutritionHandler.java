/*
 * SAX callbacks that build a two-level tree of Nutritions from a property-list style XML document,
 * in the same way as InfoHandler but reading only Title and Filename. Top-level dicts go into
 * NutritionList. Dicts inside the array after a Children key become sub-entries of the current
 * top-level Nutritions. characters gathers text for the open key or string, and endElement applies
 * and clears it.
 */
package com.norbevik;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NutritionHandler extends DefaultHandler {

	private enum activeHead {atTitle,atFileName,atChildren,atImage,atNone};
	/**
	 * Keys other than Title, Filename and Children leave this value unchanged.
	 */
	private activeHead currHead = activeHead.atNone;
	private boolean in_dict = false;
	private boolean in_dict_children = false;
	private boolean in_key = false;
	private boolean in_string= false;
	private boolean in_array = false;
	private String sKey = "";
	private String sString = "";
	
	
	private Nutritions FNutrition;
	private Nutritions FSubNutrition;
	
	private ArrayList<Nutritions> NutritionList = new ArrayList<Nutritions>();
	
	
	@Override
	public void characters(char[] ch, int start, int length) {

	    if (in_key)
	          sKey += new String(ch, start, length);
	    else if (in_string)
	          sString += new String(ch, start, length);

	 }

	@Override
	public void endDocument() throws SAXException {
		
	}

	@Override
	public void endElement(String namespaceURL, String localName, String qName)	throws SAXException {
	
		if(localName.trim().equals("dict")){
			if(!in_dict_children){
				// A top-level entry is added when its dict closes, after its children were
				// attached.
				NutritionList.add(FNutrition); 
				in_dict = false;
			}else{
				// FNutrition is still the parent here, because a child dict opens only inside its
				// parent's Children array.
				FNutrition.addSubNutrition(FSubNutrition);
				in_dict_children = false;
			}
			in_key = false;
	    	in_string = false;
			currHead = activeHead.atNone;
		} else
		if(localName.trim().equals("key")){
			if (sKey.trim().equals("Title")){
				currHead = activeHead.atTitle;
			} else
			if (sKey.trim().equals("Filename")){
    			currHead = activeHead.atFileName;
    		} else
			if (sKey.trim().equals("Children")){
    			currHead = activeHead.atChildren;
    		}
        	in_key = false;
		}else
        if(localName.trim().equals("array")){
        	// The in_array check keeps the end of an ordinary array from resetting currHead.
        	if (in_array){
        		in_array = false;
        		currHead = activeHead.atNone;
        	}
        }else
	    if(localName.equals("string")){
	    	if (currHead == activeHead.atTitle) {
	    		if (this.in_dict_children) FSubNutrition.setTitle(sString);
	    		else FNutrition.setTitle(sString);
	    		currHead = activeHead.atNone; 
	    	} else
	    	if (currHead == activeHead.atFileName) {
	    		if (this.in_dict_children) FSubNutrition.setFileName(sString);
	    		else FNutrition.setFileName(sString);
	    		currHead = activeHead.atNone;
	    	} 
	    	in_string = false;
	    }
		
		sKey = "";
	    sString = "";
		
	}

	@Override
	public void startDocument() throws SAXException {
		
	}

	@Override
	public void startElement(String namespacesURI, String localName,String qName, Attributes atts) throws SAXException {
		if(localName.trim().equals("dict")){
			// Chooses child or parent by whether a Children array is open.
			if (in_array){
				FSubNutrition = new Nutritions();
				in_dict_children = true;
			}else {
				FNutrition = new Nutritions();
				in_dict = true;
			}
		}else
		if(localName.trim().equals("key")){
			in_key = true;
		}else
		if(localName.trim().equals("array")){
			if (currHead == activeHead.atChildren){
				in_array = true;
				currHead = activeHead.atNone;
			} else {
				in_array = false;
			}
		}else
		if (localName.trim().equals("string")){
			in_string = true;   	
		}

	}
	
	/**
	 * Returns the internal list in document order, unsorted.
	 */
	public ArrayList<Nutritions> getNutritions(){
		return this.NutritionList;
	}

}
