package com.yy.a.velrilor.basesdk.speech.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class SpeechEvent extends BaseParam {
}
