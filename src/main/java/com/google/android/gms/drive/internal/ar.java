/*
 * Converts DeleteCustomPropertyRequest objects to and from a Parcel for Parcelable.Creator. The
 * writer puts the version under id 1, the DriveId under id 2 and the CustomPropertyKey under id 3,
 * passing the caller's flags to both objects. The reader scans headers until end, fills the
 * matching local for each id and builds the request, so the id numbering in both methods must
 * match.
 */
package com.google.android.gms.drive.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.metadata.CustomPropertyKey;

public class ar implements Parcelable.Creator {

    static void a(DeleteCustomPropertyRequest request, Parcel parcel, int flags) {
        int start = c.a(parcel);
        c.a(parcel, 1, request.a);
        c.a(parcel, 2, request.b, flags, false);
        c.a(parcel, 3, request.c, flags, false);
        c.a(parcel, start);
    }

	public DeleteCustomPropertyRequest a(Parcel parcel) {
		// Reading continues while the parcel position is below end.
		int end = a.b(parcel);
        int versionCode = 0;
		DriveId objDriveId = null;
		CustomPropertyKey objCustomPropertyKey = null;

		// Read each field by its id until the end of the object is reached
		do {
			if(parcel.dataPosition() < end) {
				int header = a.a(parcel);
				switch (a.a(header)) {
				    case 1:
                        versionCode = a.g(parcel, header);
                        continue;
                    case 2:
                        objDriveId = (DriveId) a.a(parcel, header, DriveId.CREATOR);
                        continue;
                    case 3:
                        // The key is built through CustomPropertyKey.CREATOR and stays null if id
                        // 3 never appears.
                        objCustomPropertyKey = (CustomPropertyKey) a.a(parcel, header, CustomPropertyKey.CREATOR);
                        continue;
                    default:
                        a.b(parcel, header);
                        continue;
				}
			}

			// The position must land exactly on end, or else b is thrown naming end.
			if(parcel.dataPosition() != end)
			    throw new b((new StringBuilder()).append("Overread allowed size end=").append(end).toString(), parcel);
			else
			    return new DeleteCustomPropertyRequest(versionCode, objDriveId, objCustomPropertyKey);
		} while(true);
    }
	
	public DeleteCustomPropertyRequest[] a(int size) {
		return new DeleteCustomPropertyRequest[size];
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
