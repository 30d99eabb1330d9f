package com.yy.a.velrilor.basesdk.im.groupchat;

import com.yy.a.velrilor.basesdk.component.Component;

public interface GroupChatService extends Component {
}
