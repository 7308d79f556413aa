/*
 * Password-recovery screen: the user types a user name and taps submit, and a FindLoginPwdMessage
 * is delivered while a progress dialog is shown. Replies reach onCallback, which checks the
 * business code and the error code and posts the server's return message to the handler as success
 * or failure. The handler dismisses the dialog, shows the message as a toast, and closes the
 * screen only on success.
 */
package com.belrazo.android.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.FindLoginPwdMessage;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.widght.ProgressDialogExp;

public class ForgetPWDActivity extends BaseActivity implements View.OnClickListener,J_MessageCallback{
	
	private ImageButton mBack;
	private ImageButton mTijiao;
	private EditText mUserName;
	
	/**
	 * These are the what values that onCallback posts and the handler switches on; they have no
	 * meaning outside this class.
	 */
	public static final int HTTP_FAIL_Findpwd_in = 10001;
	public static final int HTTP_SUCCUSS_Findpwd_in = 10000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_login_pwd);
		
		mBack = (ImageButton) findViewById(R.id.back);
		mTijiao = (ImageButton) findViewById(R.id.tijiao);
		
		mBack.setOnClickListener(this);
		mTijiao.setOnClickListener(this);
		
		mUserName = (EditText) findViewById(R.id.user_name);
		
		
		
	}
	
	/**
	 * The user name and post URL must be set before deliver(); the progress dialog is created only
	 * after deliver() has been called, with the message passed in.
	 */
	private void sendLoginPWDMessage() {
		FindLoginPwdMessage mFindLoginPwdMessage = new FindLoginPwdMessage(this);
		mFindLoginPwdMessage.postUrl = "http://www.portal-service.example/api/index.php?op=user&ac=forgetpasswd";
	
		mFindLoginPwdMessage.sUsername = mUserName.getText().toString();
		
		mFindLoginPwdMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				getString(R.string.find_pwding), mFindLoginPwdMessage);

	}

	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.back:
			finish();
			break;
		case R.id.tijiao:
			String userName = mUserName.getText().toString();
			// Only an empty string is rejected, so a name made only of spaces is still sent.
			if(userName != null && !"".equals(userName)){
				sendLoginPWDMessage();
			}else{
				Toast.makeText(mContext, R.string.login_user_null, Toast.LENGTH_LONG).show();
			}
			
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * A Handler built with no arguments is bound to the Looper of the thread that creates it, here
	 * the main thread, so handleMessage may touch the UI even when onCallback runs elsewhere.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}		
			
			String message ;
			switch (msg.what) {
			case HTTP_SUCCUSS_Findpwd_in:
				message = (String)msg.obj;
				if(message != null && message.length()>0){
					Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
				}
			
				// The screen closes on success even when the server sent no message to show.
				finish();
				break;
			case HTTP_FAIL_Findpwd_in:
				message = (String)msg.obj;
				if(message != null && message.length()>0){
					Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
				}
				// On failure the screen stays open so the user can correct the name and submit
				// again.
				break;
			
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public boolean onCallback(J_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----"+code+"---errorCode---"+errorCode);
		if("20130905160".equals(code)){
			
			FindLoginPwdMessage mFindLoginPwdMessage = (FindLoginPwdMessage) msg;
			// Success needs an exact string match, so a null or different error code takes the
			// failure branch.
			if ("0000000000".equals(errorCode)) {
				handler.obtainMessage(HTTP_SUCCUSS_Findpwd_in, mFindLoginPwdMessage.getReturnMessage()).sendToTarget();
			} else {
				handler.obtainMessage(HTTP_FAIL_Findpwd_in, mFindLoginPwdMessage.getReturnMessage()).sendToTarget();
			}
		}
		
		return false;
	}
	
}
