/*
 * Callback whose error flag is true when data is absent or failed.
 */
package com.garvenix.util;

public abstract class ResultCallback<T> {
    public abstract void onResult(boolean error, T data);
}
