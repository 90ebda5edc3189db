/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.torlaria.platform.android.google;

public class GoogleSdk_backup {
}
