/*
 * Stores integer A/B test values per enum key in a map owned by each enum constant, and forwards
 * integer-keyed string or integer config maps to the media SDK. Values set through one constant,
 * such as INSTANCE, can only be read back through that same constant.
 */
package com.yy.yylivekit.abtest;

import com.yy.MediaVideoManager;
import com.yy.yylivekit.log.YLKLog;

import java.util.HashMap;
import java.util.Map;

public enum YLKAbTest {
    INSTANCE,
    IPV6,
    SIGNAL_IPV6;
    private static final String TAG = "YLKAbTest";
    /**
     * Each of the three constants gets its own HashMap from the constructor.
     */
    private Map<YLKAbTest, Integer> mAbTestIntegerMap;

    YLKAbTest() {
        mAbTestIntegerMap = new HashMap<>();
    }

    public void setAbTest(YLKAbTest abTest, int value) {
        mAbTestIntegerMap.put(abTest, value);
        YLKLog.info3(TAG, "setAbTest called with: abTest = [" + abTest + "], value = [" + value + "], map: " + mAbTestIntegerMap);
    }

    public Integer getAbTestValue(YLKAbTest abTest) {
        // Null when the key was never set through this constant.
        Integer value = mAbTestIntegerMap.get(abTest);
        YLKLog.info2(TAG,"getAbTestValue, value: %s, map: %s", value, mAbTestIntegerMap);
        return value;
    }

    public void setTransStrAbTest(Map<Integer,String> intStrConfig){
        YLKLog.info3(TAG,"setTransStrAbTest called with: intStrConfig = " + intStrConfig);
        MediaVideoManager.getInstance().getMediaVideoSdk().setIntMaps(null,intStrConfig);
    }

    public void setTransIntAbTest(Map<Integer,Integer> intIntConfig){
        YLKLog.info3(TAG,"setTransIntAbTest called with: intIntConfig = " + intIntConfig);
        MediaVideoManager.getInstance().getMediaVideoSdk().setIntMaps(intIntConfig,null);
    }
}
