/*
 * Scans a QR code with the camera and hands the decoded text back to the caller. onResume opens
 * the camera and registers this activity for preview frames. The preview starts in onResume or in
 * surfaceCreated, whichever runs second, using the hasSurface flag and the camera field to decide.
 * onPreviewFrame tries to decode each frame. On the first success it releases the camera and
 * finishes with RESULT_OK; the back button finishes with RESULT_CANCELED. onPause always releases
 * the camera, so it is never held while the activity is in the background.
 */
package com.evrovik.ybtteck.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.evrovik.ybtteck.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描二维码：相机预览的每一帧按二维码解码，第一次解出的文字以"result"返回
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, View.OnClickListener {

	SurfaceHolder surfaceHolder;
	/**
	 * Set while the preview surface exists. onResume starts the preview only when this is true;
	 * otherwise surfaceCreated starts it.
	 */
	boolean hasSurface;
	/**
	 * Null before onResume and after closeCamera. surfaceCreated checks it so the preview is never
	 * started without an open camera.
	 */
	Camera camera;
	/**
	 * Read on each open in onResume. onPreviewFrame takes it as the frame's width and height, so
	 * it must match the size the frames were taken at.
	 */
	Camera.Size previewSize;
	/**
	 * One reader is reused for every frame and reset after each attempt, so no state carries over
	 * from one frame to the next.
	 */
	QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		SurfaceView preview_view = (SurfaceView) findViewById(R.id.preview_view);
		findViewById(R.id.cap_carinfo_back).setOnClickListener(this);
		surfaceHolder = preview_view.getHolder();
		// Needed for a camera preview before Android 3.0; ignored after.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera is opened on each resume and released on each pause. Frames reach
		// onPreviewFrame once the preview runs, which needs the surface.
		try {
			camera = Camera.open();
			// Turns the on-screen preview a quarter turn for a portrait screen. The bytes passed
			// to onPreviewFrame are not rotated by this.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			// Continuous focus is set only when the device lists it; otherwise the camera keeps
			// its default focus mode.
			if (parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains(
							Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			previewSize = camera.getParameters().getPreviewSize();
			camera.setPreviewCallback(this);
			if (hasSurface) {
				startPreview();
			}
		} catch (RuntimeException e) {
			// 相机不可用（没有相机或被占用）
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onPause() {
		// Released before super.onPause so the camera is free while this activity is in the
		// background; onResume opens it again.
		closeCamera();
		super.onPause();
	}

	private void startPreview() {
		try {
			// setPreviewDisplay needs a live surface, which is why each caller first checks the
			// condition the other one sets.
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared first, so no frame reaches onPreviewFrame once the camera is
			// released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared here; stopping and releasing the camera is left to closeCamera.
		hasSurface = false;
	}

	/**
	 * Preview frames are NV21: the first width*height bytes are the luminance, which is all the
	 * QR decoder needs. A frame without a readable code is skipped.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		int w = previewSize.width;
		int h = previewSize.height;
		// The crop covers the whole frame, from (0,0) with width w and height h, and false means
		// the image is not mirrored. For a 640x480 preview, the first 307200 bytes are read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false);
		Result result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// No code in this frame, so wait for the next one; the finally block still resets the
			// reader first.
			return;
		} finally {
			reader.reset();
		}
		// Closing the camera first stops further frames, so a code held in view is returned only
		// once.
		closeCamera();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", result.getText());
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cap_carinfo_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}
}
