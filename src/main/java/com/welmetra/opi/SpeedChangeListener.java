/*
 * Callback that receives a new speed value, passed as a float.
 */
package com.welmetra.opi;

public interface SpeedChangeListener {
    void onSpeedChanged(float speed);
}
