/*
 * Stand-in for com.google.android.gms.tasks.Task (Play services tasks), whose token and topic
 * calls need Google's servers: a task that the device completes at once, with only the member that
 * the app calls.
 */
package com.google.android.gms.tasks;

/**
 * The result of work done on the device, complete when it is made.
 */
public class Task<TResult> {

    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    /**
     * Hands the result to listener; the task has already succeeded.
     */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(result);
        return this;
    }
}
