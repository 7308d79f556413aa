/*
 * Builds one list out of titled sections. Each section takes 1 + its item count positions, with
 * its title first. Every lookup walks the sections in insertion order and subtracts each section's
 * size until the position falls inside one. View types are numbered so that 0 is the title and
 * each section's own types follow in a range of their own.
 */
package com.belrazo.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrazo.android.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Joins adapters into one list, each section below a title row (layout list_header, or
 * list_header_1 for style 1). Title rows are not clickable; adding a section under a title
 * already held replaces that section and moves it to the end. Callers notify this adapter, not
 * the sections.
 */
public class SeparatedListAdapter extends BaseAdapter {

	private static final int TYPE_SECTION_HEADER = 0;

	private final LinkedHashMap<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	private final Context mContext;
	private final int mHeaderLayout;

	public SeparatedListAdapter(Context context) {
		this(context, 0);
	}

	public SeparatedListAdapter(Context context, int style) {
		mContext = context;
		mHeaderLayout = style == 1 ? R.layout.list_header_1 : R.layout.list_header;
	}

	public void addSection(String section, Adapter adapter) {
		// Removing first is what moves the section; put on a key already present keeps its old
		// place in the LinkedHashMap.
		sections.remove(section);
		sections.put(section, adapter);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		for (Map.Entry<String, Adapter> entry : sections.entrySet()) {
			int size = entry.getValue().getCount() + 1;
			if (position == 0) {
				return entry.getKey();
			}
			if (position < size) {
				return entry.getValue().getItem(position - 1);
			}
			// Example: with sections A of 2 items and B of 3, position 4 is past A's 0..2, so 4 -
			// 3 = 1 is B's first item.
			position -= size;
		}
		return null;
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections.values()) {
			total += adapter.getCount() + 1;
		}
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// One type for titles plus every type any section may use, so the list recycles rows of
		// each kind apart.
		int total = 1;
		for (Adapter adapter : sections.values()) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 1;
		for (Adapter adapter : sections.values()) {
			int size = adapter.getCount() + 1;
			if (position == 0) {
				return TYPE_SECTION_HEADER;
			}
			if (position < size) {
				int t = adapter.getItemViewType(position - 1);
				// Example: if A has one type it gets type 1, and if B has two it gets 2 and 3; a
				// negative type, such as the ignore type, passes through unchanged.
				return t < 0 ? t : type + t;
			}
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// A position past the end returns -1, which is not the title type, so it counts as
		// enabled.
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (Map.Entry<String, Adapter> entry : sections.entrySet()) {
			int size = entry.getValue().getCount() + 1;
			if (position == 0) {
				// The list only passes a recycled title row here, because convertView matches the
				// type from getItemViewType.
				TextView title = (TextView) convertView;
				if (title == null) {
					title = (TextView) LayoutInflater.from(mContext).inflate(mHeaderLayout, parent, false);
				}
				title.setText(entry.getKey());
				return title;
			}
			if (position < size) {
				return entry.getValue().getView(position - 1, convertView, parent);
			}
			position -= size;
		}
		return null;
	}
}
