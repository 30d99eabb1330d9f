/*
 * Treats the overlay permission as granted exactly when the base class's dialog probe succeeds on
 * the lateinit activity.
 */
package tv.athena.util.permissions.dialog

import androidx.fragment.app.FragmentActivity

class DialogOverlayPermission : BaseOverlayPermission() {
    private lateinit var activity: FragmentActivity
    override fun isGranted(): Boolean {
        return tryShowDialog(activity)
    }
}
