/*
 * Turns proximity sensor readings into a near or far signal for a call screen. startListening and
 * stopListening register and unregister this object with SensorManager; both are synchronized and
 * guarded by the listening flag. Each reading is judged near or far and combined with the
 * listener's canLockScreen answer. onProximityChanged(true) is sent only when both hold, and false
 * otherwise.
 */
package com.yy.a.velrilor.call.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * 电话聊天，对是否熄屏对电话状态管理
 */
public class ProximitySensorManager implements SensorEventListener {
    private ProximityListener listener;
    SensorManager sensorManager;
    Sensor proximitySensor;
    private boolean listening = false;

    public ProximitySensorManager(Context context, ProximityListener listener) {
        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // This is null on devices with no proximity sensor, and then starting and stopping do
        // nothing.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    public interface ProximityListener {
        void onProximityChanged(boolean isNear);

        boolean canLockScreen();
    }


    public synchronized void startListening() {
        // The flag prevents registering twice, so one stopListening call fully unregisters.
        if (proximitySensor != null && !listening) {
            Logger.info("ProximityManager", "开启距离感应");
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            listening = true;
        }
    }

    public synchronized void stopListening() {
        if (proximitySensor != null && listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Logger.info("ProximityManager", "距离感应回调 onSensorChanged");
        // Events delivered after stopListening are ignored.
        if (listening) {
            float v = event.values[0];
            boolean isNear = false;
            // Near means a reading in [0, 5) that is also below the sensor's maximum range. For
            // example, 0.0 on a sensor with range 5 counts as near and 5.0 as far; with a maximum
            // range of 1, only readings under 1 count as near.
            if (v >= 0.0 && v < 5.0 && v < event.sensor.getMaximumRange()) {
                isNear = true;
            }

            // Without a listener, locking is allowed, though no callback is sent.
            boolean lockScreen = true;//默认是可以锁屏的
            if (null != listener) {
                lockScreen = listener.canLockScreen();
            }

            Logger.info("ProximityManager", "sensor changed " + v + "/" + isNear);
            if (lockScreen && isNear) {//可以锁屏，并且距离感应成功才真正屏蔽屏幕操作
                Logger.info("ProximityManager", "锁定屏幕，屏蔽操作");
                if (null != listener) {
                    listener.onProximityChanged(true);
                }
            } else {
                Logger.info("ProximityManager", "解锁屏幕，可以操作");
                if (null != listener) {
                    listener.onProximityChanged(false);
                }

            }
        }
    }

    /**
     * Accuracy changes don't affect the near or far decision.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
