/*
 * Robolectric test that drives CaptureActivity with synthetic preview frames. It fires the
 * SurfaceView callbacks by hand to start the preview, then feeds a blank frame and a frame holding
 * a QR code through ShadowCamera. It checks that only the coded frame opens WebActivity with the
 * phone appended and finishes the activity. Tearing the controller down then checks that onPause
 * released the camera.
 */
package com.valmelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/** An NV21 preview frame of the camera's size: white, with the QR code of text if any. */
	private static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds width*height luminance bytes followed by half as many chroma bytes; a 4x2
		// frame is 8 + 4 = 12 bytes.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		// 255 luminance is white. The chroma bytes are also filled but never read by the decoder.
		Arrays.fill(data, (byte) 255);
		if (text != null) {
			// The code is scaled to fill the whole preview size, so each module spans whole pixels
			// of the frame.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
			for (int y = 0; y < size.height; y++) {
				for (int x = 0; x < size.width; x++) {
					// Row-major index y*width+x matches the luminance plane that
					// PlanarYUVLuminanceSource reads; dark modules become 0.
					data[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
				}
			}
		}
		return data;
	}

	@Test
	public void previewFrameWithAQrCodeOpensTheSignInPage() throws Exception {
		Intent intent = new Intent().putExtra("phone", "13800000000");
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
		CaptureActivity capture = controller.get();
		// The SurfaceView that onCreate set as content is the first child of the content frame.
		SurfaceView preview = (SurfaceView) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		// The fake holder never creates a surface by itself, so surfaceCreated is called on each
		// registered callback to start the preview.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// Readable because the field is package-private and the test shares the package.
		Camera camera = capture.camera;
		ShadowCamera shadow = shadowOf(camera);
		assertTrue(shadow.isPreviewing());

		// A frame with no code makes decode fail, so nothing starts and the activity stays open.
		shadow.invokePreviewCallback(frame(camera, null));
		assertNull(shadowOf(capture).getNextStartedActivity());
		assertFalse(capture.isFinishing());

		shadow.invokePreviewCallback(frame(camera, "http://a.test/sign?id=7"));
		Intent page = shadowOf(capture).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		// The encoded text already has a query, so "&" joins the phone parameter.
		assertEquals("http://a.test/sign?id=7&phone=13800000000", page.getStringExtra("url"));
		assertTrue(capture.isFinishing());
		// pause runs onPause, which stops and releases the camera.
		controller.pause().stop().destroy();
		assertTrue(shadow.isReleased());
	}
}
