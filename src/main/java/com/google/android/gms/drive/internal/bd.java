/*
 * Base for calls whose result is an i, where b(Status) makes a bc carrying that status and a null
 * DriveId.
 */
package com.google.android.gms.drive.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.w;
import com.google.android.gms.drive.i;

abstract class bd extends bm {

    final au c;
	
	bd(au driveApi) {
		super();
		this.c = driveApi;
	}

	public i a(Status status) {
		return new bc(status, null);
	}

	@Override
	public w b(Status status) {
		return a(status);
	}

}
