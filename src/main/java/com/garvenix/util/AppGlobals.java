/*
 * Holds process-wide mutable static state with no synchronization; CommonUtils reads userId when
 * it builds its task and token requests.
 */
package com.garvenix.util;

import java.util.ArrayList;

public class AppGlobals {

    public static ImgSelConfig imageSelectConfig;
    public static ArrayList<String> selectedImages = new ArrayList<>();
    public static String token;
    public static String userId;
}
