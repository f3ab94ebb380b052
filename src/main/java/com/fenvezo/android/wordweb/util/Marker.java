package com.fenvezo.android.wordweb.util;

/**
 * Empty interface with no members and no behaviour of its own.
 */
public interface Marker {
}
