/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fenvezo.android.wordweb.activity.fragment;

class EmptyHolder {
}
