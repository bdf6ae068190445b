/*
 * Converts CreateFileRequest objects to and from a Parcel for the Android Parcelable.Creator
 * contract. The static writer puts the request's seven fields under ids 1 to 7 and passes the
 * value from its opening call back to its closing call. The reader walks the parcel up to an end
 * position, dispatches on the id of each header to fill local variables, and then builds the
 * request from them. Both methods must agree on the id of each field, so changing one needs the
 * same change in the other.
 */
package com.google.android.gms.drive.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public class ao implements Parcelable.Creator {

    /**
     * Fields are written in id order. Only the objects under ids 2, 3 and 4 receive the caller's
     * flags. Every field write sits between the opening call and the closing call that receives
     * start.
     */
    static void a(CreateFileRequest request, Parcel parcel, int flags) {
        int start = c.a(parcel);
        c.a(parcel, 1, request.a);
        c.a(parcel, 2, request.b, flags, false);
        c.a(parcel, 3, request.c, flags, false);
        c.a(parcel, 4, request.d, flags, false);
        c.a(parcel, 5, request.e, false);
        c.a(parcel, 6, request.f);
        c.a(parcel, 7, request.g, false);
        c.a(parcel, start);
    }

	public CreateFileRequest a(Parcel parcel) {
		// end is the position where this object's data stops, and the loop below reads headers
		// only while the parcel position is below it.
		int end = a.b(parcel);
        // These defaults stand for any id missing from the parcel. A parcel carrying only id 1
        // therefore yields a request with a null DriveId, metadata, contents, Integer and label,
        // and with false as the flag.
        int versionCode = 0;
		DriveId objDriveId = null;
		MetadataBundle objMetadataBundle = null;
		Contents objContents = null;
		Integer integerRequestId = null;
		boolean boolFlag = false;
		String stringLabel = null;

		// Read each field by its id until the end of the object is reached
		do {
			if(parcel.dataPosition() < end) {
				int header = a.a(parcel);
				// Ids 1 to 7 mirror the writer above. Any other id goes to default, where its
				// header is handed to a.b, and reading carries on with the next header.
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
                    case 4:
                        objContents = (Contents) a.a(parcel, header, Contents.CREATOR);
                        continue;
                    case 5:
                        // The request id is read as an Integer, so it stays null when id 5 is
                        // absent.
                        integerRequestId = a.h(parcel, header);
                        continue;
                    case 6:
                        boolFlag = a.c(parcel, header);
                        continue;
                    case 7:
                        stringLabel = a.o(parcel, header);
                        continue;
                    default:
                        a.b(parcel, header);
                        continue;
				}
			}

			// After the loop the position must land exactly on end. Any other position throws b
			// with end in its message instead of returning the request.
			if(parcel.dataPosition() != end)
			    throw new b((new StringBuilder()).append("Overread allowed size end=").append(end).toString(), parcel);
			else
			    return new CreateFileRequest(versionCode, objDriveId, objMetadataBundle, objContents, integerRequestId, boolFlag, stringLabel);
		} while(true);
    }
	
	/**
	 * Reached through newArray, and every slot of the new array starts out null.
	 */
	public CreateFileRequest[] a(int size) {
		return new CreateFileRequest[size];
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
