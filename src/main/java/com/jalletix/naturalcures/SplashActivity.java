/*
 * Runs a splash screen with a promo image and a panel that holds a second, in-app browser for a
 * free chapter. The text buttons switch between the image, a local overview page and the chapter
 * panel. WBClient watches pages in the chapter browser: it toggles the browser's stop, back and
 * forward controls, slides an alert image in and out while a page loads, and turns a marker URL
 * into a return to the image panel. Network actions check isOnline() first and show an alert when
 * it is false. Every button and view field is filled in onCreate before any listener can fire.
 */
package com.jalletix.naturalcures;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Listeners compare the clicked view against these fields by reference, so each field must hold
 * the view its handler expects.
 */
public class SplashActivity extends Activity {
	private WebView FWbSplashBrowser, FWbFreeBrowser;
	private Button FBtnNoShow, FBtnSkip, FBtnLearn, FBtnChapter, FBtnBuy, FBtnBook;
	private RelativeLayout NavLayout, FFreeChapterLayout;
	private Button btnAZ;
	private RelativeLayout FImgLayout;
	private ImageView FImageSplash;
	private ImageButton btnRefresh, btnBack, btnForward, btnStop;

	/**
	 * Every view lookup and listener hookup is done here before the navigator bar is inflated.
	 */
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splash);
        
        FBtnNoShow = (Button)findViewById(R.id.splash_btnNoShow);
        FBtnNoShow.setOnClickListener(ButtonClick);
        FBtnSkip = (Button)findViewById(R.id.splash_btnSkip);
        FBtnSkip.setOnClickListener(ButtonClick);
        FBtnLearn = (Button)findViewById(R.id.splash_btnLearn);
        FBtnLearn.setOnClickListener(ButtonClick);
        FBtnChapter = (Button)findViewById(R.id.splash_btnGetChapter);
        FBtnChapter.setOnClickListener(ButtonClick);
        FBtnBuy = (Button)findViewById(R.id.splash_btnBuy);
        
        FBtnBook = (Button)findViewById(R.id.splash_btnBook);
        FBtnBook.setOnClickListener(ButtonClick);
        
        FImageSplash = (ImageView)findViewById(R.id.splash_imgSplash);
        FImgLayout = (RelativeLayout)findViewById(R.id.splash_ImageLayout);
        
        FWbSplashBrowser = (WebView)findViewById(R.id.splash_wbBrowser);
        FWbSplashBrowser.getSettings().setJavaScriptEnabled(true);
        // The initial scale is a percentage, so 35 shows the overview page at about a third of its
        // size.
        FWbSplashBrowser.setInitialScale(35);
        
        FFreeChapterLayout = (RelativeLayout)findViewById(R.id.splash_freeChapterLayout);
        FWbFreeBrowser = (WebView)findViewById(R.id.splash_wbFreeChapter);
        FWbFreeBrowser.getSettings().setJavaScriptEnabled(true);
        FWbFreeBrowser.getSettings().setBuiltInZoomControls(true);
        FWbFreeBrowser.setInitialScale(30);
        FWbFreeBrowser.requestFocus(View.FOCUS_DOWN);
        // Only the chapter browser gets WBClient, so the loading animation and control states
        // follow that browser alone.
        FWbFreeBrowser.setWebViewClient(new WBClient());

        btnRefresh = (ImageButton)findViewById(R.id.splash_btnRefresh);
        btnRefresh.setOnTouchListener(ControlTouch);
        btnRefresh.setOnClickListener(ControlClick);

        btnBack = (ImageButton)findViewById(R.id.splash_btnBack);
        btnBack.setOnTouchListener(ControlTouch);
        btnBack.setOnClickListener(ControlClick);
        // Back, forward and stop start disabled; onPageFinished and onPageStarted update them once
        // a page loads.
        btnBack.setEnabled(false);

        btnForward = (ImageButton)findViewById(R.id.splash_btnForward);
        btnForward.setOnTouchListener(ControlTouch);
        btnForward.setOnClickListener(ControlClick);
        btnForward.setEnabled(false);

        btnStop = (ImageButton)findViewById(R.id.splash_btnStop);
        btnStop.setOnTouchListener(ControlTouch);
        btnStop.setOnClickListener(ControlClick);
        btnStop.setEnabled(false);

        
        getNavigators();
	}
	
	/**
	 * Inflates the shared navigator layout into its container and styles its A-Z button.
	 */
	private void getNavigators() {
		// navigator layout
		LayoutInflater inflater;
		NavLayout = (RelativeLayout)findViewById(R.id.splash_NavLayout);
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing NavLayout as the root attaches the inflated views, which is what lets the
		// findViewById below reach the A-Z button.
		inflater.inflate(R.layout.navigator, NavLayout);
		
		// buttons
		btnAZ = (Button)findViewById(R.id.nav_btnAZ);
		Drawable d;
        d = getResources().getDrawable(R.drawable.tabbar_az_);
        btnAZ.setBackgroundResource(R.drawable.nav_back);
        // The drawable is placed above the text, using its own size as the bounds.
        btnAZ.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
	}
	
	/**
	 * One listener serves all the text buttons and branches on which button was tapped.
	 */
	private View.OnClickListener ButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	Button caller = (Button)v;
        	if (caller == FBtnNoShow) {
        		// save preferences
        		SharedPreferences sp = getSharedPreferences("A-Z", MODE_PRIVATE);
        		SharedPreferences.Editor spE = sp.edit();
        		spE.putBoolean("show", false);
        		// The flag is written with commit before finish so it is stored by the time the
        		// screen closes.
        		spE.commit();
        		// done
        		finish();
        	}
        	else if (caller == FBtnSkip) {
        		finish();
        	}
        	else if (caller == FBtnLearn) {
        		// Hides the opt-out and learn controls along with the image, then shows the
        		// overview page from the app's assets and the buy button.
        		FBtnLearn.setVisibility(Button.GONE);
        		FBtnNoShow.setVisibility(Button.GONE);
        		FImageSplash.setVisibility(ImageView.GONE);
        		FWbSplashBrowser.setVisibility(WebView.VISIBLE);
        		FWbSplashBrowser.loadUrl("file:///android_asset/Book/promo/bsan_overview.html");
        		FBtnBuy.setVisibility(Button.VISIBLE);
        	}
        	else if (caller == FBtnChapter) {
        		// The image panel and the chapter panel are swapped, so only one is visible at a
        		// time.
        		FImgLayout.setVisibility(RelativeLayout.GONE);
        		FFreeChapterLayout.setVisibility(RelativeLayout.VISIBLE);
        		// The free chapter is fetched only when isOnline() reports a connection; otherwise
        		// the panel stays open with an alert.
        		if (isOnline()) {
        			FWbFreeBrowser.loadUrl("http://www.promo.example/natural_cures/promo/bsan/signup_for_bsan_free_chapter.html");
        		}
        		else {
        			AlertMe();
        		}
        	}
        	else if (caller == FBtnBook) {
        		// Reverses the chapter panel swap; WBClient also triggers this by clicking the
        		// button when it sees the marker URL.
        		FFreeChapterLayout.setVisibility(RelativeLayout.GONE);
        		FImgLayout.setVisibility(RelativeLayout.VISIBLE);
        	}
        }
	};
	
	/**
	 * Reports true if either the mobile or the Wi-Fi network is connected or connecting.
	 */
	private boolean isOnline() {
		ConnectivityManager cm;
		cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo niMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo niWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// a device may lack one of the network types
		return (niMobile != null && niMobile.isConnectedOrConnecting()) || (niWifi != null && niWifi.isConnectedOrConnecting());
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports the back key as handled and never calls super, so back does not close the
		// splash; only the skip and no-show buttons call finish in this class.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
	
	/**
	 * Shows a dismiss-only alert; callers use it whenever a network action is refused for lack of
	 * a connection.
	 */
	private void AlertMe() {
		AlertDialog.Builder abError = new AlertDialog.Builder(this);
		abError.setTitle("Wifi Error");
		abError.setMessage("Please Check Wifi Settings");
		abError.setPositiveButton("OK", null);
		abError.show();
	}
	
	
	private int getScale(int PIC_WIDTH){    
	    Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    return display.getWidth() * 100;
	}

	private class WBClient extends WebViewClient {
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)  {
        	// A page link to this marker URL is not loaded; it sends the user back to the image
        	// panel instead.
        	String sCatch = "http://go-to-bsan-page/";
        	boolean bResult = false;
        	if (url.equals(sCatch)) {
        		bResult = true;
        		// The click is posted to the UI thread because it changes view visibility.
        		runOnUiThread(new Runnable () {
    				@Override
    				public void run()
    				{
    					FBtnBook.performClick();
    				}
        		});
        	}
        	else {
	            view.loadUrl(url);
        	}
            return bResult;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
        	// Offline, an empty document replaces the page and an alert is shown. That empty
        	// document's own start is let through.
        	if (!isOnline() && !url.startsWith("data:")) {
        		AlertDialog.Builder abError = new AlertDialog.Builder(SplashActivity.this);
        		abError.setTitle("Wifi Error");
        		abError.setMessage("Please check WIFI Settings.");
        		abError.setPositiveButton("OK", null);
        		abError.show();
        		view.loadData("", "text/html", "utf-8");
        	}
        	else {
                // Slides the alert image along X from -110 to 150 while Y stays at 70, so it moves
                // sideways into view; onPageFinished runs the reverse.
                AnimateUIAlert(-110, 150, 70, 70);
                
                runOnUiThread(new Runnable () {
                	@Override
                	public void run() {
                		// Stop is only usable while a page is loading.
                		btnStop.setEnabled(true);
                		btnStop.setBackgroundResource(R.drawable.stop);
                	}
                });
        	}
        }

        @Override
        public void onPageFinished(final WebView view, String url)
        {
        	// Runs the start animation backward, from 150 to -110, moving the alert image back out
        	// of view.
        	AnimateUIAlert(150, -110, 70, 70);
        	
            runOnUiThread(new Runnable () {
                @Override
                public void run() {
            		btnStop.setEnabled(false);
            		btnStop.setBackgroundResource(R.drawable.stop_disabled);
            		
            		// Back and forward are set from the browser's history after each page, so they
            		// stay disabled with no history.
            		if (view.canGoBack()) {
            			btnBack.setEnabled(true);
            			btnBack.setBackgroundResource(R.drawable.back);
            		}
            		else {
            			btnBack.setEnabled(false);
            			btnBack.setBackgroundResource(R.drawable.back_disabled);
            		}

            		if (view.canGoForward()) {
            			btnForward.setEnabled(true);
            			btnForward.setBackgroundResource(R.drawable.forward);
            		}
            		else {
            			btnForward.setEnabled(false);
            			btnForward.setBackgroundResource(R.drawable.forward_disabled);
            		}
        		}
            });

       }
        
        /**
         * Each call makes a new one-second linear translation, and fill-after keeps the image at
         * its end position until the next call.
         */
        private void AnimateUIAlert(int fromX, int toX, int fromY, int toY) {
			ImageView imgUIAlert = (ImageView)findViewById(R.id.splash_imgWbAlert);
			Animation visibleAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
			visibleAnimation.setFillEnabled(true);
			visibleAnimation.setFillAfter(true);
			visibleAnimation.setDuration(1000);
			visibleAnimation.setInterpolator(new LinearInterpolator());
			imgUIAlert.startAnimation(visibleAnimation);
        }
        
	}
	
	// Touch Events
	private View.OnTouchListener ControlTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Both IDs stay 0 for a view that matches no control, but every view given this
			// listener is one of the four.
			int iDown = 0;
			int iUp = 0;
			ImageButton caller = (ImageButton)v;
			// Disabled controls are left alone so the disabled images set by WBClient are not
			// overwritten.
			if (caller.isEnabled()) {
				if (caller == btnRefresh) { iDown = R.drawable.refresh_click; iUp = R.drawable.refresh_normal; }
				else if (caller == btnBack) { iDown = R.drawable.back_click; iUp = R.drawable.back; }
				else if (caller == btnForward) {iDown = R.drawable.forward_click; iUp = R.drawable.forward; }
				else if (caller == btnStop) {iDown = R.drawable.stop_click; iUp = R.drawable.stop; }
				// Any action other than a press, such as up, move or cancel, restores the normal
				// image.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					caller.setBackgroundResource(iDown);
				}
				else {
					caller.setBackgroundResource(iUp);
				}
			}
			// Returning false lets the click listener still receive the tap.
			return false;
		}};
		
		/**
		 * Refresh, back and forward are refused with an alert when offline; stop does not check
		 * connectivity.
		 */
		private View.OnClickListener ControlClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageButton caller = (ImageButton)v;
				if (caller == btnRefresh) {
					if (isOnline()) {
						FWbFreeBrowser.reload();
					}
					else {
						AlertMe();
					}
				}
				else if (caller == btnBack) {
					if (isOnline()) {
						// History is checked again here, even though the control is normally
						// disabled when there is none.
						if (FWbFreeBrowser.canGoBack()) {
							FWbFreeBrowser.goBack();
						}
					}
					else {
						AlertMe();
					}
				}
				else if (caller == btnForward) {
					if (isOnline()) {
						if (FWbFreeBrowser.canGoForward()) {
							FWbFreeBrowser.goForward();
						}
					}
					else {
						AlertMe();
					}
				}
				else if (caller == btnStop) {
					FWbFreeBrowser.stopLoading();
				}
			}
		};
}
