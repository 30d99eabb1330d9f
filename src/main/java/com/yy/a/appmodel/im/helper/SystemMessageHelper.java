package com.yy.a.appmodel.im.helper;

import java.util.ArrayList;
import java.util.List;

/** The system messages received while the app runs, newest last (ImHelperManager keeps them for the sign-in). */
public class SystemMessageHelper {
    private static final SystemMessageHelper INSTANCE = new SystemMessageHelper();
    private final List<SystemMessage> messages = new ArrayList<>();

    public static SystemMessageHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void addMessage(SystemMessage message) {
        messages.add(message);
    }
}
