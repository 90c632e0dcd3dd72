/*
 * Shows one condition's pages from the app's bundled HTML assets in a WebView, switching between
 * background, treatment and prevention pages that share a base file name taken from the launching
 * intent. onCreate reads the "filename" and "title" extras and hides each section button whose
 * asset file is absent. It then loads the background page and inflates the shared navigator bar.
 * One ButtonClick listener handles back, share and the three section buttons. A RESULT_OK from a
 * child screen is passed up and closes this one, and the back key walks the WebView history first.
 */
package com.jalletix.naturalcures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

public class AZActivity extends Activity {
	
    private WebView wbBrowser;
    private TextView tvTitle;
    
    private Button btnBack;
    private Button btnShare;
    
    private Button btnBackground, btnTreatments, btnPrevention;
    
    /**
     * Base name for all three pages: each page is this plus "_background.html", "_treatment.html"
     * or "_prevention.html" under Book/conditions, so "x" gives "x_treatment.html".
     */
    private String sFileName;
    
    private RelativeLayout NavLayout;
    private Button btnAZ, btnNutrition, btnNewsletter, btnMore;
    
    /**
     * Supplies the click and touch listeners that all four navigator buttons share.
     */
    private NavigatorListeners navListener;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
      super.onCreate(icicle);
      setContentView(R.layout.az);
      
      // Background, Treatment, Prevention buttons
      sFileName = getIntent().getExtras().getString("filename");
      
      tvTitle = (TextView) this.findViewById(R.id.az_tvTitle);
      tvTitle.setText(getIntent().getExtras().getString("title"));
      
      btnBack = (Button) findViewById(R.id.az_btnBack);
      btnBack.setOnClickListener(ButtonClick);
      
      btnShare = (Button) findViewById(R.id.az_btnShare);
      btnShare.setOnClickListener(ButtonClick);
      
      btnBackground = (Button) findViewById(R.id.az_btnBackground);
      btnBackground.setOnClickListener(ButtonClick);
      
      btnTreatments = (Button) findViewById(R.id.az_btnTreatment);
      btnTreatments.setOnClickListener(ButtonClick);
      
      btnPrevention = (Button) findViewById(R.id.az_btnPrevention);
      btnPrevention.setOnClickListener(ButtonClick);
      
      
      //
      // Check for existance of various sub-pages
      //
      
      AssetManager mngr = this.getApplication().getAssets();

      // If listing the assets throws, the hide step below is skipped and all three section buttons
      // stay visible.
      try {
			boolean bgFound = false, trFound = false, prFound = false;
	        
			String[] files = mngr.list("Book/conditions");
			for (int i=0; i<files.length; i++) {
				
				// The else-if chain lets one name set at most one flag, since the three suffixes
				// differ.
				if (files[i].equals(sFileName + "_background.html")) {
					bgFound = true;
				}
				else if (files[i].equals(sFileName + "_treatment.html")) {
					trFound = true;
				}
				else if (files[i].equals(sFileName + "_prevention.html")) {
					prFound = true;
				}
					
				// Stops scanning as soon as all three pages are found; otherwise the whole folder
				// is walked.
				if (bgFound && trFound && prFound)
					break;
			}
			
			// GONE removes a button and the space it took, so the remaining section buttons close
			// up.
			if (!bgFound) btnBackground.setVisibility(View.GONE);
			if (!trFound) btnTreatments.setVisibility(View.GONE);
			if (!prFound) btnPrevention.setVisibility(View.GONE);

		} catch (IOException e) {
		}
      
      //
      // Web Browser stuff
      //
      
      this.wbBrowser = (WebView) findViewById(R.id.wbBrowser);
      this.wbBrowser.getSettings().setJavaScriptEnabled(true);
      this.wbBrowser.getSettings().setBuiltInZoomControls(true);      
      // Starts the page at 30 percent zoom; built-in zoom controls let the user enlarge it.
      this.wbBrowser.setInitialScale(30);
      // The background page loads even if its button was hidden, and no section button is marked
      // active yet.
      this.wbBrowser.loadUrl("file:///android_asset/Book/conditions/" + sFileName + "_background.html");
     
      // Must run after setContentView, because it looks up az_NavLayout in the inflated layout.
      getNavigators();
    }
    
    /**
     * Click listener for the back, share and section buttons
     * 
     */
    private View.OnClickListener ButtonClick = new View.OnClickListener() {

		// The view is cast to Button and compared by identity with the fields, so this listener
		// must only be attached to those five buttons.
		public void onClick(View v) {
		
			Button btn = (Button) v;
			
			if (btn == btnBack) {
				finish();
			}
			else if (btn == btnShare) {
				 // Shares fixed subject and body strings from resources, not the current page; the
				 // body is turned from HTML markup into styled text.
				 Intent sendIntent = new Intent(Intent.ACTION_SEND);
			      sendIntent.setType("text/html");
			      
			      String sShareSubject = getString(R.string.share_subject);
			      sendIntent.putExtra(Intent.EXTRA_SUBJECT, sShareSubject);
			      sendIntent.putExtra(Intent.EXTRA_TEXT, 
	                      Html.fromHtml(getString(R.string.share_text)));
	      
			      // A chooser lets the user pick the target app each time instead of using a
			      // default.
			      startActivity(Intent.createChooser(sendIntent, "Share this Page"));
		
			}
			else if (btn == btnBackground)	{
				// The disabled drawable marks the active section and the other two are reset to
				// normal, so exactly one looks selected after each tap.
				btnBackground.setBackgroundResource(R.drawable.lightbutton_disabled);
				btnTreatments.setBackgroundResource(R.drawable.lightbutton_normal);
				btnPrevention.setBackgroundResource(R.drawable.lightbutton_normal);
				
				wbBrowser.loadUrl("file:///android_asset/Book/conditions/" + sFileName + "_background.html");
			}
			else if (btn == btnTreatments) {
				btnBackground.setBackgroundResource(R.drawable.lightbutton_normal);
				btnPrevention.setBackgroundResource(R.drawable.lightbutton_normal);
				btnTreatments.setBackgroundResource(R.drawable.lightbutton_disabled);
				
				wbBrowser.loadUrl("file:///android_asset/Book/conditions/" + sFileName + "_treatment.html");
			}
			else if (btn == btnPrevention) {
				btnBackground.setBackgroundResource(R.drawable.lightbutton_normal);
				btnTreatments.setBackgroundResource(R.drawable.lightbutton_normal);
				btnPrevention.setBackgroundResource(R.drawable.lightbutton_disabled);
				
				wbBrowser.loadUrl("file:///android_asset/Book/conditions/" + sFileName + "_prevention.html");
			}
				
		}
    };
    
    
    /**
     * When a child screen reports RESULT_OK, its data is forwarded and this screen closes too, so
     * an OK unwinds the whole chain back to whoever started this one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    Intent data) {
		if (resultCode == RESULT_OK)
		{
			setResult(RESULT_OK, data);
			finish();
		}
    }
    
    /**
     * Inflating with NavLayout as root attaches the navigator as its child, so the button ids
     * below are found through the activity's view tree. The A-Z button is marked as the current
     * tab with the nav_back background and the tabbar_az_ icon drawn above its text.
     */
    private void getNavigators(){
    	NavLayout = (RelativeLayout) findViewById(R.id.az_NavLayout);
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
    	
    	Drawable d = getResources().getDrawable(R.drawable.tabbar_az_);
		btnAZ.setBackgroundResource(R.drawable.nav_back);
		btnAZ.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && wbBrowser.canGoBack())
			{
			// Back steps back through the WebView history and consumes the key. At its start the
			// key is left to the screen, which closes.
			wbBrowser.goBack();
			return true;
			}
	   
	    return super.onKeyDown(keyCode, event);
}
}
