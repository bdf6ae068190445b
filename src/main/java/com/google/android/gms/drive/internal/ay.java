/*
 * Looks up metadata for a resource id string. DriveId.a turns the string into an id,
 * GetMetadataRequest carries it, and bb turns the reply into a bc for this instance.
 */
package com.google.android.gms.drive.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.g;
import com.google.android.gms.drive.DriveId;

class ay extends bd {

    final au b;

    final String a;
	
	ay(au driveApi, String resourceId) {
		super(driveApi);
		this.b = driveApi;
        this.a = resourceId;
	}
	
	@Override
	protected void a(g gac) throws RemoteException {
		a((bn)gac);
	}
	
	protected void a(bn object) throws RemoteException {
		object.g().a(new GetMetadataRequest(DriveId.a(a)), new bb(this));
	}
	
}
