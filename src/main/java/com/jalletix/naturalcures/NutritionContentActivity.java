/*
 * Shows one article in a WebView, from a bundled asset or a web address, chosen by the "filename"
 * and "sender" extras of the starting Intent. Sender 1012 reads from the nutrition asset folder.
 * Senders 1013 and 1014 read from the information folder, or load an http address directly when
 * online and a bundled no-Wi-Fi page when not. The sender also picks which navigator tab is marked
 * as selected. The Back key walks the page history before closing the screen.
 */
package com.jalletix.naturalcures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NutritionContentActivity extends Activity {
	private Button btnBack, btnShare;
	private TextView tvTitle;
	private WebView wbBrowser;
	private String sFileName;
	private int Requestor;

	private RelativeLayout NavLayout;
	private Button btnAZ, btnNutrition, btnNewsletter, btnMore;
	private NavigatorListeners navListener;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.nutrition);

		// The starting Intent must carry extras with "filename" and "sender"; with no extras,
		// getExtras returns null and this line fails.
		sFileName = getIntent().getExtras().getString("filename");
		// Adds ".html" unless the name already contains it: "apple" becomes "apple.html", while
		// "apple.html" stays as it is.
		String sHTML = ".html";
		if (sFileName.contains(".html")) {
			sHTML = "";
		}
		// getInt gives 0 when "sender" is missing, and 0 matches no branch below, so no page loads
		// and no tab is marked.
		Requestor = getIntent().getExtras().getInt("sender");

		wbBrowser = (WebView) findViewById(R.id.wbBrowser);
		wbBrowser.getSettings().setJavaScriptEnabled(true);
		wbBrowser.getSettings().setBuiltInZoomControls(true);
		wbBrowser.setInitialScale(30);

		if (Requestor == 1012) {
			wbBrowser.loadUrl("file:///android_asset/Book/nutrition/"
					+ sFileName + sHTML);
		} else if (Requestor == 1013 || Requestor == 1014) {
			// A name containing "http:" is used as the full address with no extension added;
			// offline, the bundled no-Wi-Fi page is shown instead.
			if (sFileName.contains("http:")) {
				if (isOnline()) {
					wbBrowser.loadUrl(sFileName);
				} else {
					wbBrowser
							.loadUrl("file:///android_asset/Book/information/no_wifi.html");
				}
			} else {
				wbBrowser.loadUrl("file:///android_asset/Book/information/"
						+ sFileName + sHTML);
			}
		}

		tvTitle = (TextView) findViewById(R.id.nut_tvTitle);
		tvTitle.setText(getIntent().getExtras().getString("title"));

		btnBack = (Button) findViewById(R.id.nut_btnBack);
		btnBack.setOnClickListener(ButtonClick);

		btnShare = (Button) findViewById(R.id.nut_btnShare);
		btnShare.setOnClickListener(ButtonClick);

		getNavigators();
	}

	private View.OnClickListener ButtonClick = new View.OnClickListener() {

		public void onClick(View v) {
			Button caller = (Button) v;

			if (caller == btnBack) {
				// Closes without setting a result, so the calling list screen stays open.
				finish();
			} else if (caller == btnShare) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/html");
				String sShareSubject = getString(R.string.share_subject);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, sShareSubject);
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						Html.fromHtml(getString(R.string.share_text)));
				startActivity(Intent.createChooser(sendIntent, "Share this Page"));
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An OK result from a started screen is passed up with its data, and this screen closes.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key steps back through the page history. At its start the key is left to the
		// screen, which closes.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wbBrowser.canGoBack()) {
			wbBrowser.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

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

		Drawable d;

		// Requestor is set in onCreate before this runs, so the marked tab matches the folder the
		// page came from.
		if (Requestor == 1012) {
			d = getResources().getDrawable(R.drawable.tabbar_nutrition_);
			btnNutrition.setBackgroundResource(R.drawable.nav_back);
			btnNutrition.setCompoundDrawablesWithIntrinsicBounds(null, d, null,
					null);
		} else if (Requestor == 1013 || Requestor == 1014) {
			d = getResources().getDrawable(R.drawable.tabbar_info_);
			btnMore.setBackgroundResource(R.drawable.nav_back);
			btnMore.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
		}
	}

	/**
	 * True when the mobile or the Wi-Fi network is connected or connecting; a network type the
	 * device lacks returns null and counts as not connected.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo niMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo niWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		return ((niMobile != null && niMobile.isConnectedOrConnecting()) || (niWifi != null && niWifi.isConnectedOrConnecting()));
	}
}
