package com.yy.app.velrilor.zxing;

import android.content.Intent;
import android.widget.TextView;

import com.google.zxing.client.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** A scanned code of plain text shows on the text result screen, as the scanner's result handler opens it. */
@RunWith(RobolectricTestRunner.class)
public class TextResultActivityTest {

    @Test
    public void showsTheScannedText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextResultActivity.class)
                .putExtra(TextResultActivity.RESULT_CONTENT, "room 10001 tonight");
        TextResultActivity screen = Robolectric.buildActivity(TextResultActivity.class, intent).setup().get();
        assertEquals("room 10001 tonight", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
    }
}
