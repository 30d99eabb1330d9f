// Stand-in for the QR scanner screen (com.google.zxing.activity.CaptureActivity; the scanner app is
// on no registry reached here). There is no camera here: the screen asks for a picture, decodes the
// QR code in it with zxing core and hands the result to com.yy.app.velrilor.zxing's
// ResultHandlerFactory, whose handler opens the link, the channel or the text. The starter passes a
// WebViewActivity intent ("web_view_activity") for links and a ChannelOpener ("open_channel") for
// channels. A picture without a readable code shows a toast; the screen closes either way.
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.yy.app.velrilor.zxing.BitmapLuminanceSource;
import com.yy.app.velrilor.zxing.ChannelOpener;
import com.yy.app.velrilor.zxing.ResultHandlerFactory;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            try {
                startActivityForResult(pick, PICK_IMAGE);
            } catch (RuntimeException e) {
                Log.w("CaptureActivity", "no picture picker: " + e);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Result result = decode(data.getData());
            if (result != null) {
                ResultHandlerFactory.createHandler(this, result).handle();
            } else {
                Toast.makeText(this, "No QR code found", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    /** The code in the picture, or null when there is none or the picture cannot be read. */
    Result decode(Uri image) {
        try (InputStream in = getContentResolver().openInputStream(image)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap))), hints);
        } catch (NotFoundException e) {
            return null;
        } catch (Exception e) {
            Log.w("CaptureActivity", "cannot read picture: " + e);
            return null;
        }
    }

    /** The starter's WebViewActivity intent, copied, or null. */
    public Intent getWebViewIntent() {
        Intent web = getIntent().getParcelableExtra("web_view_activity");
        return web == null ? null : new Intent(web);
    }

    /** The starter's channel opener, or null. */
    public ChannelOpener getChannelOpener() {
        Object opener = getIntent().getSerializableExtra("open_channel");
        return opener instanceof ChannelOpener ? (ChannelOpener) opener : null;
    }
}
