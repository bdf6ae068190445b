/*
 * Implements g by turning each call either into an object handed to the client p or into a local
 * wrapper around a DriveId. The calls that return t build av, aw, ax, ay or az around this
 * instance, pass it to p's a or b method, and return what p gives back. The wrapper calls check
 * p.g() first and throw IllegalStateException when it is false. They then wrap an id in bq or bz,
 * taking the id from the bn registered under b.a when the caller supplies none.
 */
package com.google.android.gms.drive.internal;

import com.google.android.gms.common.api.p;
import com.google.android.gms.common.api.t;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.a_2;
import com.google.android.gms.drive.b;
import com.google.android.gms.drive.g;
import com.google.android.gms.drive.k;
import com.google.android.gms.drive.m;
import com.google.android.gms.drive.x;
import com.google.android.gms.drive.query.Query;

public class au implements g {

    @Override
    public t a(p googleAPIClient) {
        return googleAPIClient.a(new aw(this));
    }
    @Override
    public t a(p googleAPIClient, Contents contents) {
        return googleAPIClient.b(new ax(this, contents));
    }
    @Override
    public t a(p googleAPIClient, Query query) {
        // A null query is rejected before the client is called.
        if(query == null) {
            throw new IllegalArgumentException("Query must be provided.");
        }
        return googleAPIClient.a(new av(this, query));
    }
    @Override
    public t a(p googleAPIClient, String resourceId) {
        return googleAPIClient.a(new ay(this, resourceId));
    }
    @Override
    public k a(p googleAPIClient, DriveId driveId) {
        // The id check comes before the connection check, so a null id fails with
        // IllegalArgumentException even when the client is not connected.
        if(driveId == null)
            throw new IllegalArgumentException("Id must be provided.");
        if(!googleAPIClient.g()) {
            throw new IllegalStateException("Client must be connected");
        } else {
            return new bq(driveId);
        }
    }
    @Override
    public x a() {
        return new x();
    }
    @Override
    public a_2 b() {
        return new a_2();
    }
    @Override
    public m b(p googleAPIClient) {
        if(!googleAPIClient.g()) {
            throw new IllegalStateException("Client must be connected");
        } else {
            bn driveService = (bn)googleAPIClient.a(b.a);
            return new bz(driveService.h());
        }
    }
    @Override
    public m b(p googleAPIClient, DriveId driveId) {
        if(driveId == null)
            throw new IllegalArgumentException("Id must be provided.");
        if(!googleAPIClient.g()) {
            throw new IllegalStateException("Client must be connected");
        } else {
            return new bz(driveId);
        }
    }
    @Override
    public m c(p googleAPIClient) {
        if(!googleAPIClient.g()) {
            throw new IllegalStateException("Client must be connected");
        } else {
            bn driveService = (bn)googleAPIClient.a(b.a);
            // Returns null instead of a wrapper when the service gives no id.
            DriveId id = driveService.i();
            if(id != null)
                return new bz(id);
            else
                return null;
        }
    }
    @Override
    public t d(p googleAPIClient) {
        return googleAPIClient.b(new az(this));
    }
	
}
