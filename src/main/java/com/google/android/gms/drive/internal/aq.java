/*
 * Wraps a MetadataBundle as an s, answers each key lookup from the bundle, and reports
 * availability by whether a bundle was given.
 */
package com.google.android.gms.drive.internal;

import com.google.android.gms.drive.metadata.a;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.drive.s;

public final class aq extends s {

    private final MetadataBundle c;

    public aq(MetadataBundle metadata) {
        this.c = metadata;
    }

    /**
     * Returns a new aq around the bundle that MetadataBundle.a makes from c, and i() delegates
     * here.
     */
    public s E() {
        return new aq(MetadataBundle.a(c));
    }

    @Override
    public boolean Z_() {
        return c != null;
    }

    @Override
    protected Object a(a key) {
        return c.a(key);
    }

    @Override
    public Object i() {
        return E();
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("Metadata [mImpl=").append(c).append("]").toString();
    }

}
