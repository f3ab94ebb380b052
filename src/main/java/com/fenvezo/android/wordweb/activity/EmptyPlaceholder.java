/*
 * Declares a package-private class with no members and no behavior.
 */
package com.fenvezo.android.wordweb.activity;

class EmptyPlaceholder {
}
