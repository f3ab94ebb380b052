/*
 * Stand-in for the licence library's obfuscator type, which no registry serves. The stand-in
 * LicenseChecker always refuses, so nothing is stored or obfuscated.
 */
package com.google.android.vending.licensing;

public interface Obfuscator {
}
