/*
 * Stand-in for the licence library's server-managed policy, which no registry serves. The stand-in
 * LicenseChecker always refuses, so this policy caches nothing and allows nothing.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }
}
