// Stand-in for Huawei HMS push (not served by Maven here): the outcome of an asynchronous operation.
package com.huawei.hmf.tasks;

public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    public abstract Exception getException();

    /** Calls the listener once the task is complete (at once when it already is). */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
