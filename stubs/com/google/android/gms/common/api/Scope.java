// Stand-in for a Google Play services OAuth scope, as passed to GoogleApiClient.Builder.addScope;
// it only carries a name, and no sign-in ever asks for it.
package com.google.android.gms.common.api;

public final class Scope {

    private final String mName;

    public Scope(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
