/*
 * Lifecycle stages passed to NetUtils' subscribe methods as the cut-off event.
 */
package com.garvenix.net;

/**
 * activity或者fragment生命周期
 */

public enum LifeCycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY
}
