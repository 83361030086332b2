/*
 * Shows a modal dialog holding only an 80dp spinner. Touching outside does not close it, but the
 * back key does. Exceptions from show and dismiss are caught and ignored.
 */
package com.welsara.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.welsara.nativelibpicture.R;
import com.welsara.nativelibpicture.Utils;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		ProgressBar prg = new ProgressBar(context);
		// Converts 80dp to pixels for this device, so the spinner is the same physical size at
		// every screen density.
		int dp80 = (int) Utils.convertDpToPx(context, 80f);
		addContentView(prg, new ViewGroup.LayoutParams(dp80, dp80));
		setCanceledOnTouchOutside(false);
		setCancelable(true);
	}

	public static LoadingDialog createAndShow(Context context){
		LoadingDialog dialog = new LoadingDialog(context);
		try {
			// Exceptions from show are swallowed, so a caller still gets the dialog even when it
			// never appeared.
			dialog.show();
		} catch(Exception ex) {
		}
		return dialog;
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception ex) {
		}
	}
}
