package com.yy.a.appmodel.gift.model;

/** A gift of the gift list: what it is, what it costs and how many the user holds in the package. */
public class Gift {

    private int id;
    private int type;
    private String name;
    private String iconUrl;
    private String description;
    private int price;
    private int packageCount;
    private boolean special;
    private int order;

    public Gift(int id, int type, String name, String iconUrl, String description, int price, int packageCount, boolean special, int order) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.iconUrl = iconUrl;
        this.description = description;
        this.price = price;
        this.packageCount = packageCount;
        this.special = special;
        this.order = order;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }

    public int getPackageCount() {
        return packageCount;
    }

    public boolean isSpecial() {
        return special;
    }

    /** The gift's place in the list; lists sort by it. */
    public Integer getOrder() {
        return order;
    }
}
