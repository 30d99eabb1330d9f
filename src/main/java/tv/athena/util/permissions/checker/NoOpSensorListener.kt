/*
 * Supplies a SensorEventListener whose two callbacks do nothing, so it can be passed wherever a
 * listener is required while every reading and accuracy change is ignored.
 */
package tv.athena.util.permissions.checker

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

internal class NoOpSensorListener : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {}
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
