// Stand-in for the media engine's camera preview (com.duowan.mobile.mediaproxy.VideoPreview), which
// no registry serves: the preview the engine hands to its listeners once made (the stand-in
// engine makes none).
package com.duowan.mobile.mediaproxy;

public interface VideoPreview {
}
