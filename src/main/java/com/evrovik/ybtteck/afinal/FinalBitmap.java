/*
 * Fetches a picture over HTTP on a new thread per request, decodes it, and hands it to the main
 * thread to put on a view. display records in pending which url each view now wants, and the
 * posted step checks against it. So only the latest request for a view can set its picture, and a
 * view reused for another row is not overwritten by an older download. download performs the GET
 * and also serves as the Downloader implementation.
 */
package com.evrovik.ybtteck.afinal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.evrovik.ybtteck.bitmap.download.Downloader;

/**
 * Loads pictures from http URLs off the main thread and shows them on views. Failures are silent
 * and leave the view as it was.
 */
public class FinalBitmap implements Downloader {

	/**
	 * Bound to the main looper, so views are changed only on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The url each view waits for. List rows are recycled, so a picture that arrives for any other
	 * url is dropped. Only touched on the main thread.
	 */
	private final Map<View, String> pending = new WeakHashMap<View, String>();

	/**
	 * The context is not kept. Every call returns a new loader with its own pending map.
	 */
	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	/**
	 * Shows the picture at uri on imageView once it has loaded: as the image of an ImageView, as the
	 * background of any other view. A null or empty uri leaves the view as it is.
	 */
	public void display(final View imageView, final String uri) {
		if (uri == null || uri.length() == 0) {
			// Removing the entry also cancels the effect of any download still running for this
			// view.
			pending.remove(imageView);
			return;
		}
		pending.put(imageView, uri);
		// There is no pool or cache: every call starts its own thread and downloads the picture
		// again.
		new Thread() {
			public void run() {
				byte[] data = download(uri);
				// Bytes that do not decode give a null bitmap and are dropped, the same as a
				// failed download.
				final Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						// Runs on the main thread. The result is dropped when the view has since
						// been given another url or an empty one.
						if (!uri.equals(pending.get(imageView))) {
							return;
						}
						// The entry is removed once the picture is shown, so a later display of
						// the same url starts fresh.
						pending.remove(imageView);
						if (imageView instanceof ImageView) {
							((ImageView) imageView).setImageBitmap(bitmap);
						} else {
							imageView.setBackground(new BitmapDrawable(imageView.getResources(), bitmap));
						}
					}
				});
			}
		}.start();
	}

	/** The body of a GET on urlString, or null if the request fails. */
	@Override
	public byte[] download(String urlString) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urlString).openConnection();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Copies in 8 KB blocks until the end of the stream; the whole body is held in memory.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
