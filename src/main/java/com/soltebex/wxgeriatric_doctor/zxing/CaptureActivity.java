/*
 * Opens the system camera once and reads a QR code from the small picture it returns, using ZXing.
 * It hands the decoded text back to the caller under the "result" extra. onCreate starts the
 * capture, onActivityResult turns the camera reply into text through decode, and the activity
 * finishes after any reply to its request code.
 */
package com.soltebex.wxgeriatric_doctor.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;

/**
 * 扫描二维码：用相机拍下二维码，识别其中的文字，以 "result" 返回。
 */
public class CaptureActivity extends Activity {
    private static final int TAKE_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after a recreation, because the camera request is already pending and its reply
        // still reaches onActivityResult; launching again would open a second camera.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE_PICTURE) return;
        // With no output URI, the camera returns a thumbnail Bitmap under the "data" extra; a
        // cancel or a missing intent or extras leaves picture null.
        Bitmap picture = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        String text = picture == null ? null : decode(picture);
        // Only decoded text sets RESULT_OK; a picture with no readable code shows a toast, and a
        // cancelled capture finishes silently with no result set.
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra("result", text));
        } else if (picture != null) {
            ToastUtil.show(this, R.string.capture_no_code);
        }
        finish();
    }

    /** The text of the QR code in the picture, or null when none can be read. */
    static String decode(Bitmap picture) {
        int width = picture.getWidth(), height = picture.getHeight();
        // One ARGB int per pixel, row by row with stride width, which is the layout
        // RGBLuminanceSource takes; a 100x100 picture fills 10000 ints.
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException e) {
            return null;
        } catch (ReaderException e) {
            return null;
        }
    }
}
