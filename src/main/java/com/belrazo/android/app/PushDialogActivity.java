/*
 * A small dialog that shows the push_alert text of the item passed in the "HeadLinesModel" extra.
 * Confirming opens MainContentPageActivity, or LoadRealestate if the stored exit flag is set, and
 * passes the same model on. Either button closes the dialog.
 */
package com.belrazo.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.model.HeadLinesModel;

public class PushDialogActivity extends Activity implements View.OnClickListener{
	
	private Context mContext;
	
	private HeadLinesModel mHeadLinesModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.push_dialog);
		
		mContext = this;
		mHeadLinesModel = (HeadLinesModel) getIntent().getSerializableExtra("HeadLinesModel");
		
		TextView mTextView=(TextView) findViewById(R.id.message);
		// This requires the "HeadLinesModel" extra, because the model is dereferenced right away
		// to read its alert text.
		mTextView.setText(mHeadLinesModel.push_alert);
		
		Button sureButton = (Button) findViewById(R.id.push_sure);
		Button cancelButton = (Button) findViewById(R.id.push_cancel);
		
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.push_sure:
			// The stored exit flag chooses the target screen. False goes straight to
			// MainContentPageActivity, and true goes through LoadRealestate. Both receive the
			// item.
			boolean isExit = J_SharePrefrenceManager.getExit();
			
			if(!isExit)
			{
				Intent intent = new Intent(mContext,MainContentPageActivity.class);
				intent.putExtra("HeadLinesModel", mHeadLinesModel);
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(mContext,LoadRealestate.class);
				intent.putExtra("HeadLinesModel", mHeadLinesModel);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.push_cancel:
			finish();
			break;
		}
	}
	}
