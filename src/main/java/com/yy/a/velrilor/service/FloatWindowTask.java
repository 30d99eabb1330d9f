package com.yy.a.velrilor.service;

/**
 * FloatWindowService's delayed task: shows its floating window again if it is not shown.
 */
class FloatWindowTask implements Runnable {
    private final FloatWindowService service;

    FloatWindowTask(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.addFloatingWindow();
    }
}
