package com.meltavex.meltavex2.cloud.util;

/**
 * The outcome of a background task: its result, or the exception that ended it.
 */
public class AsyncTaskResult<T> {

    /**
     * Each constructor sets only one field. A null error means the task finished, even if its
     * result is null.
     */
    private T result;
    private Exception error;

    public AsyncTaskResult(T result) {
        this.result = result;
    }

    public AsyncTaskResult(Exception error) {
        this.error = error;
    }

    public T getResult() {
        return result;
    }

    public Exception getError() {
        return error;
    }
}
