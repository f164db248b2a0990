/*
 * Stand-in for com.google.android.gms.tasks.OnSuccessListener (Play services tasks), whose token
 * and topic calls need Google's servers: only the member that the app calls.
 */
package com.google.android.gms.tasks;

/**
 * Receives the result of a task that succeeded.
 */
public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
