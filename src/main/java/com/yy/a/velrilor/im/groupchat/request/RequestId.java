/*
 * Value key pairing a group id with a folder id. equals and hashCode use the same two fields, so
 * instances can serve as HashMap or HashSet keys.
 */
package com.yy.a.velrilor.im.groupchat.request;

public class RequestId {
    int groupId;
    int folderId;

    public RequestId(int groupId, int folderId) {
        this.groupId = groupId;
        this.folderId = folderId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares classes with getClass rather than instanceof, so a subclass instance never
        // equals a plain RequestId.
        if (o == null || getClass() != o.getClass()) return false;

        RequestId requestId = (RequestId) o;

        if (groupId != requestId.groupId) return false;
        return folderId == requestId.folderId;

    }

    @Override
    public int hashCode() {
        // Example: groupId 3 and folderId 5 give 31*3+5 = 98; int overflow wraps silently and only
        // changes hash spread.
        int result = groupId;
        result = 31 * result + folderId;
        return result;
    }

    @Override
    public String toString() {
        // Example output: RequestId{gid=3, fid=5}.
        return "RequestId{" +
                "gid=" + groupId +
                ", fid=" + folderId +
                '}';
    }
}
