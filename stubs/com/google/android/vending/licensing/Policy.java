/*
 * Stand-in for the licence library's policy type, which no registry serves. The stand-in
 * LicenseChecker always refuses, so no policy is consulted.
 */
package com.google.android.vending.licensing;

public interface Policy {
}
