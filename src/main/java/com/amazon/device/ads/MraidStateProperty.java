/*
 * Holds one view state and renders it as a quoted, lowercased state key/value pair.
 */
package com.amazon.device.ads;

import java.util.Locale;

class MraidStateProperty extends MraidProperty {
    private final MraidView.ViewState mViewState;

    MraidStateProperty(final MraidView.ViewState viewState) {
        mViewState = viewState;
    }

    public static MraidStateProperty createWithViewState(final MraidView.ViewState viewState) {
        return new MraidStateProperty(viewState);
    }

    @Override
    public String toJsonPair() {
        // Locale.US keeps lowercasing fixed across device locales, so a state EXPANDED yields
        // state: 'expanded'.
        return "state: '" + mViewState.toString().toLowerCase(Locale.US) + "'";
    }
}
