/*
 * Outgoing packet of type 425 whose body is an int count followed by each string in list order.
 */
package com.yy.a.velrilor.pk.anchor;

import java.util.Collection;
import java.util.List;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

public class StringListRequest extends PacketWithBody {

    private List<String> strings;

    public StringListRequest(List<String> strings) {
        this.strings = strings;
    }

    @Override
    public int getBodySize() {
        return computeBodyLength();
    }

    /**
     * Sums 4 for the count plus, for each string, 2 and its byte length in the platform default
     * charset. For ["ab", "c"] that is 4 + 2 + 2 + 2 + 1 = 11; a null or empty list gives 4.
     */
    private int computeBodyLength() {
        int size = 4; // int
        if (CollectionUtils.isEmpty((Collection) strings)) {
            return size;
        }
        for (String str : strings) {
            size += 2;
            size += str.getBytes().length;
        }
        return size;
    }

    @Override
    public void writeBody() {
        writeInt(strings.size());
        for (String str : strings) {
            writeString(str);
        }
    }

    @Override
    public int getType() {
        return 425;
    }
}
