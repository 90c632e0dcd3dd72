/*
 * Shows several list adapters as one list, with each section's header row placed before that
 * section's rows. Every method walks the sections in the order addSection added them, counting one
 * header plus section.getCount() rows for each, until the position falls inside one section.
 * Headers take view type 0. Each section's row types are moved past the header and past the types
 * of every earlier section, so no two sections share a type.
 */
package com.jalletix.naturalcures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists each section's header followed by the rows of that section's adapter. Headers are
 * TextViews from R.layout.list_header, have view type 0 and can't be clicked; a section's rows
 * take the types after it.
 */
public class SeparatedListAdapter extends BaseAdapter {
	static final int TYPE_HEADER = 0;

	private Context FContext;
	private ArrayList<String> FHeaders = new ArrayList<String>();
	/**
	 * Kept in step with FHeaders: index i in both lists belongs to the same section.
	 */
	private ArrayList<Adapter> FSections = new ArrayList<Adapter>();

	public SeparatedListAdapter(Context aContext) {
		FContext = aContext;
	}

	public void addSection(String sHeader, Adapter aSection) {
		FHeaders.add(sHeader);
		FSections.add(aSection);
	}

	public int getCount() {
		int iCount = 0;
		for (Adapter section : FSections) {
			// The +1 counts the section's header. For sections of 2 and 1 rows this gives 3 + 2 =
			// 5.
			iCount += section.getCount() + 1;
		}
		return iCount;
	}

	public Object getItem(int position) {
		for (int i = 0; i < FSections.size(); i++) {
			Adapter section = FSections.get(i);
			if (position == 0) return FHeaders.get(i);
			// Inside a section, position 0 is the header, so the row index is position - 1. For
			// sections A {Acne, asthma} and B, position 2 gives A's item 1, "asthma".
			if (position <= section.getCount()) return section.getItem(position - 1);
			position -= section.getCount() + 1;
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int iCount = 1;
		for (Adapter section : FSections) {
			iCount += section.getViewTypeCount();
		}
		return iCount;
	}

	@Override
	public int getItemViewType(int position) {
		// Types run from 0 to getViewTypeCount() - 1. For position 4 with A (2 rows, 1 type) then
		// B: A is passed and position becomes 1, iType becomes 2, and B's row 0 gets type 2 + 0 =
		// 2.
		int iType = TYPE_HEADER + 1;
		for (Adapter section : FSections) {
			if (position == 0) return TYPE_HEADER;
			if (position <= section.getCount()) return iType + section.getItemViewType(position - 1);
			position -= section.getCount() + 1;
			iType += section.getViewTypeCount();
		}
		// Reached only for positions past the last section.
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_HEADER;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		for (int i = 0; i < FSections.size(); i++) {
			Adapter section = FSections.get(i);
			if (position == 0) {
				// Reusing convertView as a TextView holds only because the list hands back a view
				// of the same type, and type 0 is only ever a header.
				TextView tvHeader = (TextView) convertView;
				if (tvHeader == null) {
					tvHeader = (TextView) LayoutInflater.from(FContext).inflate(R.layout.list_header, parent, false);
				}
				tvHeader.setText(FHeaders.get(i));
				return tvHeader;
			}
			// Row views come from the section's own adapter, together with any recycled view.
			if (position <= section.getCount()) return section.getView(position - 1, convertView, parent);
			position -= section.getCount() + 1;
		}
		return null;
	}
}
