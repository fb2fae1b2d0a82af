/*
 * Holds a result code and a typed data value, written by a task's background half and read by its
 * UI half.
 */
package com.dravibex.library.util.thread;

/**
 * What a background task hands to its UI-thread half: a result code (0 unless set) and data.
 */
public class AsyncResult<T> {

    private int mResult;

    private T mData;

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        mResult = result;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }
}
