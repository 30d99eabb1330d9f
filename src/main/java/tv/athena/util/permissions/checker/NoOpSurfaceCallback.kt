/*
 * Implements SurfaceHolder.Callback with all three lifecycle methods left empty, giving a
 * SurfaceHolder a callback that ignores surface creation, change and destruction.
 */
package tv.athena.util.permissions.checker

import android.view.SurfaceHolder

internal class NoOpSurfaceCallback : SurfaceHolder.Callback {
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }
}
