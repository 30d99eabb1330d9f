package com.im.protocol.packet.chat.req;

import com.im.net.proto.MessageListViewModel;

/**
 * Reports one group folder's unread state: group, folder, the count of messages kept, the unread
 * sum and the update time.
 */
public class GroupUnreadReportReq extends MessageListViewModel.Message {
    private final int gid;
    private final int fid;
    private final int keep;
    private final int msgSum;
    private final int updateTime;

    public GroupUnreadReportReq(int gid, int fid, int keep, int msgSum, int updateTime) {
        this.gid = gid;
        this.fid = fid;
        this.keep = keep;
        this.msgSum = msgSum;
        this.updateTime = updateTime;
    }

    @Override
    public byte[] encode() {
        writeInt(gid);
        writeInt(fid);
        writeInt(keep);
        writeInt(msgSum);
        writeInt(updateTime);
        return super.encode();
    }

    @Override
    public int getPacketId() {
        return 4115;
    }
}
