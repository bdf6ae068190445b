/*
 * Closes the dialog whichever button was pressed; dial uses it as the OK button of its error
 * alert.
 */
package com.melteren.mobilead.sdk;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{

	DismissClickListener(MobileAdView paramMobileAdView)
	{
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.dismiss();
	}
}
