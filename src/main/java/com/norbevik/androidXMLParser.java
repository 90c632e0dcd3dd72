/*
 * Loads one bundled raw XML resource, chosen by a type number, through a namespace-aware SAX
 * reader with the matching handler, and keeps the lists that handler built. ParseMe must succeed
 * for a type before that type's getter returns parsed data; until then the getters return the
 * empty lists made in the constructor. Each call creates a new reader and handler, so parsing
 * again replaces the stored lists.
 */
package com.norbevik;

import android.content.Context;

import com.jalletix.naturalcures.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class androidXMLParser{
	/**
	 * Used only to reach the app's resources when opening the raw file.
	 */
	private Context FContext;
	private ArrayList<Conditions> FConditions;
	private ArrayList<ConditionKeywords> FKeywords;
	private ArrayList<Nutritions> FNutritions;
	private ArrayList<Infos> FInfos;
	
	public androidXMLParser(Context aContext){
		FContext = aContext;
		FConditions = new ArrayList<Conditions>();
		FKeywords = new ArrayList<ConditionKeywords>();
		FNutritions = new ArrayList<Nutritions>();
		FInfos = new ArrayList<Infos>();
	}

	// iType: 1 = conditions, 2 = nutrition, 3 = infos, 4 = topic toolbar
	public boolean ParseMe(int iType){
		boolean result = false;
		SAXParser sp = null;
		XMLReader xr;
		ConditionHandler cH = null;
	    NutritionHandler nH = null;
	    InfoHandler ifH = null;
	    InputStream mystream;
	    
	    SAXParserFactory spf = SAXParserFactory.newInstance();
	    spf.setNamespaceAware(true);
	    
		try {
			sp = spf.newSAXParser();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		} catch (SAXException e1) {
			e1.printStackTrace();
			return false;
		}
		try {
			xr = sp.getXMLReader();
		} catch (SAXException e1) {
			e1.printStackTrace();
			return false;
		}		

		// Type 4 and any other value set no content handler, so the file may be read but no stored
		// list changes.
		if (iType == 1){
			 cH = new ConditionHandler();	
			 xr.setContentHandler(cH);
		}
		else if (iType == 2){
			 nH = new NutritionHandler();
			 xr.setContentHandler(nH);
		}
		else if (iType == 3){
			 ifH = new InfoHandler();
			 xr.setContentHandler(ifH);
		}
		
		// Stays 0 for any type outside 1 to 4.
		int iRaw = 0;
		switch(iType){
			case 1: iRaw = R.raw.conditions;
			break;
			case 2: iRaw = R.raw.nutrition;
			break;
			case 3: iRaw = R.raw.infos;
			break;
			case 4: iRaw = R.raw.topictoolbar;
		}
		
		try {
			mystream = FContext.getResources().openRawResource(iRaw);
		} catch(Exception e) { 
			e.printStackTrace();
			return false;
		}	
		
		InputSource is;
		try {
			is = new InputSource(mystream);
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
		try {
			xr.parse(is);
			// The lists are replaced only after the whole document parsed without an exception, so
			// a failed parse leaves earlier results in place.
			switch(iType){
			case 1: 
				FConditions = cH.getConditions();
				FKeywords = cH.getKeywords();
				break;
			case 2: 
				FNutritions = nH.getNutritions();
				break;
			case 3: 
				FInfos = ifH.getInfos();
				break;
			}
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		// Runs after both a successful parse and a caught parse failure.
		try {
			mystream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns the stored list itself, so callers share it with this object.
	 */
	public ArrayList<Conditions> getConditions()
	{
		return FConditions;
	}

	public ArrayList<Nutritions> getNutritions()
	{
		return FNutritions;
	}

	public ArrayList<ConditionKeywords> getKeywords()
	{
		return FKeywords;
	}

	public ArrayList<Infos> getInfos()
	{
		return FInfos;
	}

}
