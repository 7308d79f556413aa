/*
 * Shows the logged-in user's account details and daily tasks. On create it fills the screen from a
 * cached user-info response, then always asks the server for fresh data. Replies to
 * UserInfoMessage and UploadPicMessage arrive in onCallback and are passed to the handler, which
 * dismisses the progress dialog and updates views, MyAccount static fields and shared preferences.
 * refresh() copies the first UserInfoModel into views, statics and preferences, and builds one row
 * per daily task whose view id encodes its list index. The head picture and the nickname are
 * changed through child activities whose results come back in onActivityResult.
 */
package com.belrazo.android.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrazo.android.app.common.MyAccount;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.filecache.FileManager;
import com.belrazo.android.app.internat.idao.J_MessageCallback;
import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.message.UploadPicMessage;
import com.belrazo.android.app.message.UserInfoMessage;
import com.belrazo.android.app.model.UserInfoModel;
import com.belrazo.android.app.model.UserTaskDailyModel;
import com.belrazo.android.app.utils.DrawableDownloadTask;
import com.belrazo.android.app.widght.CreateDialogFactory;
import com.belrazo.android.app.widght.ProgressDialogExp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 我的账号
 *
 */
public class My_Account_Activity extends BaseActivity implements View.OnClickListener,J_MessageCallback{
	private ImageButton mBack;
	private ImageButton mEdit_myName;
	private Button mApp_exit;
	private ImageView mHead_ig;
	private TextView mMy_name;
	private TextView mMy_jinbi_count;
	private TextView mMy_lv;
	private TextView mMy_lv_toast;
	private LinearLayout mAdd_jingyan_lin;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the two child results apart
	 * by these values.
	 */
	public static final int TO_SELECT_PHOTO = 3;
	public static final int MODIFY_NAME = 4;
	// 任务条目视图 id 的起始值
	private static final int START_ID = 1000;
	/**
	 * Path of the scaled head picture saved in onActivityResult; sendPicMessage uploads it, and
	 * the handler copies it into MyAccount.headIcon once the upload succeeds.
	 */
	private String picPath = null;
	/**
	 * Replaced as a whole by the cache parse or by onCallback; only element 0 is ever read.
	 */
	private ArrayList<UserInfoModel> rUserInfoList = new ArrayList<UserInfoModel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account);
		mBack = (ImageButton)findViewById(R.id.back);
		mEdit_myName = (ImageButton)findViewById(R.id.edit_myName);
		mApp_exit = (Button)findViewById(R.id.app_exit);
		mHead_ig = (ImageView)findViewById(R.id.head_ig);
		mMy_name = (TextView)findViewById(R.id.my_account_nicheng);
		mMy_jinbi_count = (TextView)findViewById(R.id.my_account_jinbi_count);
		mMy_lv = (TextView)findViewById(R.id.my_account_lv);
		mMy_lv_toast = (TextView)findViewById(R.id.my_account_lv_toast);
		mAdd_jingyan_lin = (LinearLayout)findViewById(R.id.add_jingyan_lin);
		
		mBack.setOnClickListener(this);
		mEdit_myName.setOnClickListener(this);
		mHead_ig.setOnClickListener(this);
		mApp_exit.setOnClickListener(this);
		
		if(rUserInfoList == null || rUserInfoList.size() == 0 ){
			UserInfoMessage mUserInfoMessage = new UserInfoMessage();
			//读取缓存 
			String rtnStr = FileManager.readFileByLines(FileManager.FILEPATH+"/"+mUserInfoMessage.getBusinessCode()+"/"+mUserInfoMessage.chacheFileName);
			if(rtnStr != null && rtnStr.length() > 0){
				boolean bool = mUserInfoMessage.parseRecvString(rtnStr);
				log.i("HeaderlineScrollPicMessage------"+bool);
				if(bool){
					rUserInfoList = mUserInfoMessage.rUserInfoList;
					refresh();
				}
			}
		}
		// Sent even after a cache hit, so the cache only gives an early display until the server
		// reply replaces it.
		sendAccountMessage();
	}
	
	private void sendAccountMessage(){
		UserInfoMessage mUserInfoMessage = new UserInfoMessage(this);
		mUserInfoMessage.sac = "list";
		mUserInfoMessage.sop = "user";
		mUserInfoMessage.sUsername = MyAccount.userName;
		mUserInfoMessage.deliver();
		// The dialog goes into the inherited mProgressDialog field, and the handler dismisses it
		// on any reply.
		mProgressDialog = ProgressDialogExp.createProgressDialog(mContext, getString(R.string.loadding), mUserInfoMessage);
	}
	/**
	 * Uploads the file at picPath with the MyAccount credentials; no progress dialog is shown, and
	 * the outcome reaches the user only through the handler's Picup cases.
	 */
	private void sendPicMessage(){
		UploadPicMessage mUploadPicMessage = new UploadPicMessage(this);
		mUploadPicMessage.postUrl = "https://www.newsportal.example/api/index.php?op=user&ac=headerpic";
		mUploadPicMessage.sUsername = MyAccount.userName;
		mUploadPicMessage.sPassword = MyAccount.pwd;
		mUploadPicMessage.sPicPath = picPath;
		mUploadPicMessage.deliver();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(final View v) {
		switch( v.getId() ){  
    	case R.id.back:
			finish();
			break;
    	// The confirm button of the exit dialog built in the app_exit case, which registers this
    	// activity as its listener; logging out clears the saved password and this user's cached
    	// fields, and blanks the MyAccount statics except userName and nicheng.
    	case R.id.suredialog:
			if(mNoticeDialog != null){    				
				mNoticeDialog.dismiss();
				mNoticeDialog = null;
			}
			MyAccount.isLogin = false;
			J_SharePrefrenceManager.setPwd("");
			J_SharePrefrenceManager.setMyAccountNicheng(MyAccount.userName, "");
			J_SharePrefrenceManager.setMyAccountJinbi(MyAccount.userName, "");
			J_SharePrefrenceManager.setMyAccountlvName(MyAccount.userName, "");
			J_SharePrefrenceManager.setMyAccountHeadIcon(MyAccount.userName, "");
			MyAccount.jinbiCount = MyAccount.lvName = MyAccount.headIcon = "";
			finish();
			break;
    	case R.id.head_ig:
    		Intent intent = new Intent(this, SelectPicActivity.class);
			startActivityForResult(intent,TO_SELECT_PHOTO);
    		break;
    	case R.id.edit_myName:
    		Intent intent2 = new Intent(this, My_Account_Nicheng_Activity.class);
			startActivityForResult(intent2, MODIFY_NAME);
    		break;
    	case R.id.app_exit:
    		mNoticeDialog = CreateDialogFactory.createDialog(this,getString(R.string.exit_app),this,true);
    		break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String picName = "";
    	if(resultCode == Activity.RESULT_OK){
    		if(requestCode == TO_SELECT_PHOTO){
    			String path = data.getStringExtra("picPath");
    			// Reset first so that a failed scale leaves it null, which skips the upload below.
    			picPath = null;
        		Bitmap bmp = FileManager.getBitmap(path);
    			// Scales to 100 by 100 and applies the degree read from the original file, so the
    			// saved copy and the preview match.
    			ByteArrayInputStream isBm = FileManager.scaleImg2(bmp, 100, 100, FileManager.readPictureDegree(path));
    			if(isBm != null){
    				picName = FileManager.getBitmapName(path);//从path中获取图片名
    				// The copy is saved under FileManager.IMAGE_PATH with a "head" prefix on the
    				// original picture name.
    				picPath = FileManager.saveInputStreamToSdCard(isBm,FileManager.IMAGE_PATH,"head"+picName);
    				mHead_ig.setImageBitmap(FileManager.decodeSampledBitmapFromResource(picPath,100,100));
    				try {
						isBm.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
    			}
    			log.i("picPath-----"+picPath);
    			if(picPath != null && picPath.length() > 0){
    				sendPicMessage();
    			}
    			
        	}else if(requestCode == MODIFY_NAME){
        		if(data != null){
        			String name = data.getStringExtra("name");
        			if(name != null && name.length() > 0){
        				mMy_name.setText(name);
        			}
        			
        		}
        	}
    	}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Codes for handler messages; the nickname activity reuses 10000 and 10001, but each activity
	 * has its own handler, so they never clash.
	 */
	public static final int HTTP_SUCCUSS_Userinfo_in = 10000;
	public static final int HTTP_FAIL_Userinfo_in = 10001;
	public static final int HTTP_SUCCUSS_Picup_in = 10002;
	public static final int HTTP_FAIL_Picup_in = 10003;
	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity;
	 * onCallback posts here so that views change on that thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Every message dismisses the dialog, including the upload cases, for which
			// sendPicMessage never created one.
			if(mProgressDialog != null){
				mProgressDialog.dismiss();
			}
			switch(msg.what){
			case HTTP_SUCCUSS_Userinfo_in:
				refresh();
				if(rUserInfoList != null && rUserInfoList.size() > 0){
					UserInfoModel mUserInfoModel = rUserInfoList.get(0);
					String headUrl = mUserInfoModel.u_pic_url;
					// Paths of five characters or fewer are skipped; otherwise a relative path
					// such as "up/a.jpg" is appended to the fixed site root, and the result is
					// both stored and downloaded into mHead_ig.
					if(headUrl != null && headUrl.length() > 5){
						MyAccount.headIcon = "http://www.newsportal.example/"+headUrl;
						J_SharePrefrenceManager.setMyAccountHeadIcon(MyAccount.userName, MyAccount.headIcon);
						DrawableDownloadTask mDrawableDownloadTask = new DrawableDownloadTask();
						mDrawableDownloadTask.execute("http://www.newsportal.example/"+headUrl,mHead_ig);
					}
				}
				break;
			case HTTP_FAIL_Userinfo_in:
				String infoFailText = (String)msg.obj;
				if(infoFailText != null && infoFailText.length() > 0){
					Toast.makeText(mContext, infoFailText, Toast.LENGTH_LONG).show();
				}
				break;
			case HTTP_SUCCUSS_Picup_in:
				// On upload success headIcon holds the local file path, whereas the user-info case
				// stores a remote URL.
				MyAccount.headIcon = picPath;
				J_SharePrefrenceManager.setHeadImagePath(picPath);
				break;
			case HTTP_FAIL_Picup_in:
				String uploadFailText = (String)msg.obj;
				if(uploadFailText != null && uploadFailText.length() > 0){
					Toast.makeText(mContext, uploadFailText, Toast.LENGTH_LONG).show();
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
		log.i("code---"+code+"---errorCode----"+errorCode);
		if("2013090584".equals(code)){
			UserInfoMessage mUserInfoMessage = (UserInfoMessage)msg;
			if("0000000000".equals(errorCode)){
				//成功
				rUserInfoList = mUserInfoMessage.rUserInfoList;
				handler.sendEmptyMessage(HTTP_SUCCUSS_Userinfo_in);
			}else{
				//失败
				handler.obtainMessage(HTTP_FAIL_Userinfo_in, mUserInfoMessage.getReturnMessage()).sendToTarget();
			}
		}else if("2013090588".equals(code)){
			UploadPicMessage mUploadPicMessage = (UploadPicMessage)msg;
			if("0000000000".equals(errorCode)){
				//成功
				handler.sendEmptyMessage(HTTP_SUCCUSS_Picup_in);
			}else{
				//失败
				handler.obtainMessage(HTTP_FAIL_Picup_in, mUploadPicMessage.getReturnMessage()).sendToTarget();
			}
		}
		return false;
	}
	
	/**
	 * Does nothing when the list is empty, so earlier values and rows stay on screen.
	 */
	private void refresh(){
		if(rUserInfoList != null && rUserInfoList.size() > 0){
			UserInfoModel mUserInfoModel = rUserInfoList.get(0);
			mMy_name.setText(mUserInfoModel.playname);
			mMy_jinbi_count.setText(mUserInfoModel.score);
			mMy_lv.setText(mUserInfoModel.levelname);
			mMy_lv_toast.setText(mUserInfoModel.distance);
			
			MyAccount.nicheng = mUserInfoModel.playname;
			MyAccount.jinbiCount = mUserInfoModel.score;
			MyAccount.lvName = mUserInfoModel.levelname;
			J_SharePrefrenceManager.setMyAccountNicheng(MyAccount.userName, mUserInfoModel.playname);
			J_SharePrefrenceManager.setMyAccountJinbi(MyAccount.userName, mUserInfoModel.score);
			J_SharePrefrenceManager.setMyAccountlvName(MyAccount.userName, mUserInfoModel.levelname);
			
			ArrayList<UserTaskDailyModel> dailyList = mUserInfoModel.userinfoArrayList;
			if(dailyList != null && dailyList.size() > 0){
				int n = dailyList.size();
				// Old rows are cleared so that the cache refresh followed by the network refresh
				// does not duplicate them; an empty task list skips this and keeps the previous
				// rows.
				mAdd_jingyan_lin.removeAllViews();
				for(int i = 0; i < n; i++){
					final UserTaskDailyModel mUserTaskDailyModel = dailyList.get(i);
					RelativeLayout ll =  (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.account_jinbi_item, null);					
					// The id is the list index offset by START_ID; the third task (i = 2) gets
					// 1002, which DutyClick turns back into an index.
					ll.setId(i+START_ID);
					ll.setOnClickListener(new DutyClick());
					mAdd_jingyan_lin.addView(ll);
					TextView title = (TextView)ll.findViewById(R.id.my_account_jinbi_name);
					title.setText(mUserTaskDailyModel.duty_title);
					TextView mark = (TextView)ll.findViewById(R.id.my_account_jinbi_mark);
					mark.setText(mUserTaskDailyModel.duty_score);
					TextView status = (TextView)ll.findViewById(R.id.my_account_jinbi_status);
					String status_1 = mUserTaskDailyModel.duty_statue;
					boolean isNight = J_SharePrefrenceManager.getNightModel();
					// Only the one fixed status text gets the special colour, picked by night
					// mode; any other status keeps the layout colour.
					if(status_1 != null && "未完成".equals(status_1)){
						if(isNight){
							status.setTextColor(getResources().getColor(R.color.night_my_account_content_color_2));
						}else{
							status.setTextColor(getResources().getColor(R.color.my_account_content_color_2));
						}
						
					}
					status.setText(status_1);
				}
			}
		}
	}
	/**
	 * Reverses the id encoding from refresh, so 1002 - 1000 = 2, and reads the task from the
	 * current rUserInfoList at click time.
	 */
	class DutyClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(rUserInfoList != null && rUserInfoList.size() > 0){
				UserInfoModel mUserInfoModel = rUserInfoList.get(0);
				ArrayList<UserTaskDailyModel> dailyList = mUserInfoModel.userinfoArrayList;
				if(dailyList != null && dailyList.size() > 0){
					int index = id-START_ID;
					UserTaskDailyModel mUserTaskDailyModel = dailyList.get(index);
					Intent intent = new Intent(mContext,DutyDetailActivity.class);
					intent.putExtra("UserTaskDailyModel", mUserTaskDailyModel);
					startActivity(intent);
				}
			}
			
		}
		
	}
}
