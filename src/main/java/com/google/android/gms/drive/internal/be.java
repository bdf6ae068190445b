/*
 * Holds a query result as a j, made of the Status, the t buffer of entries and a flag for more
 * results; ao_() and b() return the first two.
 */
package com.google.android.gms.drive.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.j;
import com.google.android.gms.drive.t;

class be implements j {
    
    private final Status a;

    private final t b;

    private final boolean c;
	
    public be(Status status, t metadataBuffer, boolean hasMore) {
		this.a = status;
		this.b = metadataBuffer;
        this.c = hasMore;
	}

	@Override
	public Status ao_() {
		return a;
	}

	@Override
	public t b() {
		return b;
	}
	
}
