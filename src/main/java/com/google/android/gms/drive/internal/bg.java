/*
 * Base for calls whose result is an h, where b(Status) builds a ba holding that status and null
 * contents.
 */
package com.google.android.gms.drive.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.w;
import com.google.android.gms.drive.h;

abstract class bg extends bm {

    final au b;
	
	bg(au driveApi) {
		super();
        this.b = driveApi;
	}

	public h a(Status status) {
		return new ba(status, null);
	}

	@Override
	public w b(Status status) {
		return a(status);
	}
	
}
