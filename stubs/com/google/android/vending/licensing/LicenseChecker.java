/*
 * Stand-in for the licence server and its client library, which no registry serves. It always
 * refuses: every check answers dontAllow(561), not licensed. It holds no key and nothing passes it.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    /**
     * Answers the callback at once, on the calling thread: 561 is the not-licensed reason.
     */
    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(561);
    }

    public void onDestroy() {
    }
}
