/*
 * Detects shakes from accelerometer readings. register() looks up the default accelerometer and
 * subscribes this object at game rate, and unregister() stops delivery, so register must come
 * first for any events to arrive. onSensorChanged accepts at most one reading per 100 ms and keeps
 * the last reading and its time in fields between calls. When the change in acceleration, scaled
 * by the elapsed time, reaches 4000, it calls the OnShakeListener if one is set.
 */
package com.garvenix.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeHelper implements SensorEventListener {
    private Context context;

    //传感器管理者
    private SensorManager sensorManager;
    //加速度传感器
    private Sensor aSensor;
    //上次检测的时间
    private long lastUpdateTime;
    //摇一摇监听
    private OnShakeListener shakeListener;
    //上次的x,y,z轴加速度值
    private float lastX;
    private float lastY;
    private float lastZ;


    public ShakeHelper(Context context) {
        this.context = context;
    }

    /**
     * If there is no sensor service or no accelerometer, the null checks skip the remaining steps
     * and no events arrive.
     */
    public void register() {
        sensorManager = (SensorManager) context
                .getSystemService(context.SENSOR_SERVICE);
        if (sensorManager != null) {
            aSensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (aSensor != null) {
            sensorManager.registerListener(this, aSensor,
                    sensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        shakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 现在检测时间
        long currentUpdateTime = System.currentTimeMillis();
        // 两次检测的时间间隔
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // 判断是否达到了检测时间间隔
        if (timeInterval < 100) {
            // Readings that arrive within 100 ms of the last accepted one are dropped before any
            // stored values change, so each delta spans at least 100 ms.
            return;
        }
        // 现在的时间变成last时间
        lastUpdateTime = currentUpdateTime;

        // 获得x,y,z坐标
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // 获得x,y,z的变化值
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        // 将现在的坐标变成last坐标
        lastX = x;
        lastY = y;
        lastZ = z;

        // This is the size of the acceleration change divided by the elapsed milliseconds, times
        // 10000. For example, a change of 40 over 100 ms gives exactly 4000 and fires, while the
        // same change over 200 ms gives 2000 and does not. The first reading is compared against
        // zeroed fields, but because the interval is counted from time 0 the speed stays near
        // zero.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
                + deltaZ * deltaZ)
                / timeInterval * 10000;

        // 达到速度阀值时，触发动作
        if (speed >= 4000) {
            if (shakeListener != null) {
                shakeListener.onShake();
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {


    }

    //摇一摇接口
    public interface OnShakeListener {
        public void onShake();
    }


}
