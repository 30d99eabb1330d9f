package com.duowan.mobile.media;

/**
 * VideoDrawCanvas's observer until one is set: surface changes go unreported.
 */
class NoOpResultObserver implements VideoDrawCanvas.ResultObserver {
    @Override
    public void onResult(int format, int width, int height) {
    }
}
