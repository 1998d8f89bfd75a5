package com.brilario.clasmanage.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.brilario.clasmanage.R;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.ModuleScreens;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melsatro.huacao.app.Session;
import com.melsatro.huacao.app.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import standin.server.ModMainState;

/** The parent's QR scan: camera permission, a code in a preview frame, the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {

    /** An NV21 preview frame of this size showing a QR code of the text. */
    private static byte[] frame(String text, int width, int height) throws WriterException {
        // The code is encoded at the preview's own width and height, so each matrix cell maps to
        // exactly one pixel of the frame.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // An NV21 frame is `width*height` luma bytes followed by half as many chroma bytes; for
        // example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // A value of 128 in every chroma byte leaves the image colourless, and the luma loop below
        // then overwrites the first `width*height` bytes.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dark modules become luma 0 and light ones 255; the cast stores 0xFF, which
                // Java's signed byte reads as -1.
                nv21[y * width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return nv21;
    }

    @Test
    public void scanAfterTheCameraPermissionShowsTheServersAnswer() throws WriterException {
        MainActivity main = ModuleScreens.asParent(Session.PARENT);
        View home = ModuleScreens.page(main, 0).getView();
        home.findViewById(R.id.ll_scan).performClick();
        // The scan tap must first ask for permissions, which Robolectric reports as a
        // `REQUEST_PERMISSIONS` intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ModuleScreens.nextIntent(main).getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Permissions are granted in the shadow application before the result callback runs, so
        // any permission check made inside that callback passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        ScanCode scan = ModuleScreens.next(main, ScanCode.class);
        // The frame is built at the camera's current preview size, since its byte length and
        // layout must match what the decoder expects.
        Camera.Size size = scan.mCamera.getParameters().getPreviewSize();
        shadowOf(scan.mCamera).invokePreviewCallback(frame("SIGNIN-0412", size.width, size.height));
        TextView result = scan.findViewById(R.id.tv_result);
        // The result names the student whose scan was recorded (id 3001) and echoes the decoded
        // text.
        StandIn.await(() -> result.getText().toString().equals("扫码成功：李小明，SIGNIN-0412"));
        ModMainState.Scan stored = ModMainState.of(ModuleScreens.server.state()).scans.get(0);
        assertEquals(3001, stored.studentId);
        assertEquals("SIGNIN-0412", stored.data);
    }
}
