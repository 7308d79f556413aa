/*
 * Shows the about screen with the installed version name under a localized label, and closes on
 * the back button.
 */
package com.belrazo.android.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 关于我们: the about text and the version of the installed app.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton mBack;
	private TextView mVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		mBack = (ImageButton) findViewById(R.id.back);
		mVersion = (TextView) findViewById(R.id.version_name);
		mBack.setOnClickListener(this);
		// The label and the version are joined with no separator, so any space has to be part of
		// the now_version string.
		mVersion.setText(getString(R.string.now_version) + J_Application.getInstance().getAppVersionName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
