/*
 * Robolectric tests of the home screen. They cover the sectioned A–Z list of conditions, the
 * splash that a first start asks for, the search field, the letter index with its pager label, and
 * the list with empty data. A direct test of SeparatedListAdapter checks its counting, view types,
 * enabled rows and views. Each test that scrolls sets the list field before it calls shownAtTop.
 */
package com.jalletix.naturalcures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's list, its search and its letter index. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Shared with shownAtTop, so each test must set it before that helper is called.
	 */
	private ListView list;

	@Test
	public void startListsConditionsByInitialWithNavigatorAndSplash() throws Exception {
		Activity home = Screens.launch();
		list = home.findViewById(R.id.AZ_lvList);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		// Header rows are the single initials, and conditions follow under them, with case kept as
		// it is in the data.
		assertEquals(Arrays.asList("A", "Acne", "asthma", "B", "Back pain", "H", "Headache", "hiccups", "I", "Insomnia",
				"J", "Jet lag", "N", "Nausea", "S", "Sore throat", "Sunburn", "T", "Toothache", "W", "Warts"), rows);
		assertSame(home.findViewById(R.id.Cures_NavLayout), home.findViewById(R.id.nav_btnMore).getParent());
		// On a first start, home asks for the splash screen right away.
		assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyConditionDataShowsNoConditionsAndSearchAndIndexKeepStill() throws Exception {
		// Every raw data file reads as empty, so the list has no rows, yet the screen still comes
		// up.
		NaturalCuresActivity home = Screens.withEmptyData(NaturalCuresActivity.class);
		list = home.findViewById(R.id.AZ_lvList);
		assertTrue(list.isShown());
		((EditText) home.findViewById(R.id.az_edtSearch)).setText("head");
		Screens.tap(home.findViewById(R.id.az_A));
		// Searching and tapping a letter with nothing to find must leave the list at the top and
		// not throw.
		assertEquals(0, list.getFirstVisiblePosition());
	}

	@Test
	public void noSplashOnceItIsNotToBeShown() throws Exception {
		// The same preference file and key that the splash's "don't show" sets; false stops home
		// from starting the splash.
		RuntimeEnvironment.getApplication().getSharedPreferences("A-Z", Context.MODE_PRIVATE).edit()
				.putBoolean("show", false).commit();
		assertNull(shadowOf(Screens.launch()).getNextStartedActivity());
	}

	@Test
	public void searchMovesToTitleOrKeywordAndCancelGoesBackToTop() throws Exception {
		NaturalCuresActivity home = Screens.home();
		list = home.findViewById(R.id.AZ_lvList);
		EditText search = home.findViewById(R.id.az_edtSearch);
		// The match ignores case: "HEAD" scrolls to Headache.
		search.setText("HEAD");
		assertEquals("Headache", shownAtTop());
		// "slee" is not in any title, so this reaches Insomnia through a keyword.
		search.setText("slee");
		assertEquals("Insomnia", shownAtTop());
		// A search with no match leaves the list where the previous search put it.
		search.setText("xyz");
		assertEquals("Insomnia", shownAtTop());
		Screens.tap(home.findViewById(R.id.az_btnCancel));
		assertEquals("", search.getText().toString());
		assertEquals(0, list.getFirstVisiblePosition());
	}

	@Test
	public void letterMovesToItsSectionAndPagerFollows() throws Exception {
		NaturalCuresActivity home = Screens.home();
		list = home.findViewById(R.id.AZ_lvList);
		Screens.tap(home.findViewById(R.id.az_I));
		assertEquals("I", shownAtTop());
		assertEquals("I", ((TextView) home.findViewById(R.id.tvPager)).getText().toString());
		Screens.tap(home.findViewById(R.id.az_Q));
		// Q has no section, so the list stays on I.
		assertEquals("I", shownAtTop());
	}

	@Test
	public void separatedListAdapterPutsAnUnclickableHeaderBeforeEachSection() {
		Context context = RuntimeEnvironment.getApplication();
		SeparatedListAdapter adapter = new SeparatedListAdapter(context);
		adapter.addSection("A", new ArrayAdapter<String>(context, R.layout.list_item, new String[] {"Acne", "asthma"}));
		adapter.addSection("B", new ArrayAdapter<String>(context, R.layout.list_item, new String[] {"Back pain"}));
		// 5 = header A + 2 rows + header B + 1 row.
		assertEquals(5, adapter.getCount());
		int[] types = new int[5];
		for (int i = 0; i < 5; i++) types[i] = adapter.getItemViewType(i);
		assertEquals(0, types[0]);
		// Index 3 is B's header: A takes 0 to 2.
		assertEquals(0, types[3]);
		assertTrue(types[1] != 0 && types[2] != 0 && types[4] != 0);
		assertFalse(adapter.isEnabled(3));
		assertTrue(adapter.isEnabled(4));
		assertEquals("B", ((TextView) adapter.getView(3, null, null)).getText().toString());
		assertEquals("Back pain", ((TextView) adapter.getView(4, null, null)).getText().toString());
		assertEquals("asthma", adapter.getItem(2));
	}

	/** The text of the first row whose top is inside the list. */
	private String shownAtTop() {
		// Runs the scrolls posted by search or the index before the rows are read.
		Screens.idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Skips a row that is partly scrolled off the top (negative top), so the first row
			// that is fully shown counts.
			if (row.getTop() >= 0) return ((TextView) row).getText().toString();
		}
		return null;
	}
}
