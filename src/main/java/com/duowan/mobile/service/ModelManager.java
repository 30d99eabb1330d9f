package com.duowan.mobile.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The older models by class: each made (by its no-argument constructor) on the first ask and kept. */
public final class ModelManager {

    private static final ModelManager INSTANCE = new ModelManager();
    private final Map<Class<?>, Object> models = new ConcurrentHashMap<>();

    public static ModelManager getInstance() {
        return INSTANCE;
    }

    public Object getModel(Class<?> type) {
        return models.computeIfAbsent(type, t -> {
            try {
                return t.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no model " + t.getName(), e);
            }
        });
    }

    private ModelManager() {
    }
}
