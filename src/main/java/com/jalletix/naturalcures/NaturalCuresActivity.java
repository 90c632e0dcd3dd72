/*
 * Shows the conditions read by androidXMLParser as an alphabetical list, with one header section
 * per initial in a SeparatedListAdapter, and lets the user jump through it by typed search, by
 * tapping a letter or by scrolling. onCreate must run first: it loads FConditions and FKeywords,
 * builds the adapter, and wires the list, search box, cancel button, letter strip and navigation
 * bar. That setup also fills the button fields that onActivityResult later uses. Every jump turns
 * a condition index into a list row with sectionsFromPos, because list rows count the headers too.
 * Tapping a condition opens AZActivity, and a navigation result returned by a child screen arrives
 * in onActivityResult, which replays the chosen button's click.
 */
package com.jalletix.naturalcures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbevik.ConditionKeywords;
import com.norbevik.Conditions;
import com.norbevik.androidXMLParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NaturalCuresActivity extends Activity {
    
	public static final String ITEM_TITLE = "title"; 
    public static final String ITEM_CAPTION = "caption"; 

	/**
	 * Conditions in parser order. The section building in onCreate and every index lookup below
	 * rely on this order, and the list stays empty when parsing fails.
	 */
	private ArrayList<Conditions> FConditions = new ArrayList<Conditions>();
	/**
	 * Keywords that each point to a condition by title, since getCondition is compared with
	 * getTitle in the search fallback.
	 */
	private ArrayList<ConditionKeywords> FKeywords = new ArrayList<ConditionKeywords>();

	/**
	 * Returns a new map holding title under ITEM_TITLE and caption under ITEM_CAPTION.
	 */
	public Map<String, ?> createItem(String title, String caption) {
        Map<String, String> item = new HashMap<String, String>();
        item.put(ITEM_TITLE, title); 
        item.put(ITEM_CAPTION, caption); 
        return item;
    }
    
	private SeparatedListAdapter adapter;
    private ListView FAZList;
    private EditText FEdtSearch;
    private Button FBtnCancel;
    private AbsListView.OnScrollListener FListScroll = new AbsListView.OnScrollListener() {
		public void onScroll( AbsListView view, int firstVisibleItem,
								int visibleItemCount, int totalItemCount) {
	        // Builds a throwaway view for the top visible row only to read its text. The first
	        // character of that text is shown in tvPager, and rows whose view is not a TextView
	        // leave the pager unchanged.
	        final View v = adapter.getView(firstVisibleItem, null, null);
	        if (v instanceof TextView) {
                TextView tv = (TextView)v;
                String sInitial = Character.toString(tv.getText().toString().charAt(0));
                TextView tvPager = (TextView) findViewById(R.id.tvPager);
                tvPager.setText(sInitial);
            }
		}
		public void onScrollStateChanged(AbsListView arg0, int arg1) {}
	};

    private AdapterView.OnItemClickListener FListItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TextView caller = (TextView) view;
            // Trimmed row text is compared with trimmed titles, so the first condition with an
            // equal title wins and a row matching no title opens nothing.
            String sTitle = caller.getText().toString().trim();
            for (int i = 0; i < FConditions.size(); i++) {
            	if (sTitle.equals(FConditions.get(i).getTitle().trim()) ) {
            		Intent intent = new Intent(NaturalCuresActivity.this, AZActivity.class);
            		String s =FConditions.get(i).getFileName(); 
            		intent.putExtra("filename", s);
            		intent.putExtra("title", sTitle);
            		// Request code 1001 matches the A-Z case in onActivityResult, but that method
            		// acts only on the returned tobecalled value.
            		startActivityForResult(intent, 1001);  
            		break;
            	}
            }
		}
	};
	
	private View.OnClickListener FButtonClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Clearing the text fires SearchChange with an empty string, which every title starts
			// with, so the list jumps back to the first condition.
			FEdtSearch.setText("");
		}
	};
	
	private TextWatcher SearchChange = new TextWatcher() {
		public void afterTextChanged(Editable s) {}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String str = s.toString().toLowerCase().trim();
			boolean bFound = false;
			for (int i = 0; i < FConditions.size(); i++) {
				Conditions cond = FConditions.get(i);
				if (cond.getTitle().toLowerCase().startsWith(str)) {
					// Adds the headers above index i to turn a condition index into a list row.
					// For example, the first condition gives 0 + 1 = row 1, just under the first
					// header.
					int iPos =i + sectionsFromPos(i); 
					FAZList.setSelectionFromTop(iPos, 15);
					bFound = true;
					break;
				}
			}
			// Keywords are tried only when no title matched. The first keyword that starts with
			// the text is taken and its condition is looked up by exact title. The method returns
			// after that keyword whether or not a title was found, so later keywords are never
			// tried.
			if (!bFound) {
				for (int i = 0; i < FKeywords.size(); i++) {
					ConditionKeywords keyw = FKeywords.get(i);
					if (keyw.getKeyword().startsWith(str)) {
						for (int m = 0; m < FConditions.size(); m++) {
							String sCondition = FConditions.get(m).getTitle();
							if (sCondition.equals(keyw.getCondition())) {
								int iPos = m + sectionsFromPos(m);
								FAZList.setSelectionFromTop(iPos, 10);
								return;
							}
						}
						return;
					}
				}
			}
		}
	};
	
	private NavigatorListeners navListener;
	
	private Button btnAZ;
	private Button btnMore;
	private Button btnNewsletter;
	private Button btnNutrition;
	private RelativeLayout NavLayout;
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.main);
	    androidXMLParser ax = new androidXMLParser(this);
	    // FConditions and FKeywords are assigned only when parsing succeeds; else they stay empty.
	    if (ax.ParseMe(1)) {
	    	FConditions = ax.getConditions();
	    	FKeywords = ax.getKeywords();
	    }
	    adapter = new SeparatedListAdapter(this);
	    String sHeader = "";
	    ArrayList<String> sList = new ArrayList<String>();
	    // Groups titles into sections by first character, ignoring case. Titles with the same
	    // initial share a section only when they are adjacent, and each title needs at least one
	    // character. For example, Acne, allergy, Burns gives section A with two rows and section B
	    // with one.
	    for (int i = 0; i < FConditions.size(); i++) {
	    	String sTitle = FConditions.get(i).getTitle();
	    	String sInitial = Character.toString(sTitle.charAt(0));
	    	if (!sInitial.toUpperCase().equals(sHeader.toUpperCase())) {
	    		// sHeader is still its starting empty literal only for the very first title, when
	    		// there is no open section to close.
	    		if (sHeader != "") {
	    			String[] str = new String[sList.size()];
	    			for (int j = 0; j < sList.size(); j++) {
	    				str[j] = sList.get(j);
	    			}
	    			adapter.addSection(sHeader, new ArrayAdapter<String>(this, R.layout.list_item, str));
	    		}
	    		// The header keeps the case of the first title in its group.
	    		sHeader = Character.toString(sTitle.charAt(0));
	    		sList.clear();
	    	}
	    	sList.add(sTitle);
	    }

	    // The loop only closes a section when the next initial appears, so the last group is added
	    // here, when there is one.
	    String[] str = sList.toArray(new String[sList.size()]);
	    if (sHeader != "") adapter.addSection(sHeader, new ArrayAdapter<String>(this, R.layout.list_item, str));
        
        FAZList = (ListView) findViewById(R.id.AZ_lvList );
        FAZList.setAdapter(adapter);
        FAZList.setOnScrollListener(FListScroll);
        FAZList.setOnItemClickListener(FListItemClick);

        FEdtSearch = (EditText) findViewById(R.id.az_edtSearch);
        FEdtSearch.addTextChangedListener(SearchChange);
        
        FBtnCancel = (Button) findViewById(R.id.az_btnCancel);
        FBtnCancel.setOnClickListener(FButtonClick);
        
        // Both calls need the views from setContentView. getNavigators also fills the button
        // fields that onActivityResult touches.
        populateDirectories();
        getNavigators();
        
		// The splash is started on top of this activity unless the show flag in the A-Z
		// preferences is stored as false; nothing here writes it.
		SharedPreferences prefs = getSharedPreferences("A-Z", Context.MODE_PRIVATE);
		boolean bShow = prefs.getBoolean("show", true);
		if (bShow) {
	        Intent intent = new Intent(this, SplashActivity.class);
	        startActivity(intent);
		}
    }
    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every returning child, whatever its requestCode, and first restores the bar to
		// this screen's look. A-Z gets nav_back with the tabbar_az_ icon, the pairing the touch
		// listener gives a pressed button, and the other three get nav_back_ with plain icons.
		Resources conRes = getResources(); 
		Drawable dAZ=conRes.getDrawable(R.drawable.tabbar_az_); 
		Drawable dMore=conRes.getDrawable(R.drawable.tabbar_info); 
		Drawable dNews=conRes.getDrawable(R.drawable.tabbar_news); 
		Drawable dNutrition=conRes.getDrawable(R.drawable.tabbar_nutrition); 

		btnAZ.setBackgroundResource(R.drawable.nav_back);
		btnAZ.setCompoundDrawablesWithIntrinsicBounds(null, dAZ, null, null);
		btnMore.setBackgroundResource(R.drawable.nav_back_);
		btnMore.setCompoundDrawablesWithIntrinsicBounds(null, dMore, null, null);
		btnNewsletter.setBackgroundResource(R.drawable.nav_back_);
		btnNewsletter.setCompoundDrawablesWithIntrinsicBounds(null, dNews, null, null);
		btnNutrition.setBackgroundResource(R.drawable.nav_back_);
		btnNutrition.setCompoundDrawablesWithIntrinsicBounds(null, dNutrition, null, null);
		
		if (resultCode == RESULT_OK) {
		    // The child names the next screen in tobecalled. performClick runs
		    // NavigatorListeners.FButtonClick with this activity as context, which starts that
		    // screen; for example, 1002 from AZActivity opens NutritionActivity. performClick does
		    // not run the touch listener, so A-Z keeps its selected look here. 1001 stays on the
		    // list, and any other value does nothing.
		    int iCalledNext = data.getExtras().getInt("tobecalled");
		    switch(iCalledNext) {
			    case 1001:
			    	break;
			    case 1002:
			    	btnNutrition.performClick();
			    	break;
			    case 1003:
			    	btnNewsletter.performClick();
			    	break;
			    case 1004:
			    	btnMore.performClick();
			    	break;
		    }
		}
	}
	
    private void getNavigators() {
    	// Inflates the navigator layout into Cures_NavLayout so the four buttons can then be found
    	// through the activity. One NavigatorListeners instance serves all of them, and A-Z is
    	// styled as the current screen at the end.
    	NavLayout = (RelativeLayout) findViewById(R.id.Cures_NavLayout);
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
	    
		Resources conRes = getResources(); 
		Drawable d=conRes.getDrawable(R.drawable.tabbar_az_); 
    	btnAZ.setBackgroundResource(R.drawable.nav_back);
    	btnAZ.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
    }

    // Counts the section headers that precede the given item position.
    private int sectionsFromPos(int iPosition) {
    	// Walks the adapter rows counting headers and stops at the first row i where i >= headers
    	// counted + iPosition, which is the row of item iPosition. For example, with sections A (2
    	// items) and B (3 items), item 2 stops at row 4 after counting both headers and returns 2.
    	// A position past the end returns the total header count.
    	int iReturn = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItemViewType(i) == SeparatedListAdapter.TYPE_HEADER) {
				iReturn++;
			}
			if (i >= (iReturn + iPosition)) {
				break;
			}
		}
    	return iReturn;
    }
    
    private TextView FTVA;
    private TextView FTVB;
    private TextView FTVC;
    private TextView FTVD;
    private TextView FTVE;
    private TextView FTVF;
    private TextView FTVG;
    private TextView FTVH;
    private TextView FTVI;
    private TextView FTVJ;
    private TextView FTVK;
    private TextView FTVL;
    private TextView FTVM;
    private TextView FTVN;
    private TextView FTVO;
    private TextView FTVP;
    private TextView FTVQ;
    private TextView FTVR;
    private TextView FTVS;
    private TextView FTVT;
    private TextView FTVU;
    private TextView FTVV;
    private TextView FTVW;
    private TextView FTVX;
    private TextView FTVY;
    private TextView FTVZ;

    /**
     * Binds each of the 26 letter views in the layout to DirectoryClick.
     */
    private void populateDirectories() {
        FTVA = (TextView) findViewById(R.id.az_A);
        FTVB = (TextView) findViewById(R.id.az_B);
        FTVA.setOnClickListener(DirectoryClick);
        FTVB.setOnClickListener(DirectoryClick);

        FTVC = (TextView) findViewById(R.id.az_C);
        FTVD = (TextView) findViewById(R.id.az_D);
        FTVC.setOnClickListener(DirectoryClick);
        FTVD.setOnClickListener(DirectoryClick);
        
        FTVE = (TextView) findViewById(R.id.az_E);
        FTVF = (TextView) findViewById(R.id.az_F);
        FTVE.setOnClickListener(DirectoryClick);
        FTVF.setOnClickListener(DirectoryClick);
        
        FTVG = (TextView) findViewById(R.id.az_G);
        FTVH = (TextView) findViewById(R.id.az_H);
        FTVG.setOnClickListener(DirectoryClick);
        FTVH.setOnClickListener(DirectoryClick);
        
        FTVI = (TextView) findViewById(R.id.az_I);
        FTVJ = (TextView) findViewById(R.id.az_J);
        FTVI.setOnClickListener(DirectoryClick);
        FTVJ.setOnClickListener(DirectoryClick);
        
        FTVK = (TextView) findViewById(R.id.az_K);
        FTVL = (TextView) findViewById(R.id.az_L);
        FTVK.setOnClickListener(DirectoryClick);
        FTVL.setOnClickListener(DirectoryClick);

        FTVM = (TextView) findViewById(R.id.az_M);
        FTVN = (TextView) findViewById(R.id.az_N);
        FTVM.setOnClickListener(DirectoryClick);
        FTVN.setOnClickListener(DirectoryClick);
        
        FTVO = (TextView) findViewById(R.id.az_O);
        FTVP = (TextView) findViewById(R.id.az_P);
        FTVO.setOnClickListener(DirectoryClick);
        FTVP.setOnClickListener(DirectoryClick);
        
        FTVQ = (TextView) findViewById(R.id.az_Q);
        FTVR = (TextView) findViewById(R.id.az_R);
        FTVQ.setOnClickListener(DirectoryClick);
        FTVR.setOnClickListener(DirectoryClick);

        FTVS = (TextView) findViewById(R.id.az_S);
        FTVT = (TextView) findViewById(R.id.az_T);
        FTVS.setOnClickListener(DirectoryClick);
        FTVT.setOnClickListener(DirectoryClick);
        
        FTVU = (TextView) findViewById(R.id.az_U);
        FTVV = (TextView) findViewById(R.id.az_V);
        FTVU.setOnClickListener(DirectoryClick);
        FTVV.setOnClickListener(DirectoryClick);

        FTVW = (TextView) findViewById(R.id.az_W);
        FTVX = (TextView) findViewById(R.id.az_X);
        FTVW.setOnClickListener(DirectoryClick);
        FTVX.setOnClickListener(DirectoryClick);

        FTVY = (TextView) findViewById(R.id.az_Y);
        FTVZ = (TextView) findViewById(R.id.az_Z);
        FTVY.setOnClickListener(DirectoryClick);
        FTVZ.setOnClickListener(DirectoryClick);
    }

    private View.OnClickListener DirectoryClick = new View.OnClickListener() {
		public void onClick(View v) {
			TextView caller = (TextView)v;
			// The tapped letter, lowercased, is compared with each title's first character, so the
			// first condition under that initial is found. A letter with no condition does
			// nothing.
			String sInitial =  caller.getText().toString().trim().toLowerCase();
			for (int m = 0; m < FConditions.size(); m++) {
				String sTitle = FConditions.get(m).getTitle(); 
				String sStarter = sTitle.substring(0, 1);
				if (sStarter.toLowerCase().equals(sInitial)) {
					int iPos = m + sectionsFromPos(m);
					// iPos - 1 is the header row just above the first item of that section. With
					// sections A (2 items) and B (3 items), tapping B gives 2 + 2 - 1 = row 3,
					// header B, placed 1 pixel from the top.
					FAZList.setSelectionFromTop(iPos-1, 1);
					break;
				}
			}
		}
	};
	
	
}
