// Stand-in for Google's User Messaging Platform (not served here): the app's consent information, which
// once updated says consent is not required; no form is ever needed, so the form calls report no error.
// Every answer comes on the main looper, as the real library's do.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {

    private static final int UNKNOWN = 0;
    private static final int NOT_REQUIRED = 1;

    /**
     * Kept in memory only, so each process starts at UNKNOWN; the real platform remembers the last
     * consent status between launches.
     */
    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation() {
        private int consentStatus = UNKNOWN;

        @Override
        public int getConsentStatus() {
            return consentStatus;
        }

        @Override
        public boolean canRequestAds() {
            return consentStatus == NOT_REQUIRED;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return consentStatus == NOT_REQUIRED
                    ? PrivacyOptionsRequirementStatus.NOT_REQUIRED : PrivacyOptionsRequirementStatus.UNKNOWN;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             final OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            // Ignores the parameters, never calls onFailure and never contacts a server; the real
            // update fetches the status remotely and can fail.
            consentStatus = NOT_REQUIRED;
            post(new Runnable() {
                @Override
                public void run() {
                    onSuccess.onConsentInfoUpdateSuccess();
                }
            });
        }

        @Override
        public void reset() {
            consentStatus = UNKNOWN;
        }
    };

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        dismissWithoutForm(listener);
    }

    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        dismissWithoutForm(listener);
    }

    private static void dismissWithoutForm(final ConsentForm.OnConsentFormDismissedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormDismissed(null);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
