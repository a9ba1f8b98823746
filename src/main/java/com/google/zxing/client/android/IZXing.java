/*
 * Gives camera and decoding code access to the hosting scanner screen (its activity, camera
 * manager, handler, viewfinder and framing rectangle) and a way to report decoded results through
 * handleDecode.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

public interface IZXing {

	CameraManager getCameraManager();
	
	Activity getActivity();
	
	ViewfinderView getViewfinderView();
	
	Handler getHandler();
	
	void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);
	
	void drawViewfinder();
	
	Rect getFramingRect();
}
