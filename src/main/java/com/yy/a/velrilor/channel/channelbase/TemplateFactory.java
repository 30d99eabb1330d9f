package com.yy.a.velrilor.channel.channelbase;

import com.yy.a.velrilor.basesdk.channel.TypeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a channel's templateId to the template class that shows it. ChannelActivity registers the
 * ids; a template is built through its public (ChannelInfo) constructor.
 */
public class TemplateFactory {
    private final Map<Long, Class<? extends ITemplate>> templates = new HashMap<>();

    public void register(long templateId, Class<? extends ITemplate> templateClass) {
        templates.put(templateId, templateClass);
    }

    /**
     * A templateId that was never registered gets the template registered under 0, the default
     * one.
     */
    public ITemplate create(TypeInfo.ChannelInfo channelInfo) {
        Class<? extends ITemplate> templateClass = templates.get(channelInfo.templateId);
        if (templateClass == null) {
            templateClass = templates.get(0L);
        }
        try {
            return templateClass.getConstructor(TypeInfo.ChannelInfo.class).newInstance(channelInfo);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create template " + templateClass, e);
        }
    }
}
