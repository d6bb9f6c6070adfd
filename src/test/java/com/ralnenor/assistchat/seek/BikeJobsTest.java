/*
 * Scans bike QR codes end to end. picture draws a real QR code into PNG bytes. scan has the bike
 * tab start ScannerActivity, writes those bytes where the camera request asked, and carries the
 * scanner's result back to MainActivity. The first test seeds another rider's scan of the same
 * bike, then checks the list, the link to his home, and that this scan was saved. The second
 * checks the number read from three link forms and the toasts for a wrong bike code, a link that
 * is not a bike code, and a blank picture.
 */
package com.ralnenor.assistchat.seek;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralnenor.assistchat.MainActivity;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.User;
import com.ralnenor.assistchat.ui.activity.SameBikeActivity;
import com.ralnenor.assistchat.ui.activity.ScannerActivity;
import com.ralnenor.assistchat.user.activities.OtherUserHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bike job: scanning a bike's QR code finds the other users who scanned the same bike. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BikeJobsTest extends SeekTestBase {

    /** FileProvider keeps its roots in a static map, while each test has its own cache directory. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The field is static, hence get(null); emptying it makes the next FileProvider lookup
        // build its roots again.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A PNG picture of the QR code of text, or of a blank page when text is null. */
    private static byte[] picture(String text) throws Exception {
        int size = 300;
        // A new BitMatrix has every bit clear, so the null case draws an all-white page with no
        // code in it.
        BitMatrix code = text == null ? new BitMatrix(size) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        // Pixel i lies at column i % size and row i / size; for size 300, i = 301 is column 1, row
        // 1.
        for (int i = 0; i < pixels.length; i++) pixels[i] = code.get(i % size, i / size) ? Color.BLACK : Color.WHITE;
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // PNG keeps each black and white pixel exactly, so the decoder sees the code as drawn.
        Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Taps scan on the bike tab; the camera writes the picture where ScannerActivity asked, and its result goes back. */
    private static void scan(MainActivity main, byte[] picture) throws Exception {
        tab(main, R.id.tab_bike, 4).getView().findViewById(R.id.tv_scanner).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        Intent camera = shadowOf(scanner).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test plays the camera: the picture is written through the content resolver to the
        // EXTRA_OUTPUT Uri that ScannerActivity put in its request.
        try (OutputStream out = scanner.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(picture);
        }
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The scanner finishes once it has handled the picture, and its result code and Intent are
        // handed to MainActivity as the reply to its scan request.
        assertTrue(scanner.isFinishing());
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void scannedBikeListsItsOtherRiders() throws Exception {
        String url = "https://m.mobike.com/download/app.html?b=8641234567";
        User rider = user("13800000002");
        // Another rider's scan of this bike is saved first, so the list has one row.
        api("Bike/save", "uid", rider.getP_uid(), "url", url, "bike", "8641234567");
        User me = login("13800000001");
        MainActivity main = main();
        scan(main, picture(url));
        // The toast shows the number read from the link's b parameter.
        assertEquals("解析结果:8641234567", ShadowToast.getTextOfLatestToast());
        SameBikeActivity same = next(main, SameBikeActivity.class);
        RecyclerView list = same.findViewById(R.id.recyclerView);
        assertEquals(Collections.singletonList(rider.getNickname()), rows(list, R.id.tv_content));
        list.getChildAt(0).performClick();
        OtherUserHomeActivity home = next(same, OtherUserHomeActivity.class);
        // The home opened is for the tapped rider's id, passed under BUNDLE_KEY_ID.
        assertEquals(rider.getId(), home.getIntent().getLongExtra(OtherUserHomeActivity.BUNDLE_KEY_ID, 0));
        // The scan was saved: the other rider now finds this user.
        waitFor(() -> api("Bike/same", "bike", "8641234567", "uid", rider.getP_uid()).contains("\"id\":\"" + me.getP_uid() + "\""));
    }

    @Test
    public void eachBikeCodeGivesItsNumberOthersTheirToast() throws Exception {
        login("13800000001");
        MainActivity main = main();
        // Each pair is a link and the number expected from it; each scan must toast that number
        // and pass it to SameBikeActivity as "number".
        String[][] codes = {{"http://ofo.so/plate/1234567", "1234567"}, {"http://v2.yueqiquan.cn/m/2345678", "2345678"},
                {"https://www.bluegogo.com/qrcode.html?no=3456789", "3456789"}};
        for (String[] code : codes) {
            scan(main, picture(code[0]));
            assertEquals("解析结果:" + code[1], ShadowToast.getTextOfLatestToast());
            assertEquals(code[1], next(main, SameBikeActivity.class).getIntent().getStringExtra("number"));
        }
        // The first test's link form with letters in the number is turned down with its own toast
        // and opens nothing.
        scan(main, picture("https://m.mobike.com/download/app.html?b=AB12CD"));
        assertEquals("请扫描选择的单车的二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // A link of no known form gets a different toast, and a blank page fails decoding; neither
        // opens a screen.
        scan(main, picture("https://example.com/not-a-bike"));
        assertEquals("请扫描正确的二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        scan(main, picture(null));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
