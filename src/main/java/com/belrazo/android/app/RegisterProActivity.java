/*
 * Shows the registration agreement layout and closes on the back button.
 */
package com.belrazo.android.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * 用户协议: the registration agreement, opened from the register screen.
 */
public class RegisterProActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_pro);
		mBack = (ImageButton) findViewById(R.id.back);
		// Only the back button is wired; everything else on screen comes from the register_pro
		// layout.
		mBack.setOnClickListener(this);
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
