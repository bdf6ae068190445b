/*
 * Turns list-entry replies into be results for its ae. A bare status gives a null buffer and
 * false. An OnListEntriesResponse gives Status.a, a new t over response.a(), and response.b() as
 * the flag.
 */
package com.google.android.gms.drive.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ae;
import com.google.android.gms.drive.t;

class bh extends ah {

    private final ae a;

	public bh(ae callback) {
		this.a = callback;
	}

    @Override
    public void a(Status status) {
		a.a(new be(status, null, false));
    }

    @Override
    public void a(OnListEntriesResponse response) {
		t metadataBuffer = 
                new t(response.a(), null);
		a.a(new be(Status.a, metadataBuffer, response.b()));
    }
	
}
