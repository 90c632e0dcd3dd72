/*
 * Robolectric tests of the Nutrition list and the More table. They open pages, sub-lists, a web
 * address that needs the network and the page shown offline in its place. They also cover Share
 * and the Back key and button on a page, and both screens with empty data. Helpers reach screens
 * the way a user does: a tab on home, a tap on a More row's container, or a click on a list child.
 * Screens.next then starts whatever the tapped screen asked for.
 */
package com.jalletix.naturalcures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Nutrition and More lists, their sub-lists and the pages they open. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	private static final String BOOK = "file:///android_asset/Book/";

	@Test
	public void nutritionOpensPagesAndSubListThatClosesWithBack() throws Exception {
		NaturalCuresActivity home = Screens.home();
		Screens.tap(home.findViewById(R.id.nav_btnNutrition));
		NutritionActivity nutrition = Screens.next(home);
		// Rows are read from the adapter's items, not from views, so rows off screen count too.
		assertEquals(Arrays.asList("Water", "Vitamins", "Fibre"), rows(nutrition));

		NutritionContentActivity water = pick(nutrition, 0);
		assertEquals("Water", ((TextView) water.findViewById(R.id.nut_tvTitle)).getText().toString());
		assertEquals(BOOK + "nutrition/water.html", loaded(water));
		// The Nutrition tab shows the nav_back background on a page opened from Nutrition, marking
		// it as the current tab.
		assertEquals(R.drawable.nav_back, ConditionPageTest.look(water, R.id.nav_btnNutrition));
		Screens.tap(water.findViewById(R.id.nut_btnBack));
		// The page's Back button finishes it, and close hands its result to the Nutrition list.
		Screens.close(water, nutrition);

		// Row 1, Vitamins, opens a sub-list instead of a page.
		SubNutritionActivity vitamins = pick(nutrition, 1);
		assertEquals("Vitamins", ((TextView) vitamins.findViewById(R.id.nut_tvNutrition)).getText().toString());
		assertEquals(Arrays.asList("Vitamin C", "Vitamin D"), rows(vitamins));
		assertEquals(BOOK + "nutrition/vitamin_d.html", loaded(pick(vitamins, 1)));
		Screens.tap(vitamins.findViewById(R.id.nutm_btnBack));
		assertTrue(vitamins.isFinishing());
	}

	@Test
	public void moreRowsOpenPagesAddressAndSubList() throws Exception {
		// The Publisher website row loads its address only when the network is up.
		Screens.network(true);
		InfoActivity more = more();
		TableLayout table = more.findViewById(R.id.more_Layout);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++) titles.add(rowTitle(more, i).getText().toString());
		assertEquals(Arrays.asList("About this app", "Reading", "Publisher website"), titles);
		assertEquals(R.drawable.nav_back, ConditionPageTest.look(more, R.id.nav_btnMore));

		NutritionContentActivity about = tapRow(more, 0);
		assertEquals(BOOK + "information/about.html", loaded(about));
		assertEquals(R.drawable.nav_back, ConditionPageTest.look(about, R.id.nav_btnMore));
		// Row 2 loads the outside address itself, not a book asset.
		assertEquals("http://www.publisher.example/natural_cures/", loaded(tapRow(more, 2)));

		SubInfoActivity reading = tapRow(more, 1);
		assertEquals(Arrays.asList("Glossary", "Book list"), rows(reading));
		assertEquals(BOOK + "information/glossary.html", loaded(pick(reading, 0)));
	}

	@Test
	public void emptyDataShowsEmptyNutritionAndMoreLists() throws Exception {
		assertEquals(0, rows(Screens.withEmptyData(NutritionActivity.class)).size());
		// With no data the More table has no rows at all, not even empty ones.
		assertEquals(0, ((TableLayout) Screens.withEmptyData(InfoActivity.class).findViewById(R.id.more_Layout)).getChildCount());
	}

	@Test
	public void addressRowShowsNoWifiPageOffline() throws Exception {
		Screens.network(false);
		// With the network down the same row shows the bundled no_wifi page.
		assertEquals(BOOK + "information/no_wifi.html", loaded(tapRow(more(), 2)));
	}

	@Test
	public void pageSharesStepsBackWithKeyAndClosesWithBack() throws Exception {
		NutritionContentActivity page = tapRow(more(), 0);
		Screens.tap(page.findViewById(R.id.nut_btnShare));
		ConditionPageTest.assertSharesThePage(page);
		WebView browser = page.findViewById(R.id.wbBrowser);
		// The entry pushed last is the current page, so the Back key goes to no_wifi.
		shadowOf(browser).pushEntryToHistory(BOOK + "information/no_wifi.html");
		shadowOf(browser).pushEntryToHistory(BOOK + "information/about.html");
		Screens.backKey(page);
		assertEquals(BOOK + "information/no_wifi.html", browser.getUrl());
		Screens.tap(page.findViewById(R.id.nut_btnBack));
		assertTrue(page.isFinishing());
	}

	@Test
	public void backKeyOnFirstPageClosesIt() throws Exception {
		NutritionContentActivity page = tapRow(more(), 0);
		Screens.backKey(page);
		assertTrue(page.isFinishing());
	}

	private static InfoActivity more() throws Exception {
		NaturalCuresActivity home = Screens.home();
		Screens.tap(home.findViewById(R.id.nav_btnMore));
		return Screens.next(home);
	}

	private static TextView rowTitle(Activity more, int row) {
		TableLayout table = more.findViewById(R.id.more_Layout);
		// Each table row holds its title in list_item_title2, and the row itself is the title's
		// parent.
		return ((ViewGroup) table.getChildAt(row)).findViewById(R.id.list_item_title2);
	}

	private static <T extends Activity> T tapRow(InfoActivity more, int row) throws Exception {
		// The tap goes to the row container, which owns the click listener, not to the title.
		Screens.tap((ViewGroup) rowTitle(more, row).getParent());
		return Screens.next(more);
	}

	private static List<String> rows(Activity activity) {
		ListView list = activity.findViewById(R.id.nut_lvList);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((String) list.getAdapter().getItem(i));
		return rows;
	}

	private static <T extends Activity> T pick(Activity activity, int position) throws Exception {
		ListView list = activity.findViewById(R.id.nut_lvList);
		// getChildAt needs the row to be laid out, which holds for the short lists used here.
		list.performItemClick(list.getChildAt(position), position, position);
		return Screens.next(activity);
	}

	private static String loaded(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.wbBrowser)).getLastLoadedUrl();
	}
}
