package com.yy.yylivekit.anchor.record;

class RecordManager$1 implements GetRecordIdOperation.TaskIdListener {
    RecordManager recordManager;

    /**
     * Stores the id, sends one heartbeat at once, then starts the periodic ones.
     */
    @Override
    public void onTaskId(String s) {
        recordManager.setTaskId(s);
        recordManager.sendHeartbeat();
        recordManager.startHeartbeat();
    }
}
