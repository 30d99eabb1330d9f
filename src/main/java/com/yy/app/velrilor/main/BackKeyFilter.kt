/*
 * Consumes Back key events so a dialog using it cannot be closed with Back; other keys pass
 * through.
 */
package com.yy.app.velrilor.main

import android.content.DialogInterface
import android.view.KeyEvent

internal object BackKeyFilter : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
