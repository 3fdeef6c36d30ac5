// Stand-in for Google Maps' UiSettings (play-services-maps for android.support is not served): the gesture switches.
package com.google.android.gms.maps;

public final class UiSettings {

    boolean zoomGestures = true, scrollGestures = true, tiltGestures = true, rotateGestures = true;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }
}
