/*
 * Stand-in for the licence library's AES obfuscator, which no registry serves. The stand-in
 * LicenseChecker always refuses, so nothing is stored and nothing is obfuscated.
 */
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator {

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
