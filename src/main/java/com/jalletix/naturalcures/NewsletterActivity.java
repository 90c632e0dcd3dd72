/*
 * Shows the online newsletter in one WebView, and a signup page in a second WebView inside a panel
 * that opens over it, with one set of refresh, back, forward and stop buttons for both.
 * FCurWebView holds the view those buttons drive. onCreate points it at the newsletter view, the
 * Subscribe button switches it to the signup view, and the panel's back button switches it back;
 * WBClient also clicks that button when the signup page links to the newsletter. Both views use
 * WBClient, which checks connectivity as pages start, slides a loading image in and out, and
 * updates the buttons when a page finishes. Loads and button navigation first call isOnline and
 * show a Wi-Fi alert when it returns false.
 */
package com.jalletix.naturalcures;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class NewsletterActivity extends Activity {
	private ImageButton btnRefresh , btnBack , btnForward , btnStop;
	private Button btnSubscribe, btnShare, btnNewsBack;
	private WebView wbBrowser;
	private WebView wbSubscribe;
	private WebView FCurWebView;
	private RelativeLayout SubscribeLayout;
	/**
	 * Newsletter address loaded on start; onCreate rewrites it before the first load.
	 */
	private String FCurURL = "http://www.publisher.example/web-newsletters/Current_newsletter.html";
	
	private RelativeLayout NavLayout;
	private Button btnAZ, btnNutrition, btnNewsletter, btnMore;
	private NavigatorListeners navListener;
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.newsletter);
        
        // Each percent sign becomes the HTML entity "&#37;"; the address shown contains none, so
        // it loads unchanged.
        FCurURL = FCurURL.replace("%", "&#37;");
        
        btnSubscribe = (Button) findViewById(R.id.nl_btnSubscribe);
    	btnSubscribe.setOnClickListener(ButtonClick);
    	
    	btnShare = (Button) findViewById(R.id.nl_btnShare);
    	btnShare.setOnClickListener(ButtonClick);
    	
    	btnRefresh = (ImageButton) findViewById(R.id.nl_btnRefresh);
    	btnRefresh.setOnTouchListener(ControlTouch);
    	btnRefresh.setOnClickListener(ControlClick);
    	
    	btnBack = (ImageButton) findViewById(R.id.nl_btnBack);
    	btnBack.setOnTouchListener(ControlTouch);
    	btnBack.setOnClickListener(ControlClick);
    	// Back, Forward and Stop start disabled; onPageStarted and onPageFinished switch them as
    	// pages load.
    	btnBack.setEnabled(false);
    	
    	btnForward = (ImageButton) findViewById(R.id.nl_btnForward);
    	btnForward.setOnTouchListener(ControlTouch);
    	btnForward.setOnClickListener(ControlClick);
    	btnForward.setEnabled(false);
    	
    	btnStop = (ImageButton) findViewById(R.id.nl_btnStop);
    	btnStop.setOnTouchListener(ControlTouch);
    	btnStop.setOnClickListener(ControlClick);
    	btnStop.setEnabled(false);
        
    	btnNewsBack = (Button) findViewById(R.id.nl_btnNewsBack);
    	btnNewsBack.setOnClickListener(ButtonClick);
    	
    	wbSubscribe = (WebView) findViewById(R.id.nl_wbSubscribe);
    	wbSubscribe.getSettings().setJavaScriptEnabled(true);
        wbSubscribe.getSettings().setPluginsEnabled(true);
        wbSubscribe.getSettings().setBuiltInZoomControls(true);
        wbSubscribe.requestFocus(View.FOCUS_DOWN);
        wbSubscribe.setWebViewClient(new WBClient());
        // Each view gets its own WBClient, so page starts and finishes in either view reach the
        // same handlers and the same buttons.
        wbSubscribe.setInitialScale(35);
        
        SubscribeLayout = (RelativeLayout) findViewById(R.id.nl_SubscribeLayout);
    	
    	// Runs after setContentView, because it looks up the navigator container in this layout.
    	getNavigators();
        
    	wbBrowser = (WebView) findViewById(R.id.wbBrowser);  
    	wbBrowser.getSettings().setJavaScriptEnabled(true);
        wbBrowser.getSettings().setBuiltInZoomControls(true);
    	wbBrowser.getSettings().setPluginsEnabled(true);
        wbBrowser.setWebViewClient(new WBClient());
        wbBrowser.setInitialScale(40);
        
        // The shared controls point at the newsletter view before the first load, because LoadURL
        // loads into FCurWebView.
        FCurWebView = wbBrowser;
        
        LoadURL(FCurURL);
    }
    
    /**
     * Loads into whichever view FCurWebView names at call time; with neither mobile nor Wi-Fi
     * connected, it only shows the alert.
     */
    private void LoadURL(String URL) {
    	if (isOnline()) {
    		FCurWebView.loadUrl(URL);
        } else {
        	AlertMe();
        }
    }
	
    private class WBClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			boolean bShouldStop = false;
			String sCatch = "http://www.publisher.example/web-newsletters/Current_newsletter.html";
			// Returning to the newsletter from the signup page closes the signup panel
			if (view == wbSubscribe && url.equals(sCatch)) {
				// performClick runs the btnNewsBack branch of ButtonClick, which hides the panel
				// and hands the controls back to the newsletter view.
				runOnUiThread(new Runnable() {					
					public void run() {
						btnNewsBack.performClick();					
					}
				});
				bShouldStop = true;
			} else {
				view.loadUrl(url);
			}
			return bShouldStop;
		}
		@Override
		public void onPageStarted(final WebView view, String url, Bitmap favicon) {
			// The empty document that replaces a page offline starts too; it is let through.
			if (!isOnline() && !url.startsWith("data:")) {
				// Offline, a page start shows the alert and replaces the requested page with an
				// empty document.
				AlertDialog.Builder abError = new AlertDialog.Builder(NewsletterActivity.this);
		        abError.setTitle("Wifi Error");
		        abError.setMessage("Please check WIFI Settings.");
		        abError.setPositiveButton("OK", null);
		        abError.show();
		        view.loadData("", "text/html", "utf-8");				
			} else {
				// Slides the loading image from x offset -110 to 150 at y offset 70 while a page
				// loads; onPageFinished runs the reverse move, 150 back to -110.
				AnimateUIAlert(-110, 150, 70, 70);
				runOnUiThread(new Runnable() {
					
					public void run() {
						btnStop.setEnabled(true);
						btnStop.setBackgroundResource(R.drawable.stop);
					}
				});
			}
		}
		@Override
		public void onPageFinished(final WebView view, String url) {
			AnimateUIAlert(150, -110, 70, 70);
			runOnUiThread(new Runnable() {
				
				public void run() {
					btnStop.setEnabled(false);
					btnStop.setBackgroundResource(R.drawable.stop_disabled);
					// Back and Forward follow the history of the view whose page just finished,
					// which is the signup view while the panel is open.
					if (view.canGoBack()) {
						btnBack.setEnabled(true);
						btnBack.setBackgroundResource(R.drawable.back);
					} else {
						btnBack.setEnabled(false);
						btnBack.setBackgroundResource(R.drawable.back_disabled);
					}
					if (view.canGoForward()) {
						btnForward.setEnabled(true);
						btnForward.setBackgroundResource(R.drawable.forward);
					} else {
						
						btnForward.setEnabled(false);
						btnForward.setBackgroundResource(R.drawable.forward_disabled);
					}
				}
			});
		}
		/**
		 * Offsets are pixels from the image's laid-out position. Fill-after keeps the image at the
		 * end offset once the one-second linear move ends, so it stays in or out until the next
		 * call.
		 */
		private void AnimateUIAlert(int fromX, int toX, int fromY, int toY) {
			ImageView imgUIAlert = (ImageView) findViewById(R.id.nl_imgWbAlert);
			
			Animation visibleAnimation;
			visibleAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
			visibleAnimation.setFillEnabled(true);
			visibleAnimation.setFillAfter(true);
			visibleAnimation.setDuration(1000);
			visibleAnimation.setInterpolator(new LinearInterpolator());
			imgUIAlert.startAnimation(visibleAnimation);
		}
    }
        
    /**
     * Handles the three text buttons; WBClient also clicks btnNewsBack when the signup page links
     * back to the newsletter.
     */
    private View.OnClickListener ButtonClick = new View.OnClickListener(){
		
		public void onClick(View v) {
			Button caller = (Button)v;
						
			if (caller == btnSubscribe) {
				SubscribeLayout.setVisibility(View.VISIBLE);
				// From here Refresh, Back, Forward and Stop act on the signup view; this load
				// skips isOnline, but onPageStarted still raises the alert when offline.
				FCurWebView = wbSubscribe;
				wbSubscribe.loadUrl("http://www.publisher.example/natural_cures/newsletter/signup_for_newsletter.html");
			}
			else if (caller == btnShare) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/html");
				String sShareSubject = getString(R.string.share_subject);
			    sendIntent.putExtra(Intent.EXTRA_SUBJECT, sShareSubject);
				// The share text resource is parsed as HTML, so its markup reaches the receiving
				// app as styled text.
				sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.share_text)));
				startActivity(Intent.createChooser(sendIntent, "Share this Page"));
			}
			else if (caller == btnNewsBack) {
				SubscribeLayout.setVisibility(View.GONE);
				FCurWebView = wbBrowser;				
			}
		}
	};
	
	/**
	 * Shared by LoadURL and by the Refresh, Back and Forward clicks for the offline case.
	 */
	private void AlertMe() {
		AlertDialog.Builder abError = new AlertDialog.Builder(NewsletterActivity.this);
        abError.setTitle("Wifi Error");
        abError.setMessage("Please Check Wifi Settings");
        abError.setPositiveButton("OK", null);
        abError.show();
	}
	
	/**
	 * Swaps between pressed and normal images while a button is touched; a disabled button keeps
	 * its disabled image.
	 */
	private View.OnTouchListener ControlTouch = new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
			int iDown = 0, iUp = 0;
			ImageButton caller = (ImageButton)v;		
			
			if (caller.isEnabled()) {
				if (caller == btnRefresh)
				{   
					iDown = R.drawable.refresh_click;
					iUp = R.drawable.refresh_normal;
				}
				else if (caller == btnBack)
				{   
					iDown = R.drawable.back_click;
					iUp = R.drawable.back;
				}
				else if (caller == btnForward)
				{   
					iDown = R.drawable.forward_click;
					iUp = R.drawable.forward;
				}
				else if (caller == btnStop)
				{   
					iDown = R.drawable.stop_click;
					iUp = R.drawable.stop;
				}
				// Only ACTION_DOWN shows the pressed image; every other action, including move and
				// up, restores the normal one.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					caller.setBackgroundResource(iDown);
				} else {
					caller.setBackgroundResource(iUp);
				}
			}
			// Returning false leaves the event unconsumed, so the button still gets its click and
			// ControlClick runs.
			return false;
		}
	};
	
	private View.OnClickListener ControlClick = new View.OnClickListener(){
		public void onClick(View v) {
			ImageButton caller = (ImageButton)v;	
			
			if (caller == btnRefresh)
			{   
				if (isOnline()) {
					FCurWebView.reload();
				} else {
					AlertMe();
				}
			}
			else if (caller == btnBack)
			{   
				// Back and Forward do nothing when the current view has no history in that
				// direction, and they show the alert only when offline.
				if (isOnline()) {
					if (FCurWebView.canGoBack()) {
						FCurWebView.goBack();
					}
				} else {
					AlertMe();
				}
			}
			else if (caller == btnForward)
			{   
				if (isOnline()) {
					if (FCurWebView.canGoForward()) {
						FCurWebView.goForward();
					}
				} else {
					AlertMe();
				}
			}
			else if (caller == btnStop)
			{   
				// Stop has no connection check, so a load can be halted while offline.
				FCurWebView.stopLoading();
			}
		}
	};
	
	/**
	 * An OK result from a started screen is passed up with its data to this screen's caller, and
	 * this screen closes; any other result leaves it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
	    }
	}
	
	/**
	 * Inflates the shared navigator bar into this layout's container and gives its four tabs one
	 * NavigatorListeners instance; the nav button lookups succeed only after the inflate. The
	 * Newsletter tab gets the selected background and icon to mark the current screen.
	 */
	private void getNavigators() {
		NavLayout = (RelativeLayout) findViewById(R.id.nl_NavLayout);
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
    	
    	Drawable d = getResources().getDrawable(R.drawable.tabbar_news_);
    	btnNewsletter.setBackgroundResource(R.drawable.nav_back);
    	btnNewsletter.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
	}
	
	/**
	 * True when the mobile or the Wi-Fi network is connected or still connecting; a type the
	 * device lacks returns null and counts as not connected.
	 */
	private boolean isOnline()
	{
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo niMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    NetworkInfo niWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

	    return ((niMobile != null && niMobile.isConnectedOrConnecting()) || (niWifi != null && niWifi.isConnectedOrConnecting()));  
	}
}
