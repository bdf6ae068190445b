/*
 * Sends a call that carries only a callback, the ad built around this instance, through g() of the
 * given bn.
 */
package com.google.android.gms.drive.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.g;

class az extends bl {

    final au a;
	
	az(au driveApi) {
		super(driveApi);
		this.a = driveApi;
	}

	@Override
	protected void a(g gac) throws RemoteException {
		a((bn)gac);
	}

	protected void a(bn object) throws RemoteException {
		object.g().a(new ad(this));
	}
	
}
