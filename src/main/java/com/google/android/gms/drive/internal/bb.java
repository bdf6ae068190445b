/*
 * Turns service replies into bc results for its ae. A bare status yields a bc with no id, while
 * drive-id and metadata replies yield Status.a with an id.
 */
package com.google.android.gms.drive.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ae;

class bb extends ah {
	
    private final ae a;

	public bb(ae callback) {
		this.a = callback;
	}

	@Override
	public void a(Status status) {
		a.a(new bc(status, null));
	}

	@Override
	public void a(OnDriveIdResponse response) {
		a.a(new bc(Status.a, response.a()));
	}
	
	@Override
	public void a(OnMetadataResponse response) {
		a.a(new bc(Status.a, (new aq(response.a())).e()));
	}
	
}
