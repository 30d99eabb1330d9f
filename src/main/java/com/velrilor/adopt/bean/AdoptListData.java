/*
 * One display row of up to two AdoptBean items. When hasRight is false, as built by
 * AcademyDataUtil, right stays null.
 */
package com.velrilor.adopt.bean;

public class AdoptListData {
    private boolean hasRight;
    private AdoptBean left;
    private AdoptBean right;

    public boolean isHasRight() {
        return hasRight;
    }

    public void setHasRight(boolean hasRight) {
        this.hasRight = hasRight;
    }

    public AdoptBean getLeft() {
        return left;
    }

    public void setLeft(AdoptBean left) {
        this.left = left;
    }

    public AdoptBean getRight() {
        return right;
    }

    public void setRight(AdoptBean right) {
        this.right = right;
    }
}
