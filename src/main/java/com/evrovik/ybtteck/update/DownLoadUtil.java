/*
 * Downloads an update by HTTP GET into a temporary file in external storage, reporting byte counts
 * to a ProgressDialog, then renames it to the .apk name built from the URL and version. An
 * existing cachePath file is returned with no network access, and URL or I/O failures return null.
 */
package com.evrovik.ybtteck.update;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadUtil {
	/**
	 * 目的：更新app
	 */
	public static File downLoadFile(String url, String cachePath,
			String version, ProgressDialog progressBar) {
		File file = new File(cachePath);
		if (file.exists()) { // 如果本地有对应的文件,直接返回该文件
			return file;
		}

		// 首先,要下载的文件名使用临时文件名
		File comDown = new File(Environment.getExternalStorageDirectory(),
				getDownFileName(url, version));
		if (comDown.exists()) { // 如果缓存目录中,存在,先删除缓存
			comDown.delete();
		}

		URL myFileUrl = null;
		try {
			myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);

			// getContentLength gives -1 when the server sends no length, so the maximum is then
			// -1.
			int mFileSize = conn.getContentLength();
			progressBar.setMax(mFileSize);
			// 将输入流放入input
			InputStream input = conn.getInputStream();
			// 将文件写入临时文件
			FileOutputStream fos = new FileOutputStream(comDown);

			byte buffer[] = new byte[1024];
			int length = 0;
			int mProgress = 0;

			while ((length = input.read(buffer)) != -1) {
				fos.write(buffer, 0, length);

				mProgress += length;
				// Progress is the running byte total, so it matches the maximum once a declared
				// length has been fully read.
				progressBar.setProgress(mProgress);
			}
			fos.flush();
			fos.close();
			input.close();
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			// A failed download is no update: the caller reports the failure.
			e.printStackTrace();
			return null;
		}
		// 现在数据全部缓存到comDown文件中，
		file = new File(Environment.getExternalStorageDirectory(),getFileName(url, version));
		comDown.renameTo(file);
		return file;
	}

	public static String getFileName(String url, String version) {
		return getDownFileName(url,version) + ".apk";
	}

	public static String getDownFileName(String url, String version) {
		// Example: with url "a/b/app.apk" and version "12", the part after the last slash is
		// "app.apk", dropping four trailing characters leaves "app", and the result is "app12";
		// getFileName then makes "app12.apk".
		return url.substring(url.lastIndexOf("/") + 1, url.length() - 4)+ version;
	}
}
