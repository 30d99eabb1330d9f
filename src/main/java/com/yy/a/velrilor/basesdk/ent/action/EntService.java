package com.yy.a.velrilor.basesdk.ent.action;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.ent.bean.PaidGiftConfigItem;
import java.util.List;

public interface EntService extends Component {
    void send(Integer actionType, long receiverId, int count);
    List<PaidGiftConfigItem> getPaidGiftConfigs();
    void loadGiftConfig();
    void sendWithSender(Integer actionType, long receiverId, int count, long senderUid, String senderNick, String nick, String ext);
}
