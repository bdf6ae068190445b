/*
 * Converts CreateFolderRequest objects to and from a Parcel under the Parcelable.Creator contract.
 * The writer stores the version under id 1, a DriveId under id 2 and a MetadataBundle under id 3.
 * The reader fills the matching locals by id until the end position and then builds the request,
 * so the ids in both methods must stay in step.
 */
package com.google.android.gms.drive.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public class ap implements Parcelable.Creator {

    static void a(CreateFolderRequest request, Parcel parcel, int flags) {
        // start is passed back to the closing call once both objects are written.
        int start = c.a(parcel);
        c.a(parcel, 1, request.a);
        c.a(parcel, 2, request.b, flags, false);
        c.a(parcel, 3, request.c, flags, false);
        c.a(parcel, start);
    }

	public CreateFolderRequest a(Parcel parcel) {
		int end = a.b(parcel);
        int versionCode = 0;
		DriveId objDriveId = null;
		// Ids absent from the parcel leave the version at 0 and the objects null.
		MetadataBundle objMetadataBundle = null;

		// Read each field by its id until the end of the object is reached
		do {
			if(parcel.dataPosition() < end) {
				int header = a.a(parcel);
				// Unknown ids fall to default, so the loop skips them and goes on with the next
				// header.
				switch (a.a(header)) {
				    case 1:
                        versionCode = a.g(parcel, header);
                        continue;
                    case 2:
                        objDriveId = (DriveId) a.a(parcel, header, DriveId.CREATOR);
                        continue;
                    case 3:
                        objMetadataBundle = (MetadataBundle) a.a(parcel, header, MetadataBundle.CREATOR);
                        continue;
                    default:
                        a.b(parcel, header);
                        continue;
				}
			}

			// Stopping anywhere but exactly at end throws b instead of returning the request.
			if(parcel.dataPosition() != end)
			    throw new b((new StringBuilder()).append("Overread allowed size end=").append(end).toString(), parcel);
			else
			    return new CreateFolderRequest(versionCode, objDriveId, objMetadataBundle);
		} while(true);
    }
	
	public CreateFolderRequest[] a(int size) {
		return new CreateFolderRequest[size];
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
