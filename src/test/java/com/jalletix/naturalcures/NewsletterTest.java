/*
 * Robolectric tests of the newsletter screen. They check the page it loads when online and its
 * stop, back and forward buttons, which follow the page's loading and history. They also cover the
 * signup panel and which view Refresh reloads, Share, and the Wifi Error alert shown offline. The
 * helpers assertWifiError and assertPageStartedOfflineAlertsOnceAndBlanks are also used by
 * SplashTest.
 */
package com.jalletix.naturalcures;

import static com.jalletix.naturalcures.ConditionPageTest.look;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The newsletter, its signup panel and its web controls. */
@RunWith(RobolectricTestRunner.class)
public class NewsletterTest {
	private static final String NEWSLETTER = "http://www.publisher.example/web-newsletters/Current_newsletter.html";

	@Test
	public void loadsNewsletterSignupPanelAndControlsFollowThePage() throws Exception {
		Screens.network(true);
		NewsletterActivity letter = open();
		WebView browser = letter.findViewById(R.id.wbBrowser);
		WebView signup = letter.findViewById(R.id.nl_wbSubscribe);
		assertEquals(NEWSLETTER, shadowOf(browser).getLastLoadedUrl());
		assertEquals(R.drawable.nav_back, look(letter, R.id.nav_btnNewsletter));

		WebViewClient client = shadowOf(browser).getWebViewClient();
		// Robolectric's WebView loads nothing, so the client's callbacks are called by hand to
		// stand for the page starting and finishing.
		client.onPageStarted(browser, NEWSLETTER, null);
		Screens.idle();
		assertTrue(letter.findViewById(R.id.nl_btnStop).isEnabled());
		assertEquals(R.drawable.stop, look(letter, R.id.nl_btnStop));
		shadowOf(browser).pushEntryToHistory("http://www.publisher.example/older.html");
		// Two history entries with the newsletter last make Back possible and Forward not.
		shadowOf(browser).pushEntryToHistory(NEWSLETTER);
		client.onPageFinished(browser, NEWSLETTER);
		Screens.idle();
		assertFalse(letter.findViewById(R.id.nl_btnStop).isEnabled());
		assertEquals(R.drawable.stop_disabled, look(letter, R.id.nl_btnStop));
		assertEquals(R.drawable.back, look(letter, R.id.nl_btnBack));
		assertEquals(R.drawable.forward_disabled, look(letter, R.id.nl_btnForward));

		View back = letter.findViewById(R.id.nl_btnBack);
		// While the finger is down Back shows back_click, and on release it goes back to back.
		Screens.press(back);
		assertEquals(R.drawable.back_click, look(letter, R.id.nl_btnBack));
		Screens.tap(back);
		assertEquals(R.drawable.back, look(letter, R.id.nl_btnBack));
		assertEquals("http://www.publisher.example/older.html", browser.getUrl());
		// Forward stays disabled after the tap.
		Screens.tap(letter.findViewById(R.id.nl_btnForward));
		assertEquals(R.drawable.forward_disabled, look(letter, R.id.nl_btnForward));

		Screens.tap(letter.findViewById(R.id.nl_btnSubscribe));
		assertEquals(View.VISIBLE, letter.findViewById(R.id.nl_SubscribeLayout).getVisibility());
		assertTrue(shadowOf(signup).getLastLoadedUrl().contains("signup_for_newsletter"));
		Screens.tap(letter.findViewById(R.id.nl_btnRefresh));
		// While the signup panel shows, Refresh reloads the signup view.
		assertEquals(1, shadowOf(signup).getReloadInvocations());

		// A signup link to the newsletter is taken over by the app: it hides the panel and returns
		// true.
		assertTrue(shadowOf(signup).getWebViewClient().shouldOverrideUrlLoading(signup, NEWSLETTER));
		Screens.idle();
		assertEquals(View.GONE, letter.findViewById(R.id.nl_SubscribeLayout).getVisibility());
		Screens.tap(letter.findViewById(R.id.nl_btnRefresh));
		// Once the panel is gone, Refresh reloads the newsletter view instead.
		assertEquals(1, shadowOf(browser).getReloadInvocations());

		Screens.tap(letter.findViewById(R.id.nl_btnShare));
		ConditionPageTest.assertSharesThePage(letter);
	}

	@Test
	public void offlineShowsWifiErrorAndLoadsNothing() throws Exception {
		Screens.network(false);
		NewsletterActivity letter = open();
		assertWifiError();
		WebView browser = letter.findViewById(R.id.wbBrowser);
		// Offline, the screen never calls loadUrl on the newsletter.
		assertNull(shadowOf(browser).getLastLoadedUrl());
		assertPageStartedOfflineAlertsOnceAndBlanks(browser, NEWSLETTER);
	}

	/** A page that starts offline gives one alert, and the blank page that replaces it none. */
	static void assertPageStartedOfflineAlertsOnceAndBlanks(WebView view, String url) {
		WebViewClient client = shadowOf(view).getWebViewClient();
		// The dialog count before the call, so the check below counts only the dialogs shown here.
		int shown = ShadowDialog.getShownDialogs().size();
		client.onPageStarted(view, url, null);
		assertWifiError();
		// The blocked page is replaced by loading empty data.
		assertEquals("", shadowOf(view).getLastLoadData().data);
		// The blank page then starts with a data: address, which must not show a second alert: the
		// total grows by exactly one.
		client.onPageStarted(view, "data:text/html;charset=utf-8,", null);
		Screens.idle();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	static void assertWifiError() {
		assertEquals("Wifi Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	private static NewsletterActivity open() throws Exception {
		Activity home = Screens.home();
		Screens.tap(home.findViewById(R.id.nav_btnNewsletter));
		return Screens.next(home);
	}
}
