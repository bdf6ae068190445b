/*
 * Converts DeleteResourceRequest objects to and from a Parcel for Parcelable.Creator. Only two
 * fields travel: the version under id 1 and a DriveId under id 2. They are written in that order
 * and read back by id.
 */
package com.google.android.gms.drive.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c;
import com.google.android.gms.drive.DriveId;

public class as implements Parcelable.Creator {

    /**
     * Both field writes must sit between the opening call and the closing call that takes start.
     */
    static void a(DeleteResourceRequest request, Parcel parcel, int flags) {
        int start = c.a(parcel);
        c.a(parcel, 1, request.a);
        c.a(parcel, 2, request.b, flags, false);
        c.a(parcel, start);
    }

	public DeleteResourceRequest a(Parcel parcel) {
		int end = a.b(parcel);
        int versionCode = 0;
		// Stays null when the parcel carries no id 2, and the request is then built with a null
		// id.
		DriveId objDriveId = null;

		// Read each field by its id until the end of the object is reached
		do {
			if(parcel.dataPosition() < end) {
				int header = a.a(parcel);
				// Any id other than 1 or 2 takes the default branch and is skipped through a.b.
				switch (a.a(header)) {
				    case 1:
                        versionCode = a.g(parcel, header);
                        continue;
                    case 2:
                        objDriveId = (DriveId) a.a(parcel, header, DriveId.CREATOR);
                        continue;
                    default:
                        a.b(parcel, header);
                        continue;
				}
			}

			// A position other than end throws b rather than returning the request.
			if(parcel.dataPosition() != end)
			    throw new b((new StringBuilder()).append("Overread allowed size end=").append(end).toString(), parcel);
			else
			    return new DeleteResourceRequest(versionCode, objDriveId);
		} while(true);
    }
	
	public DeleteResourceRequest[] a(int size) {
		return new DeleteResourceRequest[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return a(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return a(size);
	}
	
}
