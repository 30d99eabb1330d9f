package com.yy.a.velrilor.mine.photo.widget;

import java.util.List;

/**
 * Hands the photo paths from the picker to MultiPhotoViewerActivity, so the list need not travel
 * in the intent. The list set last is the one read.
 */
public class PhotoListHolder {

    private static final PhotoListHolder INSTANCE = new PhotoListHolder();

    private List<String> photos;

    public static PhotoListHolder getInstance() {
        return INSTANCE;
    }

    public void setPhotoPaths(List<String> paths) {
        photos = paths;
    }

    public List<String> getPhotos() {
        return photos;
    }
}
