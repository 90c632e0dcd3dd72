/*
 * Builds a tappable list of titles from parsed XML entries and opens a content page or a sub-list
 * for the tapped one. onCreate calls ParseMe(3) and, on success, takes the parsed Infos list. Each
 * entry gets one inflated row whose inner layout shares RowTouch and RowClick. RowClick finds the
 * entry again by its title. It then starts NutritionContentActivity with the entry's file name, or
 * puts the entry's children in the static SubInfos field and starts SubInfoActivity. The navigator
 * marks the More tab, and RESULT_OK from a child closes this screen.
 */
package com.jalletix.naturalcures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norbevik.Infos;
import com.norbevik.androidXMLParser;

import java.util.ArrayList;

public class InfoActivity extends Activity {
	
	/**
	 * Starts empty, so if parsing fails the loop builds no rows and RowClick matches nothing.
	 */
	private ArrayList<Infos> FInfos = new ArrayList<Infos>();
	
	private RelativeLayout NavLayout;
	private Button btnAZ,btnNutrition, btnNewsletter, btnMore;
	private NavigatorListeners navListener;
	/**
	 * Static, so it outlives this instance and other classes can reach it; written only in
	 * RowClick, just before SubInfoActivity starts, and it keeps the last chosen list until
	 * overwritten.
	 */
	public static ArrayList<Infos> SubInfos ;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.infolist);
		
		androidXMLParser ax = new androidXMLParser(this);
		// When ParseMe returns false, FInfos stays the empty list and only the navigator is shown.
		if(ax.ParseMe(3)) FInfos = ax.getInfos();
		
		TableLayout tb = (TableLayout) findViewById(R.id.more_Layout);
		TableRow tr;
		LinearLayout parentLayout;
		TextView tv;
		
		LayoutInflater li =(LayoutInflater) getSystemService
		(Context.LAYOUT_INFLATER_SERVICE);
		for (int i=0; i < FInfos.size(); i++){
			tr = new TableRow(this);
	    	// Inflating into tr attaches list_item2 as the row's child, so its views can be found
	    	// through tr.
	    	li.inflate(R.layout.list_item2, tr);
	    	parentLayout = (LinearLayout) tr.findViewById(R.id.more_listItemLayout);
	    	tv = (TextView) tr.findViewById(R.id.list_item_title2);
	    	tv.setText(FInfos.get(i).getTitle());		
			// The listeners go on the inner layout, not the row, because RowClick casts its view
			// to LinearLayout.
			parentLayout.setOnTouchListener(RowTouch);
			parentLayout.setOnClickListener(RowClick);
			tb.addView(tr);
			
		}
		getNavigators();
	}
	
	   private void getNavigators(){
	    	
	    	NavLayout = (RelativeLayout) findViewById(R.id.info_NavLayout);
	    	LayoutInflater inflater = (LayoutInflater) getSystemService
	    	(Context.LAYOUT_INFLATER_SERVICE);
	    	inflater.inflate(R.layout.navigator, NavLayout);
	    	navListener = new NavigatorListeners();
	    	
	    	
	    	btnAZ = (Button)findViewById(R.id.nav_btnAZ);
	    	btnAZ.setOnClickListener(navListener.FButtonClick);
	    	btnAZ.setOnTouchListener(navListener.FButtonTouch);
	    	
	    	btnNutrition = (Button)findViewById(R.id.nav_btnNutrition);
	    	btnNutrition.setOnClickListener(navListener.FButtonClick);
	    	btnNutrition.setOnTouchListener(navListener.FButtonTouch);
	    	
	    	btnNewsletter = (Button)findViewById(R.id.nav_btnNewsletter);
	    	btnNewsletter.setOnClickListener(navListener.FButtonClick);
	    	btnNewsletter.setOnTouchListener(navListener.FButtonTouch);
	    	
	    	btnMore = (Button)findViewById(R.id.nav_btnMore);
	    	btnMore.setOnClickListener(navListener.FButtonClick);
	    	btnMore.setOnTouchListener(navListener.FButtonTouch);
	    	
	    	// Marks More as the current tab with the nav_back background and the tabbar_info_ icon
	    	// above the text.
	    	Drawable d = getResources().getDrawable(R.drawable.tabbar_info_);
			btnMore.setBackgroundResource(R.drawable.nav_back);
			btnMore.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
	    }

	    @Override
	    protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
			// An OK result from a child is forwarded with its data and closes this screen as well,
			// unwinding the chain.
			if (resultCode == RESULT_OK)
			{
				setResult(RESULT_OK, data);
				finish();
			}
	    }
	    
	    private View.OnTouchListener RowTouch = new View.OnTouchListener() { // highlights the row while it is pressed
			public boolean onTouch(View v, MotionEvent event) {
				
				// v is the layout carrying this id, so the lookup returns v itself.
				LinearLayout li = (LinearLayout) v.findViewById(R.id.more_listItemLayout);
				
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					li.setBackgroundResource(android.R.drawable.list_selector_background);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				{	
					li.setBackgroundColor(Color.WHITE);
				}
				
				// Returning false leaves the event unconsumed, so the click listener still fires
				// after the highlight.
				return false;
			}
		};

		private View.OnClickListener RowClick = new View.OnClickListener() {
			
			public void onClick(View v) {
			
				LinearLayout vg = (LinearLayout)v;
				
			    TextView tv = (TextView) vg.findViewById(R.id.list_item_title2);
				// The entry is found again by its displayed text; if two entries share a title,
				// the first one in list order wins.
				String sTitle = tv.getText().toString().trim();

				// open the page or the sub-list for the tapped title
				for (int i=0; i<FInfos.size(); i++)
					if (sTitle.equals(FInfos.get(i).getTitle()))
					{
						// A null sub-list means a leaf entry, which opens its HTML page directly.
						if(FInfos.get(i).getSubInfos() == null){
								Intent intent = new Intent(InfoActivity.this,NutritionContentActivity.class);
								String s = FInfos.get(i).getFileName() ;
								intent.putExtra("filename", s);
								intent.putExtra("title", sTitle);
								// Both branches use request code 1013, and the "sender" extra
								// passes the same value to the content page.
								intent.putExtra("sender", 1013);  // tell next page who called it
								startActivityForResult(intent, 1013);
						}
						else{
								SubInfos = FInfos.get(i).getSubInfos();
								Intent intent = new Intent(InfoActivity.this,SubInfoActivity.class);
								intent.putExtra("title", sTitle);
								startActivityForResult(intent, 1013);
						}

					 // Stops after the first matching title, so at most one screen is started per
					 // tap.
					 break;
				}
			}
		};

}
