/*
 * A registration screen that checks the name, the password and the terms checkbox, then posts the
 * name and the MD5 digest of the password. On a success reply, the handler stores the same name
 * and digest in MyAccount and in shared preferences, marks the user as logged in and closes the
 * screen. Server replies arrive in onCallback and are routed through the handler so that views and
 * activity state are only touched there. mContext and mProgressDialog are inherited from
 * BaseActivity.
 */
package com.belrazo.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belrazo.android.app.common.MyAccount;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.message.RegisterMessage;
import com.belrazo.android.app.utils.StringUtils;
import com.belrazo.android.app.widght.ProgressDialogExp;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,J_MessageCallback{
	
	private EditText mRegisterName,mRegisterPwd;
	
	private CheckBox mCheckBox;
	
	private TextView mPro_content;
	
	/**
	 * Starts as true and afterwards always mirrors the checkbox. Registration is blocked only once
	 * the box has been unchecked.
	 */
	private boolean isAgree = true;
	
	private ImageButton mBack;
	
	private Button mRegister;
	
	public static final int HTTP_SUCCUSS_Register_in = 10000;
	
	public static final int HTTP_FAIL_Register_in = 10001;
	
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) {
			// Every result closes the loading dialog first, whether registration succeeded or
			// failed.
			if(mProgressDialog != null)
			{
				mProgressDialog.dismiss();
			}
			switch(msg.what)
			{
			case HTTP_SUCCUSS_Register_in:
				String successText = (String) msg.obj;
				if(successText != null && successText.length()>0)
				{
					Toast.makeText(mContext, successText, Toast.LENGTH_LONG).show();
				}
				
				// The fields are read again when the reply arrives, not when the request was sent.
				// If the user edited them while waiting, the edited values are what gets stored.
				MyAccount.userName =  mRegisterName.getText().toString();
				// This hashes the password the same way as sendRegisterMessage, so the saved pwd
				// matches the value the server received.
				MyAccount.pwd = StringUtils.encryptMD5(mRegisterPwd.getText().toString());
				MyAccount.isLogin = true;
				
				// Saving to preferences keeps the new account signed in for later sessions, and
				// MyAccount covers the current one.
				J_SharePrefrenceManager.setUserName(MyAccount.userName);
				J_SharePrefrenceManager.setPwd(MyAccount.pwd);
				finish();
				break;
			case HTTP_FAIL_Register_in:
				String failText = (String) msg.obj;
				if(failText != null && failText.length()>0)
				{
					Toast.makeText(mContext, failText, Toast.LENGTH_LONG).show();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		mRegisterName = (EditText) findViewById(R.id.register_name);
		mRegisterPwd = (EditText) findViewById(R.id.register_pwd);
		mPro_content = (TextView) findViewById(R.id.register_pro);
		mCheckBox = (CheckBox) findViewById(R.id.accepct_pro);
		mBack = (ImageButton) findViewById(R.id.back);
		
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isAgree = isChecked;
			}
		});
		
		mRegister = (Button) findViewById(R.id.registerButton);
		mRegister.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mPro_content.setOnClickListener(this);
	}
	
	
	private void sendRegisterMessage()
	{
		RegisterMessage mRegisterMessage = new RegisterMessage(this);
		mRegisterMessage.postUrl = "https://www.portal-site.example/api/index.php?op=user&ac=register";
		mRegisterMessage.sUsername = mRegisterName.getText().toString();
		// Only the encryptMD5 result of the typed password goes into the request, never the plain
		// text.
		mRegisterMessage.sPassword = StringUtils.encryptMD5(mRegisterPwd.getText().toString());
		mRegisterMessage.deliver();
		
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
				 getString(R.string.loadding),
				 mRegisterMessage);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.register_pro:
			// Tapping the terms text opens the terms screen, and registration stays on the back
			// stack.
			startActivity(new Intent(mContext, RegisterProActivity.class));
			break;
		case R.id.registerButton:
			String name = mRegisterName.getText().toString();
			String pwd = mRegisterPwd.getText().toString();
			// The checks run in order: name, then password, then agreement. Only the first one
			// that fails shows its toast.
			if(name != null && !"".equals(name))
			{
				if(pwd != null && !"".equals(pwd))
				{
					if(isAgree)
					{
						sendRegisterMessage();
					}
					else
					{
						Toast.makeText(mContext, R.string.register_agree, Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(mContext, R.string.login_pwd_null, Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(mContext, R.string.login_user_null, Toast.LENGTH_LONG).show();
			}
			break;
		}

	}

	@Override
	public boolean onCallback(J_Message msg) {
		String code = msg.getBusinessCode();
		
		// Only replies with this business code are handled, and the cast to RegisterMessage relies
		// on that code.
		if("2013090580".equals(code))
		{
			RegisterMessage mRegisterMessage = (RegisterMessage)msg;
			String errorCode = msg.getErrorcode();
			if("0000000000".equals(errorCode))
			{
				handler.obtainMessage(HTTP_SUCCUSS_Register_in,
						mRegisterMessage.getReturnMessage()).sendToTarget();
			}
			else
			{
				handler.obtainMessage(HTTP_FAIL_Register_in,
						mRegisterMessage.getReturnMessage()).sendToTarget();
			}
		}
		return false;
	}
	}
