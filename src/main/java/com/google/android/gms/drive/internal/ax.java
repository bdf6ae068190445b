/*
 * Sends a CloseContentsRequest for the stored contents, with false as its second argument, through
 * g() of the given bn, and hands this instance to ad for the reply.
 */
package com.google.android.gms.drive.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.g;
import com.google.android.gms.drive.Contents;

class ax extends bj { 

    final au b;

    final Contents a;
	
	ax(au driveApi, Contents contents) {
        this.b = driveApi;
		this.a = contents;
	}
	
	@Override
	protected void a(g gac) throws RemoteException {
		a((bn)gac);
	}
	
	protected void a(bn driveservice) throws RemoteException {
		driveservice.g().a(new CloseContentsRequest(a, false), new ad(this));
	}
	
}
