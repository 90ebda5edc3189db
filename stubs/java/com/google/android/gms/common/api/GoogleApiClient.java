// Stand-in for Google Play services' GoogleApiClient (part of play-services-base, which Play Games brings):
// the code only checks that the class is present.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
