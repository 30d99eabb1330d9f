/*
 * A selectable resource entry with a fixed id, an editable name and a path, starting unselected.
 */
package com.yy.a.appmodel.resource;

public class ResourceItem {

    private final int id;
    private String name;
    /**
     * Package-private, so classes in this package can read or set it directly as well as through
     * the accessors.
     */
    String path;
    private boolean selected;

    public ResourceItem(int id, String name, String resPath) {
        this.id = id;
        this.name = name;
        this.path = resPath;
        this.selected = false;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String resPath) {
        this.path = resPath;
    }

}
