/*
 * Stand-in for the licence library's callback type, which no registry serves. The stand-in
 * LicenseChecker always refuses, so only dontAllow is ever called.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
