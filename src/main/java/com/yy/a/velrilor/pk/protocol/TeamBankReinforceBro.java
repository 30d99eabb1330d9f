package com.yy.a.velrilor.pk.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;

/**
 * Team bank reinforce broadcast (uri 62). Its arrival is the news: the body carries nothing that
 * is read.
 */
public class TeamBankReinforceBro extends ParsedPacket {

    @Override
    public void parseBody() {
    }

    @Override
    public int getType() {
        return 62;
    }

    @Override
    public String toString() {
        return "PCS_TeamBankReinforceBro{}";
    }
}
