/*
 * Persisted folder record keyed by folderID, which defaults to 1, with an optional remark;
 * groupName is private, unannotated and has no accessor here.
 */
package com.duowan.mobile.im.model;

import com.duowan.mobile.db.utils.DBColumn;
import com.duowan.mobile.db.utils.DBTable;

@DBTable
public class GroupInfo {
    @DBColumn(isPrimary = true, isNotNull = true, indexType = 1)
    public int folderID = 1;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String remark = "";
    private String groupName = "";

    public final int getFolderID() {
        return this.folderID;
    }

    public final String getRemark() {
        return this.remark;
    }
}
