/*
 * Turns a completed media meta request into onPublishSuccess on the listener field, which must be
 * set first.
 */
package com.yy.yylivekit.anchor;

import com.yy.yylivekit.services.MediaMetaRequest;

class MetaRequestForwarder implements MediaMetaRequest.Callback {
                Publisher.PublisherListener listener;

                @Override
                public void onComplete() {
                    listener.onPublishSuccess();
                }
            }
