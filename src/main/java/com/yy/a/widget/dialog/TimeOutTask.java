package com.yy.a.widget.dialog;

/** Closes a TimeOutProgressDialog whose wait has run out. */
class TimeOutTask implements Runnable {

    private final TimeOutProgressDialog dialog;

    TimeOutTask(TimeOutProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
