// Stand-in for the media library's logger (com.duowan.mobile.utils.MediaLog), which no registry
// serves: the same printf-style lines as the framework's Logger.
package com.duowan.mobile.utils;

public class MediaLog extends Logger {
}
