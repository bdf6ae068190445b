/*
 * Converts DisconnectRequest objects to and from a Parcel for Parcelable.Creator, where the only
 * field is the version under id 1.
 */
package com.google.android.gms.drive.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a;
import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c;

public class at implements Parcelable.Creator {
	
    /**
     * Writes the version as field 1 between the opening call and the closing call that receives
     * start.
     */
    static void a(DisconnectRequest request, Parcel parcel, int flags) {
        int start = c.a(parcel);
        c.a(parcel, 1, request.a);
        c.a(parcel, start);
    }

	public DisconnectRequest a(Parcel parcel) {
		int end = a.b(parcel);

        // Stays 0 if the parcel lacks id 1.
        int versionCode = 0;
		// Read each field by its id until the end of the object is reached
		do {
			if(parcel.dataPosition() < end) {
				int header = a.a(parcel);
				// Every id but 1 is skipped through the default branch, so fields this reader does
				// not know leave the version unchanged.
				switch (a.a(header)) {
				    case 1:
                        versionCode = a.g(parcel, header);
                        continue;
                    default:
                        a.b(parcel, header);
                        continue;
				}
			}

			// Throws b unless reading stopped exactly at end.
			if(parcel.dataPosition() != end)
			    throw new b((new StringBuilder()).append("Overread allowed size end=").append(end).toString(), parcel);
			else
			    return new DisconnectRequest(versionCode);
		} while(true);
    }
	
	public DisconnectRequest[] a(int size) {
		return new DisconnectRequest[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return this.a(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return this.a(size);
	}
	
}
