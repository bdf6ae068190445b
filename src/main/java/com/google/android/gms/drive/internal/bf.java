/*
 * Reports content replies to its ae as ba. A bare status gives null contents, and an
 * OnContentsResponse gives Status.a with its contents.
 */
package com.google.android.gms.drive.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ae;

class bf extends ah {

    private final ae a;

	public bf(ae callback) {
		this.a = callback;
	}

	@Override
	public void a(Status status) {
		a.a(new ba(status, null));
	}

	@Override
	public void a(OnContentsResponse response) {
		a.a(new ba(Status.a, response.a()));
	}
	
}
