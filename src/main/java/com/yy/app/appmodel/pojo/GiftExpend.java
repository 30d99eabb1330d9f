/*
 * Bundles a gift's extra data: PK info, a combo gift id, a client type string and combo info.
 * initData builds a full default tree by creating a PkInfoExpend and a ComboInfoExpend and calling
 * their own initData. That in turn fills in the sender.
 */
package com.yy.app.appmodel.pojo;

public class GiftExpend {

    public PkInfoExpend pkinfo;
    public String comboGiftId;
    public String clienttype;
    public ComboInfoExpend comboInfo;

    public String getComboGiftId() {
        return comboGiftId;
    }

    public void setComboGiftId(String comboGiftId) {
        this.comboGiftId = comboGiftId;
    }

    public PkInfoExpend getPkinfo() {
        return pkinfo;
    }

    public void setPkinfo(PkInfoExpend pkinfo) {
        this.pkinfo = pkinfo;
    }

    public String getClienttype() {
        return clienttype;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }

    public ComboInfoExpend getComboInfo() {
        return comboInfo;
    }

    public void setComboInfo(ComboInfoExpend comboInfo) {
        this.comboInfo = comboInfo;
    }

    @Override
    public String toString() {
        return "GiftExpend{" +
                "pkinfo=" + pkinfo +
                ", clienttype='" + clienttype + '\'' +
                ", comboInfo=" + comboInfo +
                '}';
    }
    /**
     * Replaces the nested objects rather than resetting them in place, so references held
     * elsewhere keep their old values.
     */
    public void initData(){
        this.pkinfo = new PkInfoExpend();
        pkinfo.initData();
        this.clienttype = "2";

        this.comboInfo = new ComboInfoExpend();
        comboInfo.initData();

        comboGiftId = "comboGiftId";

    }
}
