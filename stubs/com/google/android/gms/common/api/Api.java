// Stand-in for a Google Play services API token, as passed to GoogleApiClient.Builder.addApi;
// the stand-in client needs nothing from it.
package com.google.android.gms.common.api;

public final class Api {
}
