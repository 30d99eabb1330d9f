package com.velrilor.adopt.pojo;

/**
 * The adopt activity's entry (app config 109): its image, its jump type and the target, kept as
 * the JSON text of the target object.
 */
public class AdoptActiveInfo {
    private String imageUrl;
    private int type;
    private String target;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
