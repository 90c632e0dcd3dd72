/*
 * Robolectric tests of the splash screen that a first start opens over home. They cover the Learn
 * panel, the free-chapter panel with its refresh and the link that closes it, the book button,
 * Skip, and "don't show again" holding for the next start. They also cover the Wifi Error alert
 * when the chapter is asked for offline.
 */
package com.jalletix.naturalcures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash that comes up over the home list on a first start. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	private static final String CHAPTER = "http://www.promo.example/natural_cures/promo/bsan/signup_for_bsan_free_chapter.html";

	@Test
	public void learnChapterAndBookSwapPanelsBackKeyStaysSkipCloses() throws Exception {
		Screens.network(true);
		// The splash is the first screen that launching asks for.
		SplashActivity splash = Screens.next(Screens.launch());
		Screens.tap(splash.findViewById(R.id.splash_btnLearn));
		assertEquals(View.GONE, splash.findViewById(R.id.splash_imgSplash).getVisibility());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_btnBuy).getVisibility());
		assertEquals("file:///android_asset/Book/promo/bsan_overview.html", loaded(splash, R.id.splash_wbBrowser));
		// While the Learn panel is up, the Back key keeps the splash open.
		Screens.backKey(splash);
		assertFalse(splash.isFinishing());

		Screens.tap(splash.findViewById(R.id.splash_btnGetChapter));
		assertEquals(View.GONE, splash.findViewById(R.id.splash_ImageLayout).getVisibility());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_freeChapterLayout).getVisibility());
		assertEquals(CHAPTER, loaded(splash, R.id.splash_wbFreeChapter));
		WebView chapter = splash.findViewById(R.id.splash_wbFreeChapter);
		Screens.tap(splash.findViewById(R.id.splash_btnRefresh));
		assertEquals(1, shadowOf(chapter).getReloadInvocations());
		// The chapter page's link to the book page is taken over by the app: it returns true and
		// goes back to the image panel.
		assertTrue(shadowOf(chapter).getWebViewClient().shouldOverrideUrlLoading(chapter, "http://go-to-bsan-page/"));
		Screens.idle();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_ImageLayout).getVisibility());
		assertEquals(View.GONE, splash.findViewById(R.id.splash_freeChapterLayout).getVisibility());

		Screens.tap(splash.findViewById(R.id.splash_btnGetChapter));
		// The book button also closes the chapter panel and brings back the image.
		Screens.tap(splash.findViewById(R.id.splash_btnBook));
		assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_ImageLayout).getVisibility());
		Screens.tap(splash.findViewById(R.id.splash_btnSkip));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void dontShowAgainClosesAndNextStartHasNoSplash() throws Exception {
		SplashActivity splash = Screens.next(Screens.launch());
		Screens.tap(splash.findViewById(R.id.splash_btnNoShow));
		assertTrue(splash.isFinishing());
		// The preference written by "don't show again" lasts within the test, so the next launch
		// starts no splash.
		assertNull(shadowOf(Screens.launch()).getNextStartedActivity());
	}

	@Test
	public void freeChapterOfflineAlertsAndLoadsNothing() throws Exception {
		Screens.network(false);
		SplashActivity splash = Screens.next(Screens.launch());
		Screens.tap(splash.findViewById(R.id.splash_btnGetChapter));
		NewsletterTest.assertWifiError();
		// Offline, the chapter view is never given an address to load.
		assertNull(loaded(splash, R.id.splash_wbFreeChapter));
		NewsletterTest.assertPageStartedOfflineAlertsOnceAndBlanks((WebView) splash.findViewById(R.id.splash_wbFreeChapter), CHAPTER);
	}

	private static String loaded(SplashActivity splash, int id) {
		return shadowOf((WebView) splash.findViewById(id)).getLastLoadedUrl();
	}
}
