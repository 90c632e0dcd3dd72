/*
 * Holds the click and touch listeners shared by the four navigation bar buttons of each screen
 * that registers them. On the root NaturalCuresActivity, a click starts the chosen screen for a
 * result with request code 1002, 1003 or 1004. On any other listed screen, a click instead
 * finishes that screen with RESULT_OK and a tobecalled code, and
 * NaturalCuresActivity.onActivityResult replays the click on its own bar. The touch listener only
 * repaints the bar on press and lets the click go on.
 */
package com.jalletix.naturalcures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class NavigatorListeners {
	public View.OnClickListener FButtonClick = new View.OnClickListener() {

		public void onClick(View v) {
			Intent intent;
			Button caller = (Button) v;
			Context context = caller.getContext();
			// Inside the root, the A-Z button matches no branch, so tapping it there does nothing
			// beyond the touch repaint.
			if (context instanceof NaturalCuresActivity) {
		    	 if (caller.getId() == R.id.nav_btnNutrition) {
			    	  intent = new Intent(context, NutritionActivity.class);
		              // Only the nutrition screen receives a title extra.
		              intent.putExtra("title", "Nutrition");
		              ((NaturalCuresActivity) context).startActivityForResult(intent, 1002);
		        } else if (caller.getId() == R.id.nav_btnNewsletter) {
		              intent = new Intent(context, NewsletterActivity.class);
		              ((NaturalCuresActivity) context).startActivityForResult(intent, 1003);
		    	 } else if (caller.getId() == R.id.nav_btnMore) {
		              intent = new Intent(context, InfoActivity.class);
		              ((NaturalCuresActivity) context).startActivityForResult(intent, 1004);
		    	 }
			} else {
				// The codes match the cases in NaturalCuresActivity.onActivityResult: 1001 A-Z,
				// 1002 nutrition, 1003 newsletter, 1004 more. A button with none of these ids
				// leaves the intent without tobecalled.
				intent = new Intent();
		    	 if (caller.getId() == R.id.nav_btnAZ) {
		              intent.putExtra("tobecalled", 1001);
		    	 }
		    	 if (caller.getId() == R.id.nav_btnNutrition) {
		              intent.putExtra("tobecalled", 1002);
		    	 } else if (caller.getId() == R.id.nav_btnNewsletter) {
		              intent.putExtra("tobecalled", 1003);
		    	 } else if (caller.getId() == R.id.nav_btnMore) {
		              intent.putExtra("tobecalled", 1004);
		    	 }
		    	 if (context instanceof NaturalCuresActivity) {
		    		 ((NaturalCuresActivity) context).setResult(Activity.RESULT_OK, intent);
		    		 ((NaturalCuresActivity) context).finish();
		    	 }
		    	 
		    	 // Each screen type is cast so that its own setResult and finish run. A screen not
		    	 // named in this chain ignores the click.
		    	 if (context instanceof AZActivity) {
		    		 ((AZActivity) context).setResult(Activity.RESULT_OK, intent);
		    		 ((AZActivity) context).finish();
		    	 } else 
		    	 if (context instanceof InfoActivity) {
		    		 ((InfoActivity) context).setResult(Activity.RESULT_OK, intent);
		    		 ((InfoActivity) context).finish();
		    	 } else 
		    	 if (context instanceof NaturalCuresActivity) {
		    		 ((NaturalCuresActivity) context).setResult(Activity.RESULT_OK, intent);
		    		 ((NaturalCuresActivity) context).finish();
		    	 } else 
		    	 if (context instanceof NewsletterActivity) {
		    		 ((NewsletterActivity) context).setResult(Activity.RESULT_OK, intent);
		    		 ((NewsletterActivity) context).finish();
		    	 } else 
		    	 if (context instanceof NutritionActivity) {
		    		 ((NutritionActivity) context).setResult(Activity.RESULT_OK, intent);
		    		 ((NutritionActivity) context).finish();
		    	 } else 
		    	 if (context instanceof NutritionContentActivity) {
		    		 ((NutritionContentActivity) context).setResult(Activity.RESULT_OK, intent);
		    		 ((NutritionContentActivity) context).finish();
		    	 } else 
		    	 if (context instanceof SubInfoActivity) {
		    		 ((SubInfoActivity) context).setResult(Activity.RESULT_OK, intent);
		    		 ((SubInfoActivity) context).finish();
		    	 } else 
		    	 if (context instanceof SubNutritionActivity) {
		    		 ((SubNutritionActivity) context).setResult(Activity.RESULT_OK, intent);
		    		 ((SubNutritionActivity) context).finish();
		    	 }
			}
         }
	};
	
	public View.OnTouchListener FButtonTouch = new View.OnTouchListener() { 
		public boolean onTouch(View v, MotionEvent event) {
			Button caller = (Button) v;
			Button btnAZ;
			Button btnMore;
			Button btnNutrition;
			Button btnNewsletter;
			// The four buttons are looked up in the pressed button's parent, so that parent must
			// be a RelativeLayout holding all of them.
			RelativeLayout vParent = (RelativeLayout) v.getParent(); 
        	btnAZ = (Button) vParent.findViewById(R.id.nav_btnAZ);
        	btnMore = (Button) vParent.findViewById(R.id.nav_btnMore);
        	btnNutrition = (Button) vParent.findViewById(R.id.nav_btnNutrition);
        	btnNewsletter = (Button) vParent.findViewById(R.id.nav_btnNewsletter);

        	Resources conRes = v.getContext().getResources(); 
        	// d is the pressed-look icon for whichever button was touched. A view that is none of
        	// the four leaves d null and loses its icon on press.
        	Drawable d = null; 
        	if (caller==btnAZ) 
        		d=conRes.getDrawable(R.drawable.tabbar_az_); 
        	else if (caller==btnMore)
        		d=conRes.getDrawable(R.drawable.tabbar_info_); 
        	else if (caller==btnNewsletter)
        		d=conRes.getDrawable(R.drawable.tabbar_news_); 
        	else if (caller==btnNutrition)
        		d=conRes.getDrawable(R.drawable.tabbar_nutrition_); 
        	Drawable dAZ=conRes.getDrawable(R.drawable.tabbar_az); 
        	Drawable dMore=conRes.getDrawable(R.drawable.tabbar_info); 
        	Drawable dNews=conRes.getDrawable(R.drawable.tabbar_news); 
        	Drawable dNutrition=conRes.getDrawable(R.drawable.tabbar_nutrition); 

	        // Only the press repaints. All four buttons get nav_back_ and plain icons, then the
	        // caller alone gets nav_back and its pressed icon, so exactly one button looks
	        // selected.
	        if (event.getAction() == MotionEvent.ACTION_DOWN) { 
	        	btnAZ.setBackgroundResource(R.drawable.nav_back_);
	     		btnAZ.setCompoundDrawablesWithIntrinsicBounds(null, dAZ, null, null);
	        	btnMore.setBackgroundResource(R.drawable.nav_back_);
	     		btnMore.setCompoundDrawablesWithIntrinsicBounds(null, dMore, null, null);
	    		btnNewsletter.setBackgroundResource(R.drawable.nav_back_);
	     		btnNewsletter.setCompoundDrawablesWithIntrinsicBounds(null, dNews, null, null);
	    		btnNutrition.setBackgroundResource(R.drawable.nav_back_);
	     		btnNutrition.setCompoundDrawablesWithIntrinsicBounds(null, dNutrition, null, null);
				caller.setBackgroundResource(R.drawable.nav_back);
				caller.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);

	        }
	        // Returning false leaves the event unconsumed, so the button's own touch handling
	        // still runs and the click listener fires on release.
	        return false; 
		}
	};

}
