// Stand-in for Google's consent SDK's consent form (the consent service is not rebuilt): only its
// dismissed listener.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
