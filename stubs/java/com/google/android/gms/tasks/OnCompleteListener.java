// Stand-in for the gms Tasks API's OnCompleteListener: called with a task once it is complete.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
