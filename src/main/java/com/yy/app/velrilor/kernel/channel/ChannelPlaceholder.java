/*
 * Empty package-private class with no members or behavior.
 */
package com.yy.app.velrilor.kernel.channel;

class ChannelPlaceholder {
}
