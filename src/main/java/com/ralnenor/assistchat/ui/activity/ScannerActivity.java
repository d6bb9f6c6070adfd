package com.ralnenor.assistchat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码：请相机拍一张照片，解出其中的二维码。结果 extras：result_type 1 和 result_string，
 * 解不出时 result_type 2；取消拍照时不返回数据。
 */
public class ScannerActivity extends Activity {
    private static final int REQUEST_PHOTO = 1;
    private File mPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhoto = new File(getCacheDir(), "scan.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera gets a content Uri of the manifest's FileProvider (res/xml/scanner_paths).
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mPhoto));
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A camera that ignores EXTRA_OUTPUT hands back a small picture as "data".
            Object small = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
            String text = decode(small instanceof Bitmap ? (Bitmap) small : loadPhoto());
            Intent result = new Intent();
            result.putExtra("result_type", text == null ? 2 : 1);
            result.putExtra("result_string", text);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * The photo file, scaled down to at most about 1600 pixels a side; null when there is none.
     */
    private Bitmap loadPhoto() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPhoto.getPath(), options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1600);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(mPhoto.getPath(), options);
    }

    /**
     * The text of the QR code in the picture, null when there is no picture or no code is found.
     */
    static String decode(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
