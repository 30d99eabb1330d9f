package com.yy.a.velrilor.basesdk.media;

import com.yy.a.velrilor.basesdk.component.Component;

public interface MediaService extends Component {
    void closeMedia(int type);
}
