/*
 * Decodes a channel's teams: two channel ids, a counted list of NobleItem entries, then a
 * collection of Long uids.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.app.velrilor.basesdk.pk.bean.NobleItem;
import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PkTeamsRes extends ParsedPacket {

    public long topSid;
    public long subSid;
    public List<NobleItem> teams = new ArrayList<>();
    public List<Long> uids = new ArrayList<>();

    @Override
    public void parseBody() {
        try {
            topSid = readUnsignedInt();
            subSid = readUnsignedInt();
            // On the wire the teams come before the uid collection, so this call order is fixed.
            readTeams();
            uids = (ArrayList<Long>) readCollection(ArrayList.class, Long.class);
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    /**
     * Clearing the list first stops a repeat parse from appending. A count above 2147483647 turns
     * negative in the int cast, so 4294967295 gives -1 and the loop adds nothing.
     */
    private void readTeams() throws Exception {
        int length = (int) readUnsignedInt();
        teams.clear();
        for (int i = 0; i < length; i++) {
            teams.add(readTeam());
        }
    }

    /**
     * A failure inside one entry is logged, and the partly filled item is still returned, so the
     * loop goes on reading the next entry.
     */
    private NobleItem readTeam() {
        NobleItem team = new NobleItem();
        try {
            team.uid = readUnsignedInt();
            team.anchorUid = readUnsignedInt();
            team.level = readUnsignedInt();
            team.count = readUnsignedInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }
        return team;
    }

    @Override
    public int getType() {
        return 120;
    }
}
