/*
 * Shows a grid of city buttons built at runtime from the application's city list and saves the
 * tapped city as the user's choice. Buttons are placed in rows inflated from city_item, and the
 * number per row and the spacer width are chosen from the screen width. Each button's id is its
 * list index plus START, which onTouch uses to map a touch back to its CityModel. The mark read
 * from the launching intent decides how the screen is left after a choice or a back press. Night
 * mode from shared preferences selects the colors both when buttons are built and while they are
 * pressed.
 */
package com.belrazo.android.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrazo.android.app.common.WindowP;
import com.belrazo.android.app.database.J_SharePrefrenceManager;
import com.belrazo.android.app.model.CityModel;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class CityDingzhiActivity extends BaseActivity implements View.OnClickListener , View.OnTouchListener {
	private ImageButton mBack;
	private LinearLayout mMonLin;//每个城市的父布局
	/**
	 * This is the row currently being filled; initView replaces it every m buttons.
	 */
	private LinearLayout mChildLin;//设置城市文字的父布局
	private ArrayList<CityModel> cityArrayList;//城市列表
	/**
	 * Offset added to each city's list index to form its button id, and subtracted again in
	 * onTouch.
	 */
	private final static int START=1000;
	/**
	 * Only the exact value "FROMMAIN" selects the slide-down exit; null or any other value takes
	 * the other path.
	 */
	private String mark;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_layout);
		
		mBack = (ImageButton)findViewById(R.id.back);
		mMonLin =(LinearLayout)findViewById(R.id.city_lin);
		// initData must run before initView, because initView reads cityArrayList.
		initData();
		initView();

		//初始化监听方法
		mBack.setOnClickListener(this);
	}

	private void initData() {
		// 得到上一个Intent的mark
		mark = getIntent().getStringExtra("FROMMAIN");
		// The list comes from the application singleton; if it is null or empty, initView returns
		// early and only the back button remains.
		cityArrayList =J_Application.getInstance().getrCityList();	
	}

	private void initView() {
		if(cityArrayList==null||cityArrayList.size()<=0){
			return;
		}
		int n=cityArrayList.size();
		//根据不同分辨率每行添加几个对象
		int m=5,w=13;
		if(WindowP.windowWidth<=320){
			m=4;
			w=15;
		}
		else if(WindowP.windowWidth<=480){
			m=4;
			w=23;
		}
		else if(WindowP.windowWidth>=720){
			m=5;
			w=22;
		}
		for(int i=0;i<n;i++){
			CityModel mCityModel = cityArrayList.get(i);
			// A new row starts at each multiple of m, so with m = 4 the indexes 0, 4 and 8 each
			// open a row. Index 0 always opens one, so mChildLin is set before the first addView.
			if(i%m==0){
				mChildLin = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.city_item, null);
				mMonLin.addView(mChildLin);
			}
			Button cityButton=new Button(CityDingzhiActivity.this);
			cityButton.setId(i+START);
			cityButton.setText(mCityModel.CityName);//城市名称
			cityButton.setOnTouchListener(this);
			cityButton.setTextSize(15f);
			
			// Night mode is read again for every button here, and again on every touch in onTouch.
			boolean isNight = J_SharePrefrenceManager.getNightModel();
			if(isNight){
				cityButton.setBackgroundResource(R.drawable.night_city_button);
				cityButton.setTextColor(getResources().getColor(R.color.night_city_n_color));				
			}else{
				cityButton.setBackgroundResource(R.drawable.city_button);
				cityButton.setTextColor(getResources().getColor(R.color.city_n_color));
			}

			// This empty LinearLayout of width w acts only as spacing to the left of each button.
			LinearLayout l=new LinearLayout(CityDingzhiActivity.this);
			mChildLin.addView(l, w, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			mChildLin.addView(cityButton, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		
		}
	}
	
	@Override
	public void onClick(View v) {
		log.i("v.getId()----" + v.getId());
		// Only the back button is registered for clicks; city buttons report through onTouch
		// instead.
		switch(v.getId()){
		case R.id.back:
			finish();
			// finish runs first, and the slide-down animation is added only when the screen was
			// opened with FROMMAIN.
			if("FROMMAIN".equals(mark)){
				overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
			}
			break;
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isTrue = false ;
		// The hardware back key repeats the back button's exit and consumes the event; all other
		// keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){			
			finish();	
			if("FROMMAIN".equals(mark)){
				overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
			}
			isTrue = true ;
		}else{
			isTrue = super.onKeyDown(keyCode, event);
		}
		return isTrue;
	}

	@Override
	//设置提示框，和跳转页面的设置
	public boolean onTouch(View v, MotionEvent event) {
		int id=v.getId();
		int action=event.getAction();
		Button b=(Button)v;
		boolean isNight = J_SharePrefrenceManager.getNightModel();
		// Pressing switches the text to the selected color; releasing restores the normal color
		// and commits the choice. Other actions, such as ACTION_MOVE or ACTION_CANCEL, change
		// nothing.
		if(action==MotionEvent.ACTION_DOWN){
			if(isNight){				
				b.setTextColor(getResources().getColor(R.color.night_city_s_color));
			}else{				
				b.setTextColor(getResources().getColor(R.color.city_s_color));
			}
		}else if(action==MotionEvent.ACTION_UP){
			if(isNight){				
				b.setTextColor(getResources().getColor(R.color.night_city_n_color));
			}else{				
				b.setTextColor(getResources().getColor(R.color.city_n_color));
			}
			// With FROMMAIN the screen closes with the slide-down animation; otherwise
			// MainActivity is started, and finish is still called further down.
			if("FROMMAIN".equals(mark)){
				finish();
				overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
			}else{
				startActivity(new Intent(mContext, MainActivity.class));
			}
			
			// The toast uses a custom TextView with a black background that shows the chosen city
			// name.
			Toast toast=new Toast(CityDingzhiActivity.this);
			toast.setDuration(500);
			toast.setGravity(Gravity.CENTER, 0, 200);
			TextView t = new TextView(this);
			t.setBackgroundColor(getResources().getColor(R.color.black));
			t.setPadding(30, 10, 30, 10);
			t.setTextColor(0xffffffff);
			// Maps the touched button back to its city; for example, id 1002 gives cityArrayList
			// index 2.
			CityModel mCityModel =cityArrayList.get(id-START);
			t.setText(mCityModel.CityName);
			toast.setView(t);
			
			toast.show();
			
			// The choose-city flag is set only once; later choices find it already true and just
			// overwrite the name and id.
			if(!J_SharePrefrenceManager.getChooseCity()){
				J_SharePrefrenceManager.setChooseCity(true);
			}
			J_SharePrefrenceManager.setCity(mCityModel.CityName);//保存城市信息
			J_SharePrefrenceManager.setCityId(mCityModel.CityId);//保存城市ID
			
			
			// The id is stored on the application singleton as well as in the preferences above.
			J_Application.getInstance().setCityId(mCityModel.CityId);

			
			finish();
			
	
		}
		// Returns false, so this listener does not consume the touch.
		return false;
	}
	
	
}
