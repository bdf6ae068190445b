/*
 * Holds a Status and Contents pair as an h, where the contents are null when bf or bg builds it
 * from a status alone.
 */
package com.google.android.gms.drive.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.drive.h;

public class ba implements h {

    private final Status a;
	private final Contents b;

	public ba(Status status, Contents contents) {
		this.a = status;
		this.b = contents;
	}
	
	@Override
	public Status ao_() {
		return a;
	}

	@Override
	public Contents b() {
		return b;
	}
	
}
