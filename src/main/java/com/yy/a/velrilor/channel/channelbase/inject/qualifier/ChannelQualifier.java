/*
 * Annotation that tags the TemplateFactory binding ChannelModule provides.
 */
package com.yy.a.velrilor.channel.channelbase.inject.qualifier;

public @interface ChannelQualifier {
}
