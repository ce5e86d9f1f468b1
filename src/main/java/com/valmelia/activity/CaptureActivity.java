/*
 * Scans camera preview frames for a QR code and opens the decoded text as a page in WebActivity,
 * with the caller's phone number appended. onResume opens the camera and registers this activity
 * for preview frames. surfaceCreated binds the camera to the SurfaceView and starts the preview,
 * and onPause unregisters, stops and releases it. Every frame goes through onPreviewFrame, and the
 * first frame that decodes hands off and ends the activity.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描签到：从相机预览帧中识别二维码，识别后带上手机号打开签到网页
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	/**
	 * Set in onResume and nulled in onPause; surfaceCreated uses it, so the surface must come up
	 * while the activity is resumed. The test reads this field, so it is package-private.
	 */
	Camera camera;
	/**
	 * Taken from the "phone" extra and appended by string concatenation, so a missing extra ends
	 * up in the address as the text "null".
	 */
	private String phone;
	/**
	 * One reader is reused for every frame.
	 */
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		phone = getIntent().getStringExtra("phone");
		SurfaceView preview = new SurfaceView(this);
		preview.getHolder().addCallback(this);
		setContentView(preview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		camera.setPreviewCallback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 释放相机
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// If binding the display fails, the trace is printed and the preview is still started.
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// 预览帧为NV21格式，前width*height字节是亮度
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The preview size is read from the camera parameters on every frame. The source covers
		// the whole frame from (0,0) and is not mirrored; only the first width*height luminance
		// bytes are read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		try {
			// decode throws ReaderException when the frame holds no readable code. The decoded
			// text is used as the page address.
			String url = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			// Frames can keep arriving before finish takes effect; unregistering first stops a
			// later frame from opening a second page.
			camera.setPreviewCallback(null);
			Intent it = new Intent(this, WebActivity.class);
			// A decoded text that already contains "?" gets "&phone=" plus the number; one without
			// a query gets "?phone=" instead.
			it.putExtra("url", url + (url.contains("?") ? "&" : "?") + "phone=" + phone);
			startActivity(it);
			// Finishing leads to onPause, which releases the camera.
			finish();
		} catch (ReaderException e) {
			// 这一帧没有二维码，等下一帧
		}
	}
}
