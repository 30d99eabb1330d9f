/*
 * Dialog confirm callback that closes the host activity of the given media fragment. getActivity
 * returns null once the fragment is detached, so the fragment must still be attached when the user
 * confirms.
 */
package com.yy.velrilor.activity.channel.pk;

import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog;

// Confirm listener used to finish activity
class ConfirmFinishListener implements DefaultConfirmDialog.ConfirmCallback {

    final PkChannelMediaFragment fragment;

    ConfirmFinishListener(final PkChannelMediaFragment pkChannelMediaFragment) {
        this.fragment = pkChannelMediaFragment;
    }

    @Override
    public void onConfirm() {
        fragment.getActivity().finish();
    }

}
