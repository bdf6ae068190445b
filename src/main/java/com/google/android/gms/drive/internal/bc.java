/*
 * Pairs a Status with a DriveId as an i, where b() may return null because bb and bd build one
 * from a status alone.
 */
package com.google.android.gms.drive.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.i;

class bc implements i {

    private final Status a;

    private final DriveId b;

	public bc(Status status, DriveId driveId) {
		this.a = status;
		this.b = driveId;
	}
	
	@Override
	public Status ao_() {
		return a;
	}

	@Override
	public DriveId b() {
		return b;
	}
	
}
