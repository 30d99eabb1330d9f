package com.yy.a.velrilor.mine.photo.picker.callback;

import java.util.ArrayList;

/**
 * Told the paths of the photos picked through a PhotoPicker item.
 */
public interface PhotoPickerCallback {
    void onPhotosSelected(ArrayList<String> photos);
}
