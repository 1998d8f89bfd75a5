/*
 * Runs the camera preview on a SurfaceView and tries to read a QR code from every preview frame,
 * stopping at the first success. The camera and the surface have separate lifecycles: onResume
 * opens the camera, the surface callbacks set mSurfaceReady and attach the display, and whichever
 * comes second joins the two. onPreviewFrame asks decode for text; a hit sets mScanned, releases
 * the camera and hands the text to onScanned, which posts it and shows the reply. mScanned is
 * never cleared, so the camera stays closed for the rest of the activity's life.
 */
package com.brilario.clasmanage.ui.main;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.entity.ErweimaEntity;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 扫一扫
 * Shows the camera preview and decodes a QR code from its frames (the luminance plane of each
 * NV21 preview frame, read with ZXing's QRCodeReader). The first code found stops the camera, is
 * shown on the screen and is sent to the server (/api/index/scan with the current child), whose
 * answer then takes its place.
 * The caller has asked for the camera permission before starting this screen.
 */
public class ScanCode extends BaseActivity2 implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private ImageView includeBack;
    private TextView includeName;
    private SurfaceView mPreview;
    private TextView mResultText;

    /**
     * The opened camera, between onResume and onPause.
     */
    Camera mCamera;
    /**
     * True between surfaceCreated and surfaceDestroyed; the camera may open before or after the
     * surface, and this flag tells openCamera whether there is a display to attach yet.
     */
    private boolean mSurfaceReady;
    /**
     * Set by the first decoded frame and never cleared: it keeps onResume from reopening the
     * camera, and frames that still arrive before the release return at once.
     */
    private boolean mScanned;
    /**
     * One reader reused for every frame; decode resets it after each attempt.
     */
    private final QRCodeReader mReader = new QRCodeReader();
    private final Map<DecodeHintType, Object> mHints = new EnumMap<>(DecodeHintType.class);

    @Override
    protected int getContentView() {
        return R.layout.activity_scan_code;
    }

    @Override
    protected void initView() {
        includeBack = findViewById(R.id.include_back);
        includeName = findViewById(R.id.include_name);
        mPreview = findViewById(R.id.sv_preview);
        mResultText = findViewById(R.id.tv_result);
    }

    @Override
    protected void initData() {
        includeName.setText("扫一扫");
        mResultText.setText("将二维码放入取景框内，即可自动扫描");
        // TRY_HARDER spends more time per frame for a better hit rate; CHARACTER_SET tells ZXing
        // which charset to use for byte-mode text.
        mHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mPreview.getHolder().addCallback(this);
    }

    @Override
    protected void setEvent() {
        includeBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.include_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a successful scan the camera is not opened again, so the result stays on screen
        // when the user comes back.
        if (!mScanned) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // Released before super.onPause so the camera is free while this screen is in the
        // background; onResume opens it again.
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        // Camera.open throws when the camera is busy or absent and returns null when there is no
        // back-facing camera; both end in the toast below.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            // The camera's own settings are used.
        }
        // Turns only the on-screen preview to portrait; the frames passed to onPreviewFrame keep
        // the sensor's orientation.
        mCamera.setDisplayOrientation(90);
        mCamera.setPreviewCallback(this);
        // When the surface does not exist yet, surfaceCreated attaches it later.
        if (mSurfaceReady) {
            attachPreview(mPreview.getHolder());
        }
        mCamera.startPreview();
    }

    private void attachPreview(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is removed first so no frame reaches onPreviewFrame for a released
            // camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        // Covers the camera having opened before the surface; attachPreview does nothing when no
        // camera is held.
        attachPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }

    /**
     * Each preview frame is decoded until a code is found.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mScanned || data == null || camera == null) {
            return;
        }
        Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        if (size == null) {
            return;
        }
        String text = decode(data, size.width, size.height);
        if (text != null) {
            mScanned = true;
            releaseCamera();
            onScanned(text);
        }
    }

    /**
     * Reads a QR code from the luminance (Y) plane of an NV21 frame; null when there is none.
     */
    private String decode(byte[] data, int width, int height) {
        // The Y plane is the first width × height bytes of an NV21 frame, which holds width ×
        // height × 3/2 in all: a 640×480 frame needs at least 307200 of its 460800 bytes. Shorter
        // data or a zero size is skipped.
        if (width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        try {
            // The crop is the whole frame, not mirrored; ZXing throws IllegalArgumentException
            // when the crop does not fit the data.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)), mHints);
            return result.getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // Runs on success and failure alike so the next frame starts from a clean reader.
            mReader.reset();
        }
    }

    private void onScanned(final String text) {
        mResultText.setText("扫描结果：" + text);
        // The request runs on the io scheduler and its result comes back on the main thread, where
        // the text view and toasts may be touched.
        Api().erweima(Config.Token, Config.id, text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ErweimaEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ErweimaEntity erweimaEntity) {
                        // The server's answer replaces the scanned text, success or not.
                        mResultText.setText(erweimaEntity.getMsg());
                        // A code of 1 counts as success; any other code shows the failure toast
                        // while the server's message stays on screen.
                        Toast.makeText(ScanCode.this, erweimaEntity.getCode() == 1 ? "扫码成功" : "扫码提交失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The scanned text stays shown; the camera is not reopened, so another
                        // scan needs the screen to be opened again.
                        Toast.makeText(ScanCode.this, "扫码提交失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
