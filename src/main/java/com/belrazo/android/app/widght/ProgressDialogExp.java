/*
 * Creates and shows an indeterminate progress dialog that the user can cancel. Cancelling
 * dismisses it and posts the supplied J_Message to a new CancalHandler, so the caller learns of
 * the cancel through that message, not through a return value.
 */
package com.belrazo.android.app.widght;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belrazo.android.app.message.J_Message;
import com.belrazo.android.app.utils.CancalHandler;

public class ProgressDialogExp
{
    public static ProgressDialog createProgressDialog(Context ctx,String text,final J_Message message)
    {
	ProgressDialog mProgressDialog = new ProgressDialog(ctx);
	mProgressDialog.setCancelable(true);
	mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
	{

		@Override
		public void onCancel(DialogInterface dialog)
		{
		    dialog.dismiss();
		    CancalHandler mCancalHandler = new CancalHandler();
		    // The J_Message travels as the message's obj with what set to 0, so the handler can
		    // tell which operation was cancelled.
		    mCancalHandler.obtainMessage(0, message).sendToTarget();
		}
	    });
	    
	mProgressDialog.setIndeterminate(true);
	mProgressDialog.setMessage(text);
	mProgressDialog.show();
	return mProgressDialog;
    }
    
}
