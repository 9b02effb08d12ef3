// Stand-in for Google Play services' RuntimeExecutionException: thrown when a failed Task's result is read.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
