/*
 * Maps the owner's current stream names to stream type codes, video 2, audio 1 and group 3,
 * matching handlePublishFailed's numbering. Parts of liveMeta that are null are skipped, so the
 * map may be empty, and it is built once, so later meta changes are not reflected.
 */
package com.yy.yylivekit.anchor;

import java.util.HashMap;

class StreamNameMap extends HashMap<String, Integer> {

        final Publisher owner;

        StreamNameMap(Publisher owner) {
            this.owner = owner;
            if (owner.liveMeta != null && owner.liveMeta.video != null)
                put(owner.liveMeta.video.streamName, 2);
            if (owner.liveMeta != null && owner.liveMeta.audio != null)
                put(owner.liveMeta.audio.streamName, 1);
            if (owner.liveMeta != null && owner.liveMeta.group != null)
                put(owner.liveMeta.group, 3);
        }
    }
