/*
 * Sends a CreateContentsRequest through g() of the given bn, with bf passing the reply back to
 * this aw.
 */
package com.google.android.gms.drive.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.g;

class aw extends bg {

    final au a;
	
	aw(au driveApi) {
		super(driveApi);
		this.a = driveApi;
	}

	@Override
	protected void a(g gac) throws RemoteException {
		a((bn)gac);
	}

	protected void a(bn object) throws RemoteException {
		object.g().a(new CreateContentsRequest(), new bf(this));
	}
	
}
