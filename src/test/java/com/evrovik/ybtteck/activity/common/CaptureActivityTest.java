/*
 * Drives the rescue-card activation screen through its QR scan. The scan button must start
 * CaptureActivity for a result, and the test then feeds that activity preview frames through
 * Robolectric's camera shadow. The result it sets is handed back to the first screen, which must
 * then show the scanned card number.
 */
package com.evrovik.ybtteck.activity.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.widget.EditText;

import com.evrovik.ybtteck.R;
import com.evrovik.ybtteck.activity.rescue.RescueCardJiHuoActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Test
	public void scannedQrCodeFillsTheCardNumber() throws Exception {
		RescueCardJiHuoActivity jihuo = Robolectric.setupActivity(RescueCardJiHuoActivity.class);
		jihuo.findViewById(R.id.bt_rescue_card_erweima).performClick();
		// The test reads the intent the scan button started for a result, so the same intent can
		// later carry the result back.
		ShadowActivity.IntentForResult scan = shadowOf(jihuo).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

		// setup() takes the activity through create, start and resume. The camera field is read
		// right after, so it must already be open by then.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		Camera camera = capture.camera;
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 needs a full luminance plane plus chroma at half that size. For example, 640x480
		// gives 307200 + 153600 = 460800 bytes.
		byte[] blank = new byte[size.width * size.height * 3 / 2];
		// A uniform grey frame holds no code, so the next assertion checks that a frame without a
		// code leaves the screen open.
		Arrays.fill(blank, (byte) 128);
		shadowOf(camera).invokePreviewCallback(blank);
		assertEquals(false, capture.isFinishing());
		shadowOf(camera).invokePreviewCallback(qrFrame("8866001234", size.width, size.height));

		ShadowActivity result = shadowOf(capture);
		assertEquals(true, capture.isFinishing());
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		// Passing the original request intent lets the shadow find the request code that was used
		// when the scan was started.
		shadowOf(jihuo).receiveResult(scan.intent, result.getResultCode(), result.getResultIntent());
		assertEquals("8866001234",
				((EditText) jihuo.findViewById(R.id.et_rescue_card_num)).getText().toString());
	}

	// An NV21 frame whose luminance plane shows the code (dark modules 0, light 255).
	private static byte[] qrFrame(String text, int width, int height) throws Exception {
		// The writer scales the code to the requested size, so the matrix has one entry per
		// luminance pixel.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
		byte[] frame = new byte[width * height * 3 / 2];
		// Chroma bytes stay at the neutral 128; only the luminance plane is overwritten below.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The plane is row-major, so pixel (x, y) sits at y * width + x. A set bit is a
				// dark module.
				frame[y * width + x] = (byte) (m.get(x, y) ? 0 : 255);
			}
		}
		return frame;
	}
}
