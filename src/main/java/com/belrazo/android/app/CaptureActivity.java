/*
 * Scans QR codes from the camera preview, one frame at a time. The camera is opened in onResume
 * and released in onPause, and the preview starts once both the camera and the drawing surface
 * exist, whichever comes last. Each frame is decoded on the main thread and the next frame is
 * asked for only afterwards, so frames never pile up.
 */
package com.belrazo.android.app;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 二维码扫描: reads QR codes from the camera preview. A code holding an http:// link opens
 * ErweihouseActivcity with it (extra "ERWEIMA"); any other text is shown in a toast and
 * scanning goes on.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, View.OnClickListener {

	private Camera mCamera;
	private SurfaceHolder mHolder;
	/**
	 * Tells onResume whether the surface already exists; surfaceCreated checks mCamera for the
	 * opposite order.
	 */
	private boolean hasSurface;
	private QRCodeReader mReader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_layout);
		mHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		mHolder.addCallback(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCamera = Camera.open();
		// Armed before the preview starts; a one-shot callback delivers only the next frame, and
		// onPreviewFrame re-arms it.
		mCamera.setOneShotPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (mCamera != null) {
			// Clears the pending one-shot callback so no frame arrives after release.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			mCamera.setPreviewDisplay(mHolder);
		} catch (IOException e) {
			// A failed setPreviewDisplay is only logged; the preview is still started.
			log.e(e);
		}
		mCamera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (mCamera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * Decodes one NV21 frame on the main thread, then asks for the next frame unless a link
	 * was found.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 starts with the full-size luminance plane, so the whole width x height area is read
		// as grey values, with no crop and no mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		String text = null;
		try {
			text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			// 此帧中没有二维码
		}
		if (text != null && text.startsWith("http://")) {
			Intent intent = new Intent(mContext, ErweihouseActivcity.class);
			intent.putExtra("ERWEIMA", text);
			startActivity(intent);
			finish();
			return;
		}
		if (text != null) {
			Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
		}
		// A non-link code that stays in view is decoded and toasted again on the next frame.
		camera.setOneShotPreviewCallback(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
