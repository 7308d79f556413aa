/*
 * An activity that collects comment text, shown with a pop-up theme that follows the night-mode
 * preference. It posts either a new comment on the item in the "HeadLinesModel" extra, or a reply
 * to the comment in the "HotcommentsModel" extra. The item's nav value picks the endpoint and the
 * key prefix for each request. The request results come back through onCallback, which forwards
 * them to the handler. The handler dismisses the progress dialog, shows the server text and closes
 * the activity with RESULT_OK on success. If the user is not logged in, a login prompt opens the
 * login screen a second later.
 */
package com.belrazo.android.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrazo.android.app.common.MyAccount;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.HeaderlineAppendCommentsComMessage;
import com.belrazo.android.app.message.HeaderlineAppendCommentsMessage;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.model.HeadLinesModel;
import com.belrazo.android.app.model.HotcommentsModel;
import com.belrazo.android.app.widght.ProgressDialogExp;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Pinglun_Activity extends Activity implements View.OnClickListener,J_MessageCallback{
	
	private Context mContext;
	
	private LinearLayout mLin;
	
	private EditText mWrite;
	
	private Button mClose,mSure;
	
	/**
	 * The item being commented on. No request is sent while it is null, and its nav field picks
	 * the section-specific endpoint and keys.
	 */
	private HeadLinesModel mHeadLinesModel;

	/**
	 * The comment being replied to. When both models are present, the confirm button sends a reply
	 * to this comment instead of a new comment.
	 */
	private HotcommentsModel mHotcommentsModel;
	
	/**
	 * Created just after a request is delivered, and dismissed by the handler on every message it
	 * receives, including LOGIN_TOAST.
	 */
	protected Dialog mProgressDialog;
	
	public static final int HTTP_SUCCUSS_PL_in = 10000;
	
	public static final int HTTP_FAIL_PL_in = 10001;
	
	public static final int LOGIN_TOAST = 1002;


	
	/**
	 * Built during construction on the activity's thread, so its messages are handled on the main
	 * looper. That is why onCallback routes results here before touching views or finishing the
	 * activity.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) {
			if(mProgressDialog != null)
			{
				mProgressDialog.dismiss();
			}
			switch(msg.what)
			{

			case HTTP_SUCCUSS_PL_in:
				// The object is the server's return message. A null or empty value only suppresses
				// the toast; the activity still closes.
				String mCurretPlMessage = (String) msg.obj;
				if(mCurretPlMessage != null && mCurretPlMessage.length()>0)
				{
					Toast.makeText(mContext, mCurretPlMessage, Toast.LENGTH_LONG).show();
				}
				// RESULT_OK tells the launching screen that the comment was accepted before this
				// screen closes.
				setResult(RESULT_OK);
				finish();
				break;
			case HTTP_FAIL_PL_in:
				// On failure the activity stays open, so the typed text remains and the user can
				// try again.
				mCurretPlMessage = (String) msg.obj;
				if(mCurretPlMessage != null && mCurretPlMessage.length()>0)
				{
					Toast.makeText(mContext, mCurretPlMessage, Toast.LENGTH_LONG).show();
				}
				break;
			case LOGIN_TOAST:
				// Opened without finishing this activity, so the user comes back to the comment
				// box after logging in.
				startActivity(new Intent(mContext,LoginActivity.class));
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme has to be applied before setContentView, or the layout would inflate with the
		// default theme.
		boolean night = J_SharePrefrenceManager.getNightModel();
		if(night)
		{
			setTheme(R.style.Night_model_POP);
		}
		else
		{
			setTheme(R.style.Default_model_POP);
		}
		
		setContentView(R.layout.pl_page);

		mContext = this;
		// Both extras are optional at this point. If "HeadLinesModel" is missing, the confirm
		// button does nothing.
		mHeadLinesModel = (HeadLinesModel) getIntent().getSerializableExtra("HeadLinesModel");
		mHotcommentsModel = (HotcommentsModel) getIntent().getSerializableExtra("HotcommentsModel");
		
		mLin = (LinearLayout) findViewById(R.id.dialog_layout);
		// A clickable panel consumes touches inside it. Only touches outside every view fall
		// through to onTouchEvent, which closes the activity.
		mLin.setOnClickListener(this);
		mClose = (Button) findViewById(R.id.bl_close);
		mSure = (Button) findViewById(R.id.bl_sure);
		mWrite = (EditText) findViewById(R.id.bl_edit);
		
		mClose.setOnClickListener(this);
		mSure.setOnClickListener(this);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);		
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);		
	}
	
	/*****发送评论*********/
	private void sendPlMessage()
	{
		if(mHeadLinesModel != null)
		{
			// The nav value "1" to "8" selects the endpoint and the key prefix. For example, nav
			// "4" sends the item's n_mobile_group_id as h_mobile_group_id and the text as
			// h_content, while nav "7" uses the s_ prefix.
			String nav = mHeadLinesModel.nav;
			
			HeaderlineAppendCommentsMessage mHeaderlineAppendCommentsMessage = new HeaderlineAppendCommentsMessage(this);
			
			Map<String, String> map = new HashMap<String, String>();
			
			// The credentials come from the shared MyAccount state, in whatever form the login
			// flow stored them there.
			map.put("username", MyAccount.userName);
			map.put("password", MyAccount.pwd);
			
			if("1".equals(nav))
			{
				mHeaderlineAppendCommentsMessage.postUrl = "https://www.portal-site.example/api/index.php?op=headerline&ac=append_comment";
				/**n_mobile_group_id	必要参数	头条的唯一ID*/
				map.put("n_mobile_group_id", mHeadLinesModel.n_mobile_group_id);
				/**n_content	必要参数	评论内容*/
				map.put("n_content", URLEncoder.encode(mWrite.getText().toString()));
			}
			else if("2".equals(nav))
			{
				mHeaderlineAppendCommentsMessage.postUrl = "https://www.portal-site.example/api/index.php?op=dynamic&ac=append_comment";
				/**e_mobile_group_id	必要参数	头条的唯一ID*/
				map.put("e_mobile_group_id", mHeadLinesModel.n_mobile_group_id);
				/**e_content	必要参数	评论内容*/
				map.put("e_content", URLEncoder.encode(mWrite.getText().toString()));
			}
			else if("3".equals(nav))
			{
				mHeaderlineAppendCommentsMessage.postUrl = "https://www.portal-site.example/api/index.php?op=economics&ac=append_comment";
				/**e_mobile_group_id	必要参数	头条的唯一ID*/
				map.put("e_mobile_group_id", mHeadLinesModel.n_mobile_group_id);
				/**e_content	必要参数	评论内容*/
				map.put("e_content", URLEncoder.encode(mWrite.getText().toString()));
			}
			else if("4".equals(nav))
			{
				mHeaderlineAppendCommentsMessage.postUrl = "https://www.portal-site.example/api/index.php?op=tipoff&ac=append_comment";
				/**h_mobile_group_id	必要参数	头条的唯一ID*/
				map.put("h_mobile_group_id", mHeadLinesModel.n_mobile_group_id);
				/**h_content	必要参数	评论内容*/
				map.put("h_content", URLEncoder.encode(mWrite.getText().toString()));
			}
			else if("5".equals(nav))
			{
				mHeaderlineAppendCommentsMessage.postUrl = "https://www.portal-site.example/api/index.php?op=hotestate&ac=append_comment";
				/**h_mobile_group_id	必要参数	头条的唯一ID*/
				map.put("h_mobile_group_id", mHeadLinesModel.n_mobile_group_id);
				/**h_content	必要参数	评论内容*/
				map.put("h_content", URLEncoder.encode(mWrite.getText().toString()));
			}
			else if("6".equals(nav))
			{
				mHeaderlineAppendCommentsMessage.postUrl = "https://www.portal-site.example/api/index.php?op=householdarticles&ac=append_comment";
				/**h_mobile_group_id	必要参数	头条的唯一ID*/
				map.put("h_mobile_group_id", mHeadLinesModel.n_mobile_group_id);
				/**h_content	必要参数	评论内容*/
				map.put("h_content", URLEncoder.encode(mWrite.getText().toString()));
			}
			else if("7".equals(nav))
			{
				mHeaderlineAppendCommentsMessage.postUrl = "https://www.portal-site.example/api/index.php?op=school&ac=append_comment";
				/**s_mobile_group_id	必要参数	头条的唯一ID*/
				map.put("s_mobile_group_id", mHeadLinesModel.n_mobile_group_id);
				/**s_content	必要参数	评论内容*/
				map.put("s_content", URLEncoder.encode(mWrite.getText().toString()));
			}
			else if("8".equals(nav))
			{
				mHeaderlineAppendCommentsMessage.postUrl = "https://www.portal-site.example/api/index.php?op=recruitment&ac=append_comment";
				/**r_mobile_group_id	必要参数	头条的唯一ID*/
				map.put("r_mobile_group_id", mHeadLinesModel.n_mobile_group_id);
				/**r_content	必要参数	评论内容*/
				map.put("r_content", URLEncoder.encode(mWrite.getText().toString()));
			}
			
			// Only the new-comment request also sends nav itself; the reply request below does not
			// add it.
			map.put("nav", nav);
			
			mHeaderlineAppendCommentsMessage.map = map;

			// The progress dialog is created after delivery and is given the message object.
			mHeaderlineAppendCommentsMessage.deliver();
			
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
					 getString(R.string.loadding),
					 mHeaderlineAppendCommentsMessage);
		}
	}
	
	/*****发送评论 评论*********/
	private void sendPlPlMessage()
	{
		// A reply needs both models. The parent comment's n_id is sent under the section's
		// prefixed id key, for example e_id for nav "2" or "3".
		if(mHeadLinesModel != null && mHotcommentsModel != null)
		{
			String nav = mHeadLinesModel.nav;
			
			HeaderlineAppendCommentsComMessage mHeaderlineAppendCommentsComMessage = new HeaderlineAppendCommentsComMessage(this);
			
			Map<String, String> map = new HashMap<String, String>();
			
			map.put("username", MyAccount.userName);
			map.put("password", MyAccount.pwd);
			
			if("1".equals(nav))
			{
				mHeaderlineAppendCommentsComMessage.postUrl = "https://www.portal-site.example/api/index.php?op=headerline&ac=append_comment_comments";
				/**n_id	必要参数	评论ID*/
				map.put("n_id", mHotcommentsModel.n_id);
				/**n_content	必要参数	评论内容*/
				map.put("n_content", URLEncoder.encode(mWrite.getText().toString()));
			}
			else if("2".equals(nav))
			{
				mHeaderlineAppendCommentsComMessage.postUrl = "https://www.portal-site.example/api/index.php?op=dynamic&ac=append_comment_comments";
				/**e_id	必要参数	评论ID*/
				map.put("e_id", mHotcommentsModel.n_id);
				/**e_content	必要参数	评论内容*/
				map.put("e_content", URLEncoder.encode(mWrite.getText().toString()));
			}
			else if("3".equals(nav))
			{
				mHeaderlineAppendCommentsComMessage.postUrl = "https://www.portal-site.example/api/index.php?op=economics&ac=append_comment_comments";
				/**e_id	必要参数	评论ID*/
				map.put("e_id", mHotcommentsModel.n_id);
				/**e_content	必要参数	评论内容*/
				map.put("e_content", URLEncoder.encode(mWrite.getText().toString()));
			}
			else if("4".equals(nav))
			{
				mHeaderlineAppendCommentsComMessage.postUrl = "https://www.portal-site.example/api/index.php?op=tipoff&ac=append_comment_comments";
				/**h_id	必要参数	评论ID*/
				map.put("h_id", mHotcommentsModel.n_id);
				/**h_content	必要参数	评论内容*/
				map.put("h_content", URLEncoder.encode(mWrite.getText().toString()));
			}
			else if("5".equals(nav))
			{
				mHeaderlineAppendCommentsComMessage.postUrl = "https://www.portal-site.example/api/index.php?op=hotestate&ac=append_comment_comments";
				/**h_id	必要参数	评论ID*/
				map.put("h_id", mHotcommentsModel.n_id);
				/**h_content	必要参数	评论内容*/
				map.put("h_content", URLEncoder.encode(mWrite.getText().toString()));
			}
			else if("6".equals(nav))
			{
				mHeaderlineAppendCommentsComMessage.postUrl = "https://www.portal-site.example/api/index.php?op=householdarticles&ac=append_comment_comments";
				/**h_id	必要参数	评论ID*/
				map.put("h_id", mHotcommentsModel.n_id);
				/**h_content	必要参数	评论内容*/
				map.put("h_content", URLEncoder.encode(mWrite.getText().toString()));
			}
			else if("7".equals(nav))
			{
				mHeaderlineAppendCommentsComMessage.postUrl = "https://www.portal-site.example/api/index.php?op=school&ac=append_comment_comments";
				/**s_id	必要参数	评论ID*/
				map.put("s_id", mHotcommentsModel.n_id);
				/**s_content	必要参数	评论内容*/
				map.put("s_content", URLEncoder.encode(mWrite.getText().toString()));
			}
			else if("8".equals(nav))
			{
				mHeaderlineAppendCommentsComMessage.postUrl = "https://www.portal-site.example/api/index.php?op=recruitment&ac=append_comment_comments";
				/**r_id	必要参数	评论ID*/
				map.put("r_id", mHotcommentsModel.n_id);
				/**r_content	必要参数	评论内容*/
				map.put("r_content", URLEncoder.encode(mWrite.getText().toString()));
			}
			
			// This map holds the credentials, the prefixed comment id and the URL-encoded text,
			// with no nav entry.
			mHeaderlineAppendCommentsComMessage.map = map;

			mHeaderlineAppendCommentsComMessage.deliver();
			
			mProgressDialog = ProgressDialogExp.createProgressDialog(mContext,
					 getString(R.string.loadding),
					 mHeaderlineAppendCommentsComMessage);
		}

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no view consumed closes the screen without setting a result.
		finish(); 
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bl_close:
			finish();
			break;
		case R.id.bl_sure:
			String content = mWrite.getText().toString();
				// Only the exact empty string is rejected here; text made only of spaces counts as
				// content.
				if(content != null && !"".equals(content))
				{
					// A reply takes priority when both models are present. With only
					// HotcommentsModel and no HeadLinesModel, neither branch runs and nothing
					// happens.
					if(mHeadLinesModel != null && mHotcommentsModel != null)
					{
						if(MyAccount.isLogin)
						{
							sendPlPlMessage();
						}
						else
						{
							Toast.makeText(mContext, R.string.frist_login, Toast.LENGTH_LONG).show();
							// The one-second delay lets the "log in first" toast appear before the
							// login screen covers it.
							handler.sendEmptyMessageDelayed(LOGIN_TOAST, 1000);
						}
					}
					else if(mHeadLinesModel != null)
					{
						if(MyAccount.isLogin)
						{
							sendPlMessage();
						}
						else
						{
							Toast.makeText(mContext, R.string.frist_login, Toast.LENGTH_LONG).show();
							handler.sendEmptyMessageDelayed(LOGIN_TOAST, 1000);
						}
					}
				}
				else
				{
					Toast.makeText(mContext, R.string.pl_content_toast, Toast.LENGTH_LONG).show();
				}
			break;
		}
	}


	@Override
	public boolean onCallback(J_Message msg) {
		String code = msg.getBusinessCode();
		String errorCode = msg.getErrorcode();
		// The business code is placed in the log tag and the error code in the log text.
		Log.i("code---"+code, "---errorCode----"+errorCode);
		
		// Both business codes are handled the same way: a success error code posts the success
		// message, and anything else posts the failure message. Codes other than these two are
		// ignored.
		if("2013090510".equals(code))
		{
			if("0000000000".equals(errorCode))
			{
				handler.obtainMessage(HTTP_SUCCUSS_PL_in,
						msg.getReturnMessage()).sendToTarget();
			}
			else
			{
				handler.obtainMessage(HTTP_FAIL_PL_in,
						msg.getReturnMessage()).sendToTarget();
			}
		}
		else if("2013090511".equals(code))
		{
			if("0000000000".equals(errorCode))
			{
				handler.obtainMessage(HTTP_SUCCUSS_PL_in,
						msg.getReturnMessage()).sendToTarget();
			}
			else
			{
				handler.obtainMessage(HTTP_FAIL_PL_in,
						msg.getReturnMessage()).sendToTarget();
			}
		}
		
		return false;
	}
	}
