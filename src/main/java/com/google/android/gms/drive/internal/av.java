/*
 * Sends a Query, wrapped in QueryRequest, through g() of the given bn, with a bh built on this av
 * passing the results back.
 */
package com.google.android.gms.drive.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.g;
import com.google.android.gms.drive.query.Query;

class av extends bi {

    final au b;
	final Query a;
	
	av(au driveApi, Query query) {
		super(driveApi);
        this.b = driveApi;
		this.a = query;
	}
	
	@Override
	protected void a(g gac) throws RemoteException {
		a((bn)gac);
	}

	protected void a(bn drivaService) throws RemoteException {
		drivaService.g().a(new QueryRequest(a), new bh(this));
	}

}
