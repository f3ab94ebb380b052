/*
 * Empty package-private class with no members.
 */
package com.fenvezo.android.wordweb.activity;

class PlaceholderActivity {}
