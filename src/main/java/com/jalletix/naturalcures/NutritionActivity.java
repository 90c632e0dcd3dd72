/*
 * Lists the top-level nutrition topics that androidXMLParser returns and opens the chosen one. A
 * topic with no sub-topics opens NutritionContentActivity with its file name and title. Any other
 * topic stores its sub-topic list in the static FSubNutritions and opens SubNutritionActivity.
 * Both screens are started for a result, and an OK result closes this screen as well, passing the
 * data up.
 */
package com.jalletix.naturalcures;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbevik.Nutritions;
import com.norbevik.androidXMLParser;

import java.util.ArrayList;

public class NutritionActivity extends Activity {
	private ArrayList<Nutritions> FNutritions = new ArrayList<Nutritions>();
	/**
	 * Public and static; it is set just before SubNutritionActivity starts, so it holds the last
	 * topic chosen that has sub-topics.
	 */
	public static ArrayList<Nutritions> FSubNutritions;
	private ListView FNutList;
	private Button FButtonBack;
	
	private RelativeLayout NavLayout;
	private Button btnAZ, btnNutrition, btnNewsletter, btnMore;
	private NavigatorListeners navListener;
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.nutrition_main);
        
        androidXMLParser ax = new androidXMLParser(this);
    	// If parsing fails, FNutritions stays the empty list it was created with, and the screen
    	// shows no rows.
    	if (ax.ParseMe(2)) {
	    	FNutritions = ax.getNutritions();
    	}
    	
    	String[] str = new String[FNutritions.size()];
    	
    	for (int i=0; i < FNutritions.size(); i++) {
    		String sTitle = FNutritions.get(i).getTitle();
    		str[i] = sTitle;
    	}
    	
    	FNutList = (ListView)findViewById(R.id.nut_lvList);
    	// One row per topic, holding its title, in the order the parser returned them.
    	ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(this, R.layout.list_item_2, R.id.list_item_title2, str);
        FNutList.setAdapter(mArrayAdapter);
    	
    	FNutList.setOnItemClickListener(FListItemClick);
    	
    	FButtonBack = (Button)findViewById(R.id.nutm_btnBack);
    	// Back is hidden because this screen is reached from the navigator bar, not from another
    	// list.
    	FButtonBack.setVisibility(View.GONE);
    	
    	getNavigators();
    }
	
	private AdapterView.OnItemClickListener FListItemClick = new AdapterView.OnItemClickListener() {
		
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row is matched to a topic by its title text, not by position. With duplicate
			// titles the first match wins, and a row whose trimmed text matches no title does
			// nothing.
			TextView caller = (TextView)view.findViewById(R.id.list_item_title2);
			String sTitle = caller.getText().toString().trim();
			
			for (int i=0 ; i < FNutritions.size(); i++) {
				if (sTitle.equals(FNutritions.get(i).getTitle())) {
			
					if (FNutritions.get(i).getSubNutritions() == null) {
						Intent intent = new Intent(NutritionActivity.this, NutritionContentActivity.class);
						String s = FNutritions.get(i).getFileName();
						intent.putExtra("filename", s);
						intent.putExtra("title", sTitle);
						// Sender 1012 makes NutritionContentActivity load from the nutrition asset
						// folder and highlight the Nutrition tab.
						intent.putExtra("sender", 1012);
						startActivityForResult(intent, 1012);
					} else {
						FSubNutritions = FNutritions.get(i).getSubNutritions();
						Intent intent = new Intent(NutritionActivity.this, SubNutritionActivity.class);
						intent.putExtra("title", sTitle);
						startActivityForResult(intent, 1012);
					}
					break;
				}
			}
		}
	};
	
	/**
	 * An OK result from either child screen is passed up with its data, and this screen closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
	    }
	}
	
	/**
	 * Same navigator setup as the other screens; the inflate must come before the nav button
	 * lookups, and the Nutrition tab is marked as selected.
	 */
	private void getNavigators() {
		NavLayout = (RelativeLayout) findViewById(R.id.nut_NavLayout);
    	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    	inflater.inflate(R.layout.navigator, NavLayout);
    	
    	navListener = new NavigatorListeners();
    	    	
    	btnAZ = (Button) findViewById(R.id.nav_btnAZ);
    	btnAZ.setOnClickListener(navListener.FButtonClick);
    	btnAZ.setOnTouchListener(navListener.FButtonTouch);
    	
    	btnNutrition = (Button) findViewById(R.id.nav_btnNutrition);
    	btnNutrition.setOnClickListener(navListener.FButtonClick);
    	btnNutrition.setOnTouchListener(navListener.FButtonTouch);
    	
    	btnNewsletter = (Button) findViewById(R.id.nav_btnNewsletter);
    	btnNewsletter.setOnClickListener(navListener.FButtonClick);
    	btnNewsletter.setOnTouchListener(navListener.FButtonTouch);
    	
    	btnMore = (Button) findViewById(R.id.nav_btnMore);
    	btnMore.setOnClickListener(navListener.FButtonClick);
    	btnMore.setOnTouchListener(navListener.FButtonTouch);
    	
    	Drawable d = getResources().getDrawable(R.drawable.tabbar_nutrition_);
    	btnNutrition.setBackgroundResource(R.drawable.nav_back);
    	btnNutrition.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
	}	
}
