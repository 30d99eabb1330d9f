package com.yy.a.velrilor.image.transform;

/**
 * {@link YYMessageTransformation} for animated (GIF) message pictures, cached apart from the
 * still ones.
 */
public class YYGifMessageTransformation extends YYMessageTransformation {

    private static final String ID = "com.yy.a.velrilor.image.transform.YYGifMessageTransformation";

    @Override
    protected String getId() {
        return ID;
    }
}
