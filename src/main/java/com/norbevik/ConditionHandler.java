/*
 * SAX callbacks that turn a property-list style XML document into a list of Conditions and a list
 * of keyword-to-title pairs. Each dict element starts a new Conditions, and a key's text picks
 * which field the next string fills. Each string inside the array after a Keywords key becomes a
 * ConditionKeywords. characters collects text into sKey or sString, and endElement consumes and
 * clears it; after parsing, getConditions and getKeywords return the lists sorted.
 */
package com.norbevik;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ConditionHandler extends DefaultHandler {
	
	private enum activeHead {atTitle,atFileName,atKeywords,atNone};
	/**
	 * This tells which field the next string feeds. It is set when a key closes and goes back to
	 * atNone once a Title or Filename string is stored.
	 */
	private activeHead currHead = activeHead.atNone;
	private boolean in_dict = false;
	private boolean in_key = false;
	private boolean in_string= false;
	private boolean in_array = false;
	private String sKey = "";
	private String sString = "";
	private Conditions FCondition;
	private ConditionKeywords FKeywords;
	/**
	 * Orders conditions by title ignoring case; for example, "asthma" sorts before "Back pain".
	 */
	private Comparator<Conditions> comperator = new Comparator<Conditions>(){
        public int compare( Conditions object1, Conditions object2 ){
                return object1.getTitle().compareToIgnoreCase( object2.getTitle() );
        }
    };
	private Comparator<ConditionKeywords> keySorter = new Comparator<ConditionKeywords>() {
	        public int compare(ConditionKeywords object1,ConditionKeywords object2){
	            return object1.getKeyword().compareToIgnoreCase(object2.getKeyword());
	        }
	    };
	
	private ArrayList<Conditions> ConditionList = new ArrayList<Conditions>();
	private ArrayList<ConditionKeywords> KeywordsList = new ArrayList<ConditionKeywords>();
	
	@Override
	public void startElement(String namespacesURI, String localName,String qName, Attributes atts) throws SAXException {
		
		if(localName.trim().equals("dict")){
			FCondition = new Conditions();
			in_dict = true;
		}else
		if(localName.trim().equals("key")){
			in_key = true;
		}else
		if(localName.trim().equals("array")){
			// Only an array right after a Keywords key counts; other arrays leave in_array
			// untouched.
			if (currHead == activeHead.atKeywords){
				in_array = true;	
			}
		}else
		if (localName.trim().equals("string")){
			in_string = true;   	
		}
		
	}
	
	

	@Override
	public void endElement(String namespaceURL, String localName, String qName)	throws SAXException {
	
		if(localName.trim().equals("dict")){
			// The condition is stored however many of its fields were filled, then every flag is
			// cleared for the next dict.
			ConditionList.add(FCondition);
			in_dict = false;
			in_key = false;
	    	in_array = false;
	    	in_string = false;
			currHead = activeHead.atNone;
		} else
		if(localName.trim().equals("key")){
			if (sKey.trim().equals("Title")){
				currHead = activeHead.atTitle;
			}else
			if (sKey.trim().equals("Filename")){
    			currHead = activeHead.atFileName;
    		} else
			if (sKey.trim().equals("Keywords")){
    			currHead = activeHead.atKeywords;
    		}
        	in_key = false;
		}else
        if(localName.trim().equals("array")){
        	if (currHead == activeHead.atKeywords){
        		in_array = false;
        		currHead = activeHead.atNone;
        	}
        }else
	    if(localName.equals("string")){
	    	if (currHead == activeHead.atTitle) {
	    		FCondition.setTitle(sString.trim());
	    		currHead = activeHead.atNone; 
	    	} else
	    	if (currHead == activeHead.atFileName) {
	    		FCondition.setFileName(sString);
	    		currHead = activeHead.atNone;
	    	} else
	    	if (currHead == activeHead.atKeywords){
	    		FKeywords = new ConditionKeywords();
	    		// Pairs the keyword, lowercased and trimmed, with the title already read, so Title
	    		// must come before Keywords in the dict. For example, " Cough " under "Asthma"
	    		// gives ("cough", "Asthma").
	    		FKeywords.setKeys(sString.toLowerCase().trim(), FCondition.getTitle().trim());

	    		// contains scans the list with equals, so each keyword costs time in proportion to
	    		// the list's size.
	    		if (!KeywordsList.contains(FKeywords)){
	    			KeywordsList.add(FKeywords);  
	    		}
	    	}
	    	in_string = false;
	    }
		
		sKey = "";
	    sString = "";
	}

	@Override
	public void characters(char[] ch, int start, int length) {
	    // Text is appended because a parser may deliver one text node in several chunks.
	    if (in_key)
	          sKey += new String(ch, start, length);
	    else if (in_string)
	          sString += new String(ch, start, length);

	 }

	@Override
	public void startDocument() throws SAXException {
		
		
	}



	@Override
	public void endDocument() throws SAXException {
		
	}
	
	public ArrayList<Conditions> getConditions(){
		// Sorts the internal list in place and returns it, not a copy, so callers share it with
		// the handler.
		Collections.sort(ConditionList, comperator);
		return ConditionList;
	}
	
	public ArrayList<ConditionKeywords> getKeywords(){
		Collections.sort(KeywordsList, keySorter);
		return KeywordsList;
	}

}
