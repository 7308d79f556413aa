/*
 * Lets the user edit the nickname, prefilled from shared preferences. A name is accepted only if
 * it is all ASCII letters, digits and underscore, or all CJK ideographs; sendNichengMessage then
 * posts it with ModifyNameMessage. The server reply goes through onCallback to the handler, which
 * on success stores the name in MyAccount and preferences and returns it to the caller as the
 * "name" extra. Submission starts from the edit button or from any touch the views leave to the
 * activity; isSubmit blocks further touch submissions until a reply arrives.
 */
package com.belrazo.android.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.belrazo.android.app.common.MyAccount;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.message.ModifyNameMessage;
import com.belrazo.android.app.utils.LogTools;
import com.belrazo.android.app.widght.ProgressDialogExp;

import java.net.URLEncoder;

/**
 * 昵称修改
 */
public class My_Account_Nicheng_Activity extends Activity implements View.OnClickListener,J_MessageCallback{
	private Context mContext;
	private ImageButton mBack;
	private EditText mMy_name;
	private Dialog mProgressDialog;
	private ImageButton mMy_edit;
	protected LogTools log = new LogTools();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is chosen before setContentView so that the inflated views use the night or
		// day style.
		boolean isNight = J_SharePrefrenceManager.getNightModel();
		if(isNight){
			setTheme(R.style.Night_model_modify_name);
		}else{
			setTheme(R.style.Default_model_modify_name);
		}
		setContentView(R.layout.my_account_nicheng);
		mContext = this;
		mBack = (ImageButton)findViewById(R.id.back);
		mMy_edit = (ImageButton)findViewById(R.id.my_pl_edit_button);
		mMy_name = (EditText)findViewById(R.id.my_account_nicheng);
		mMy_name.setInputType(InputType.TYPE_CLASS_TEXT);
		mMy_name.setText(J_SharePrefrenceManager.getMyAccountNicheng(MyAccount.userName));
		// Puts the cursor after the prefilled name.
		mMy_name.setSelection(J_SharePrefrenceManager.getMyAccountNicheng(MyAccount.userName).length());
		mBack.setOnClickListener(this);
		mMy_edit.setOnClickListener(this);
	}
	private void sendNichengMessage(){
		ModifyNameMessage mModifyNameMessage = new ModifyNameMessage(this);
		mModifyNameMessage.postUrl = "https://www.newsportal.example/api/index.php?op=user&ac=modifyname";
		mModifyNameMessage.sUsername = MyAccount.userName;
		mModifyNameMessage.sPassword = MyAccount.pwd;
		String name = mMy_name.getText().toString();
		// Only names made entirely of CJK ideographs are URL-encoded; ASCII names are sent as
		// typed.
		if(name.matches("^[\u4e00-\u9fa5]+$")){
			name = URLEncoder.encode(name);
		}
		mModifyNameMessage.sChangeusername = name;
		mModifyNameMessage.deliver();
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loadding), mModifyNameMessage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}	
	
	/**
	 * Cleared when a touch submission starts and set again by the handler on any reply.
	 */
	private boolean isSubmit = true;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The same check as the edit button: empty text, or text that after trimming matches
		// neither pattern, shows a toast and returns false without sending.
		if(isSubmit){
			String nicheng = mMy_name.getText().toString();
			if(nicheng == null || "".equals(nicheng)){
				Toast.makeText(mContext, R.string.login_nicheng_null, Toast.LENGTH_LONG).show();
				return false;
			}else{
				if(!nicheng.trim().matches("^[0-9a-zA-Z_]+$") && !nicheng.trim().matches("^[\u4e00-\u9fa5]+$")){
					Toast.makeText(mContext, R.string.nicheng_wrong_3, Toast.LENGTH_LONG).show();
					return false;
				}else{
					isSubmit = false;
					sendNichengMessage();
				}				
			}
		}
		return super.onTouchEvent(event);
	}
	@Override
	public void onClick(View v) {
		switch( v.getId() ){
    	case R.id.back:
    		// Hands back the stored nickname only when it matches the ASCII pattern; a CJK name
    		// leaves the extra out, but RESULT_OK is still set.
    		String name = J_SharePrefrenceManager.getMyAccountNicheng(MyAccount.userName);
			Intent intent = new Intent();
    		if(name != null  && name.length() > 0){
    			if(name.matches("^[0-9a-zA-Z_]+$")){
    				intent.putExtra("name", name);
    			}
    		}
    		setResult(Activity.RESULT_OK, intent);
    		finish();
			break;
    	// Uses the same validation as onTouchEvent but does not touch isSubmit, so taps can send
    	// repeated requests.
    	case R.id.my_pl_edit_button:
    		String nicheng = mMy_name.getText().toString();
			if(nicheng == null || "".equals(nicheng)){
				Toast.makeText(mContext, R.string.login_nicheng_null, Toast.LENGTH_LONG).show();
			}else{
				if(!nicheng.trim().matches("^[0-9a-zA-Z_]+$") && !nicheng.trim().matches("^[\u4e00-\u9fa5]+$")){
					Toast.makeText(mContext, R.string.nicheng_wrong_3, Toast.LENGTH_LONG).show();
				}else{
					sendNichengMessage();
				}				
			}
			break;
		}
	}
	
	public static final int HTTP_SUCCUSS_Modifyname_in = 10000;
	public static final int HTTP_FAIL_Modifyname_in = 10001;
	
	/**
	 * Runs on the thread that created the activity; on success it finishes with RESULT_OK and the
	 * typed name, and on failure it stays open so the user can retry.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(mProgressDialog != null){
				mProgressDialog.dismiss();
			}
			isSubmit = true;
			Intent intent = null;
			switch(msg.what){
			case HTTP_SUCCUSS_Modifyname_in:
				String successText = (String)msg.obj;
				if(successText != null && successText.length() > 0){
					Toast.makeText(mContext, successText, Toast.LENGTH_LONG).show();
				}
				String name = mMy_name.getText().toString();
				intent = new Intent();
	    		if(name != null  && name.length() > 0){
	    			intent.putExtra("name", name);
	    			MyAccount.nicheng = name;
	    			J_SharePrefrenceManager.setMyAccountNicheng(MyAccount.userName, name);
	    		}
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case HTTP_FAIL_Modifyname_in:
				String failText = (String)msg.obj;
				if(failText != null && failText.length() > 0){
					Toast.makeText(mContext, failText, Toast.LENGTH_LONG).show();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public boolean onCallback(J_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		log.i("code----"+code+"="+"errorCode="+errorCode);
		if("2013090583".equals(code)){
			ModifyNameMessage mModifyNameMessage = (ModifyNameMessage)msg;
			if("0000000000".equals(errorCode)){
				//成功
				handler.obtainMessage(HTTP_SUCCUSS_Modifyname_in,mModifyNameMessage.getReturnMessage()).sendToTarget();
			}else{
				//失败
				handler.obtainMessage(HTTP_FAIL_Modifyname_in,mModifyNameMessage.getReturnMessage()).sendToTarget();
			}
		}
		return false;
	}
}
