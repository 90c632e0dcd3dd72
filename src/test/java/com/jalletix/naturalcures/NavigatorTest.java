/*
 * Robolectric tests of the bar of four tabs on each screen. A tab tapped on another screen
 * finishes that screen, and the closing results travel back up to home, which then starts the
 * chosen tab's screen. Pressing a tab changes its background and top icon to the highlighted ones.
 */
package com.jalletix.naturalcures;

import static com.jalletix.naturalcures.ConditionPageTest.look;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The four-tab bar that joins the screens. */
@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {
	@Test
	public void tabOnAnotherScreenClosesBackToHomeWhichOpensIt() throws Exception {
		NaturalCuresActivity home = Screens.home();
		ListView list = home.findViewById(R.id.AZ_lvList);
		// Row 1 is "Acne"; row 0 is the A header, which can't be clicked.
		list.performItemClick(list.getChildAt(1), 1, 1);
		AZActivity page = Screens.next(home);
		Screens.tap(page.findViewById(R.id.nav_btnNewsletter));
		Screens.close(page, home);
		assertEquals(NewsletterActivity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
		// Home marks the chosen tab as current with the nav_back background.
		assertEquals(R.drawable.nav_back, look(home, R.id.nav_btnAZ));
		NewsletterActivity letter = Screens.next(home);

		Screens.tap(letter.findViewById(R.id.nav_btnNutrition));
		Screens.close(letter, home);
		NutritionActivity nutrition = Screens.next(home);
		ListView nutritionList = nutrition.findViewById(R.id.nut_lvList);
		nutritionList.performItemClick(nutritionList.getChildAt(1), 1, 1);
		SubNutritionActivity vitamins = Screens.next(nutrition);
		Screens.tap(vitamins.findViewById(R.id.nav_btnMore));
		// Two closes are needed: the result goes from the sub-list to the Nutrition list and from
		// there to home.
		Screens.close(vitamins, nutrition);
		Screens.close(nutrition, home);
		assertEquals(InfoActivity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
		Activity more = Screens.next(home);

		Screens.tap(more.findViewById(R.id.nav_btnAZ));
		Screens.close(more, home);
		// The A–Z tab is home itself, so it starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void pressedTabIsHighlightedAndTheOthersPlain() throws Exception {
		NaturalCuresActivity home = Screens.home();
		// A press alone, with no release, already switches the highlight.
		Screens.press(home.findViewById(R.id.nav_btnMore));
		assertEquals(R.drawable.nav_back, look(home, R.id.nav_btnMore));
		assertEquals(R.drawable.tabbar_info_, icon(home, R.id.nav_btnMore));
		assertEquals(R.drawable.nav_back_, look(home, R.id.nav_btnAZ));
		assertEquals(R.drawable.tabbar_az, icon(home, R.id.nav_btnAZ));
	}

	private static int icon(Activity activity, int id) {
		// Index 1 of getCompoundDrawables is the drawable above the text, which is where the tab
		// icon sits.
		return shadowOf(((Button) activity.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
	}
}
