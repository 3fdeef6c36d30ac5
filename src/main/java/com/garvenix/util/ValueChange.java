/*
 * Generic single-method callback that receives a new value of type T.
 */
package com.garvenix.util;

public interface ValueChange <T>{
    void onChange(T value);
}
