/*
 * Inflates the left menu and sends its two buttons to MainActivity's chooseCity and baoliao.
 * Because of the casts, the fragment works only in a MainActivity; any other host makes a click
 * throw ClassCastException.
 */
package com.belrazo.android.app.widght.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.belrazo.android.app.MainActivity;
import com.belrazo.android.app.R;

/**
 * Left menu of the main screen (layout left): the two actions MainActivity offers it, changing
 * the city and writing a tip-off.
 */
public class LeftFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout parameters on the XML root are not applied
		// here.
		View view = inflater.inflate(R.layout.left, null);
		view.findViewById(R.id.left_city).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).chooseCity();
			}
		});
		view.findViewById(R.id.left_baoliao).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).baoliao();
			}
		});
		return view;
	}
}
