/*
 * Robolectric tests that open a condition's page from the home list and drive it. They check the
 * title, the asset page that each section button loads and the button backgrounds. They also check
 * the Back key stepping through WebView history, the Share chooser and the Back button returning
 * to home. It also holds two helpers, assertSharesThePage and look, that the other screen tests
 * call.
 */
package com.jalletix.naturalcures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A condition's page, opened from the home list. */
@RunWith(RobolectricTestRunner.class)
public class ConditionPageTest {
	private static final String PAGES = "file:///android_asset/Book/conditions/";

	@Test
	public void rowOpensPageWhoseButtonsSwitchSectionsShareAndClose() throws Exception {
		NaturalCuresActivity home = Screens.home();
		// Home list position 4 is "Back pain": the list is A, Acne, asthma, B, Back pain.
		AZActivity page = open(home, 4);
		WebView browser = page.findViewById(R.id.wbBrowser);
		assertEquals("Back pain", ((TextView) page.findViewById(R.id.az_tvTitle)).getText().toString());
		// A page's address is PAGES + its name + "_" + section + ".html", and it opens on the
		// background section.
		assertEquals(PAGES + "back_pain_background.html", shadowOf(browser).getLastLoadedUrl());

		Screens.tap(page.findViewById(R.id.az_btnTreatment));
		assertEquals(PAGES + "back_pain_treatment.html", shadowOf(browser).getLastLoadedUrl());
		// The button for the section being shown gets the disabled background, and the others go
		// back to normal.
		assertEquals(R.drawable.lightbutton_disabled, look(page, R.id.az_btnTreatment));
		assertEquals(R.drawable.lightbutton_normal, look(page, R.id.az_btnBackground));
		Screens.tap(page.findViewById(R.id.az_btnPrevention));
		assertEquals(PAGES + "back_pain_prevention.html", shadowOf(browser).getLastLoadedUrl());
		Screens.tap(page.findViewById(R.id.az_btnBackground));
		assertEquals(PAGES + "back_pain_background.html", shadowOf(browser).getLastLoadedUrl());
		assertEquals(R.drawable.lightbutton_disabled, look(page, R.id.az_btnBackground));

		// The host WebView keeps its history itself; Robolectric's records none of its own.
		shadowOf(browser).pushEntryToHistory(PAGES + "back_pain_prevention.html");
		shadowOf(browser).pushEntryToHistory(PAGES + "back_pain_background.html");
		// With two entries in history, Back steps to the earlier page instead of closing the
		// screen.
		Screens.backKey(page);
		assertEquals(PAGES + "back_pain_prevention.html", browser.getUrl());
		assertFalse(page.isFinishing());

		Screens.tap(page.findViewById(R.id.az_btnShare));
		assertSharesThePage(page);

		Screens.tap(page.findViewById(R.id.az_btnBack));
		// The Back button finishes the page, and close hands its result to home.
		Screens.close(page, home);
		assertTrue(home.findViewById(R.id.AZ_lvList).isShown());
	}

	@Test
	public void backKeyOnFirstPageClosesIt() throws Exception {
		// With no history pushed, the first Back key finishes the page.
		AZActivity page = open(Screens.home(), 4);
		Screens.backKey(page);
		assertTrue(page.isFinishing());
	}

	@Test
	public void sectionWithoutPageHasNoButton() throws Exception {
		// Position 7 is "hiccups" (H at 5, Headache at 6), a condition that has a treatment page
		// but no prevention page.
		AZActivity page = open(Screens.home(), 7);
		assertEquals("hiccups", ((TextView) page.findViewById(R.id.az_tvTitle)).getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.az_btnPrevention).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.az_btnTreatment).getVisibility());
	}

	/** The chooser that Share starts, with the send intent carrying the share strings. */
	static void assertSharesThePage(Activity activity) {
		// getNextStartedActivity takes the intent off the queue, so it can be read only once.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(activity.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Natural Cures"));
	}

	/** The resource that a view's background was made from. */
	static int look(Activity activity, int id) {
		// Compares backgrounds by the drawable resource they were inflated from, not by the
		// drawable objects.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static AZActivity open(NaturalCuresActivity home, int position) throws Exception {
		ListView list = home.findViewById(R.id.AZ_lvList);
		// The row view is built through the adapter rather than taken with getChildAt, so the
		// click does not depend on which rows are laid out.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return Screens.next(home);
	}
}
