// Stand-in for a Google Play services OAuth scope, as passed to GoogleApiClient.Builder.addScope;
// no sign-in ever asks for it.
package com.google.android.gms.common.api;

public final class Scope {
}
