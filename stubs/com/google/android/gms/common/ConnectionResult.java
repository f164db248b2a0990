/*
 * Stand-in for com.google.android.gms.common.ConnectionResult (Play services basement): the status
 * codes that GoogleApiAvailability answers with. Only the codes that the app and the stand-in use.
 */
package com.google.android.gms.common;

/**
 * Status codes of Google Play services.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_DISABLED = 3;
}
