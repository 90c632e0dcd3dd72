/*
 * Lists the titles of the Infos in InfoActivity.SubInfos and, on a tap, opens
 * NutritionContentActivity with that entry's file name and title. onCreate fills the list and
 * header, then getNavigators adds the navigator bar and marks its More button. Child screens are
 * started for a result. A RESULT_OK that comes back is passed on to this screen's caller before
 * this screen closes, so an OK result unwinds the whole stack.
 */
package com.jalletix.naturalcures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

import com.norbevik.Infos;

import java.util.ArrayList;

public class SubInfoActivity extends Activity {

	private ListView FInfoList;
	private Button FButtonBack;
	private RelativeLayout NavLayout;
	private Button btnAZ;
	private Button btnNutrition;
	private Button btnNewsletter;
	private Button btnMore;
	private NavigatorListeners navListener;
	private TextView FTvTitle;
	/**
	 * Same list object as InfoActivity.SubInfos, not a copy; it must be set before onCreate runs.
	 */
	private ArrayList<Infos> FSubInfo;
	
	private AdapterView.OnItemClickListener FListItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Finds the entry by the row's trimmed title text, not by position. The first entry
			// with an equal title is opened, and a row that equals no title opens nothing.
			TextView caller = (TextView) view.findViewById(R.id.list_item_title2);
			String sTitle = caller.getText().toString().trim();
			String sFileName;
			for (int i = 0; i < FSubInfo.size(); i++) {
				if (sTitle.equals(FSubInfo.get(i).getTitle())) {
					Intent intent = new Intent(SubInfoActivity.this,NutritionContentActivity.class);
					sFileName = FSubInfo.get(i).getFileName();
					intent.putExtra("filename", sFileName);
					intent.putExtra("title", sTitle);
					// The same number goes out as the "sender" extra and as the request code.
					intent.putExtra("sender", 1014);
					startActivityForResult(intent, 1014);
					break;
				}
			}
			
		}// onItemClick
	};
	
	
	private View.OnClickListener FButtonClick = new View.OnClickListener() {
		public void onClick(View v) {
			// No result is set, so the caller receives RESULT_CANCELED.
			finish();
		}
	};
	
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setContentView(R.layout.nutrition_main);		
		
		String[] str;
		String sTitle;
		FSubInfo = InfoActivity.SubInfos;
		str = new String[FSubInfo.size()];

		// Titles are copied in list order, so row i shows entry i.
		for (int i = 0; i < FSubInfo.size(); i++) {
			sTitle = FSubInfo.get(i).getTitle();
			str[i] = sTitle;
		}

		FInfoList = (ListView) findViewById(R.id.nut_lvList);
		FInfoList.setAdapter(new ArrayAdapter<String>(this,
				R.layout.list_item_2, R.id.list_item_title2, str));
		FInfoList.setOnItemClickListener(FListItemClick);

		FButtonBack = (Button) findViewById(R.id.nutm_btnBack);
		FButtonBack.setOnClickListener(FButtonClick);

		FTvTitle = (TextView) findViewById(R.id.nut_tvNutrition);
		// The launching Intent must carry extras; its "title" extra becomes the header.
		FTvTitle.setText(getIntent().getExtras().getString("title"));
		
		getNavigators();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as the cancel from backing out of the child, keeps this list
		// open.
		if(resultCode == RESULT_OK){
			setResult(RESULT_OK, data);               
			finish();
		}
	}
	
	
	private void getNavigators(){
		NavLayout = (RelativeLayout) findViewById(R.id.nut_NavLayout);
		
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The nav_ buttons found below exist only after this inflate adds them under NavLayout.
		inflater.inflate(R.layout.navigator,NavLayout);
		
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
		
		Resources res = getResources(); 
		Drawable d = res.getDrawable(R.drawable.tabbar_info_);

		// Sets the nav_back background on the More button and draws tabbar_info_ above its text at
		// its intrinsic size, which marks this button apart from the others.
		btnMore.setBackgroundResource(R.drawable.nav_back); 
		btnMore.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);

	}
	
	
}
