/*
 * Builds, shows and returns a dialog from the shared dialog layout. Each overload puts its content
 * into the layout's container, wires the confirm and cancel buttons, and sets the width to a
 * fraction of the display. The returned Dialog is already showing.
 */
package com.belrazo.android.app.widght;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrazo.android.app.J_Application;
import com.belrazo.android.app.R;

public class CreateDialogFactory
{
    public static  Dialog createDialog(final Activity activity, View childView,View.OnClickListener sureListener,boolean haveCancelButton)
    {
	// The title feature must be removed before setContentView, or Android rejects the feature
	// request.
	final Dialog dialog = new Dialog(activity, R.style.TANCStyle);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	float screenDim = 0.9f;
	View view = LayoutInflater.from(activity).inflate(R.layout.dialog, null);
	LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.layout);
	
	// childView must not already have a parent, or addView throws.
	mLinearLayout.addView(childView);
	
	Button sureButton=(Button) view.findViewById(R.id.suredialog);
	Button cancelButton=(Button) view.findViewById(R.id.canceldialog);
	// This overload has no dismiss fallback, so a null or custom sureListener leaves closing the
	// dialog to the caller.
	sureButton.setOnClickListener(sureListener);
	cancelButton.setOnClickListener(new OnClickListener()
	{

	    @Override
	    public void onClick(View v)
	    {
		dialog.dismiss();
	    }
	});
	// A hidden cancel button keeps its dismiss listener, so only visibility changes.
	if(!haveCancelButton)
	{
	    cancelButton.setVisibility(View.GONE);
	}
	if(J_Application.getInstance().isLargeScreen())
	{
	    screenDim=0.5f;
	}
	// Width is 90% of the display, or 50% when isLargeScreen(); a 1080 px display gives 972 or 540.
	dialog.setContentView(view,
		new LayoutParams((int) (activity.getWindowManager().getDefaultDisplay().getWidth() * screenDim),
			LayoutParams.WRAP_CONTENT));
	dialog.show();
	
	return dialog;
    }
    /**
     * Shows a plain message in white text, 18 sp or 24 sp on large screens. A null sureListener
     * makes the confirm button simply dismiss.
     */
    public static Dialog createDialog(final Activity activity, String message,View.OnClickListener sureListener,boolean haveCancelButton)
    {
	final Dialog dialog = new Dialog(activity, R.style.TANCStyle);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	float screenDim = 0.9f;
	View view = LayoutInflater.from(activity).inflate(R.layout.dialog, null);
	LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.layout);
	
	TextView mTextView = new TextView(activity);
	float textSize=18.0f;
	if(J_Application.getInstance().isLargeScreen())
	{
	    screenDim=0.5f;
	    textSize=24.0f;
	}
	mTextView.setTextSize(textSize);
	mTextView.setText(message);
	mTextView.setTextColor(0xffffffff);
	mLinearLayout.addView(mTextView);
	
	Button sureButton=(Button) view.findViewById(R.id.suredialog);
	Button cancelButton=(Button) view.findViewById(R.id.canceldialog);
	if (sureListener == null)
	{
	    sureButton.setOnClickListener(new OnClickListener()
	    {

		@Override
		public void onClick(View v)
		{
		    dialog.dismiss();
		}

	    });
	}
	else
	{
	    sureButton.setOnClickListener(sureListener);
	}
	cancelButton.setOnClickListener(new OnClickListener()
	{

	    @Override
	    public void onClick(View v)
	    {
		dialog.dismiss();
	    }
	});
	if(!haveCancelButton)
	{
	    cancelButton.setVisibility(View.GONE);
	}
	dialog.setContentView(view,
		new LayoutParams((int) (activity.getWindowManager().getDefaultDisplay().getWidth() * screenDim),
			LayoutParams.WRAP_CONTENT));
	dialog.show();
	return dialog;
    }
    /**
     * The cancel button is always visible here. Any listener that is passed replaces the default
     * dismiss, so it must close the dialog itself.
     */
    public static Dialog createDialog(final Activity activity, String message,View.OnClickListener sureListener,View.OnClickListener cancelListener)
    {
	final Dialog dialog = new Dialog(activity, R.style.TANCStyle);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	float screenDim = 0.9f;
	View view = LayoutInflater.from(activity).inflate(R.layout.dialog, null);
	
	LinearLayout mLinearLayout = (LinearLayout) view.findViewById(R.id.layout);
	
	TextView mTextView = new TextView(activity);
	float textSize=18.0f;
	if(J_Application.getInstance().isLargeScreen())
	{
	    screenDim=0.5f;
	    textSize=24.0f;
	}
	
	mTextView.setTextSize(textSize);
	mTextView.setText(message);
	mTextView.setTextColor(0xffffffff);
	mLinearLayout.addView(mTextView);
	
	Button sureButton=(Button) view.findViewById(R.id.suredialog);
	Button cancelButton=(Button) view.findViewById(R.id.canceldialog);
	if (sureListener == null)
	{
	    sureButton.setOnClickListener(new OnClickListener()
	    {

		@Override
		public void onClick(View v)
		{
		    dialog.dismiss();
		}
	    });
	}
	else
	{
	    sureButton.setOnClickListener(sureListener);
	}
	if(cancelListener==null)
	{
	    cancelButton.setOnClickListener(new OnClickListener()
	    {

		@Override
		public void onClick(View v)
		{
		    dialog.dismiss();
		}
	    });
	}else
	{
	    cancelButton.setOnClickListener(cancelListener);
	}
	dialog.setContentView(view,
		new LayoutParams((int) (activity.getWindowManager().getDefaultDisplay().getWidth() * screenDim),
			LayoutParams.WRAP_CONTENT));
	dialog.show();
	return dialog;
    }

}
