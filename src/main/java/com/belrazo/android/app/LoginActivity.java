/*
 * Collects a user name and password, checks that both are non-empty, and sends a login request
 * with the password hashed by StringUtils.encryptMD5. A progress dialog tied to that request is
 * shown while it runs. The reply comes back through onCallback, which filters by business code and
 * forwards the server's message text to the handler. On success the handler records the name and
 * hashed password in MyAccount and preferences and closes the screen; on failure it only shows the
 * text.
 */
package com.belrazo.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belrazo.android.app.common.MyAccount;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.message.LoginMessage;
import com.belrazo.android.app.utils.StringUtils;
import com.belrazo.android.app.widght.ProgressDialogExp;

public class LoginActivity extends BaseActivity implements View.OnClickListener,J_MessageCallback{
	/**
	 * Same values as LoadRealestate's logo codes, but only this activity's handler receives them.
	 */
	public final static int  HTTP_SUCCUSS_Login_in = 10000;
	public final static int  HTTP_FAIL_Login_in = 10001;
	private EditText mLoginName;
	private EditText mLoginPwd;
	private TextView mForgetPwd;
	private Button mLoginButton;
	private Button mRegister;
	private ImageButton mBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login);
		mLoginName = (EditText)findViewById(R.id.user_name);
		mLoginPwd = (EditText)findViewById(R.id.user_pwd);
		// Prefills the last saved user name; null names and names that are blank after trimming
		// are skipped.
		String userName = J_SharePrefrenceManager.getUserName();
		if(userName != null && userName.trim().length() > 0){
			mLoginName.setText(userName);
		}
		mForgetPwd = (TextView)findViewById(R.id.forget_pwd);
		mLoginButton = (Button)findViewById(R.id.loginButton);
		mRegister = (Button)findViewById(R.id.register);
		mBack = (ImageButton)findViewById(R.id.back);
		mForgetPwd.setOnClickListener(this);
		mLoginButton.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}
	private void sendLoginMessage(){
		LoginMessage mLoginMessage = new LoginMessage(this);
		mLoginMessage.sac = "login";
		mLoginMessage.sop = "user";
		mLoginMessage.sUsername = mLoginName.getText().toString();
		// Only the hash is sent. The handler hashes the field text again, so it stores the same
		// value that was sent.
		mLoginMessage.sPassword =StringUtils.encryptMD5(mLoginPwd.getText().toString());
		mLoginMessage.deliver();
		// Created after deliver() and bound to the request; the handler dismisses it on either
		// reply.
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				this.getString(R.string.loadding), mLoginMessage);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.forget_pwd:
			Intent forIntent = new Intent(mContext,ForgetPWDActivity.class);
			startActivity(forIntent);
			break;
		case R.id.register:
			Intent regIntent = new Intent(mContext,RegisterActivity.class);
			startActivity(regIntent);
			break;
		case R.id.loginButton:
			String userName = mLoginName.getText().toString();
			String pwd = mLoginPwd.getText().toString();
			// Only an empty field is rejected; a name or password made of spaces passes through to
			// the request.
			if(userName == null || "".equals(userName)){
				Toast.makeText(mContext, R.string.login_user_null, Toast.LENGTH_LONG).show();
				break;
			}
			if(pwd == null || "".equals(pwd)){
				Toast.makeText(mContext, R.string.login_pwd_null, Toast.LENGTH_LONG).show();
				break;
			}
			sendLoginMessage();
			break;
		default:
			break;
		}
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Dismissed first, so the dialog closes on success and failure alike.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			switch(msg.what){
			case HTTP_SUCCUSS_Login_in:
				String successText = (String)msg.obj;
				if(successText != null && successText.length() > 0){
					Toast.makeText(mContext, successText, Toast.LENGTH_LONG).show();
				}	
				// The values are read back from the fields when the reply arrives, so they reflect
				// the fields at that moment.
				MyAccount.userName = mLoginName.getText().toString();
				MyAccount.pwd = StringUtils.encryptMD5(mLoginPwd.getText().toString());
				// The nickname starts out equal to the user name.
				MyAccount.nicheng = MyAccount.userName;
				MyAccount.isLogin = true;
				J_SharePrefrenceManager.setUserName(MyAccount.userName);
				J_SharePrefrenceManager.setPwd(MyAccount.pwd);
				LoginActivity.this.finish();
				break;
			case HTTP_FAIL_Login_in:
				String failText = (String)msg.obj;
				if(failText != null && failText.length() > 0){
					Toast.makeText(mContext, failText, Toast.LENGTH_LONG).show();
				}	
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public boolean onCallback(J_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code-----" + code + "---errorCode---" + errorCode);
		if("2013090581".equals(code)){
			LoginMessage mLoginMessage = (LoginMessage)msg;
			if("0000000000".equals(errorCode)){
				handler.obtainMessage(HTTP_SUCCUSS_Login_in, mLoginMessage.getReturnMessage()).sendToTarget();
			}else{
				handler.obtainMessage(HTTP_FAIL_Login_in, mLoginMessage.getReturnMessage()).sendToTarget();
			}
		}
		return false;
	}
}
