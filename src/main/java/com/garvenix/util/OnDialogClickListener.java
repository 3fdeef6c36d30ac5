/*
 * Callback receiving the clicked Dialog together with an int index.
 */
package com.garvenix.util;

import android.app.Dialog;

public interface OnDialogClickListener {
    void onClick(Dialog dialog, int index);
}
