/*
 * Streams a DownloadTask's url into savePath on a new thread, hashing as it writes, and reports
 * progress, the finished file or an error through the task's callback, all from that thread.
 */
package com.dorrevik.sdk;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public final class ContextResolver {
	private static final ContextResolver INSTANCE = new ContextResolver();

	public static ContextResolver getInstance() {
		return INSTANCE;
	}

	/** Downloads on its own thread; a file whose MD5 differs from the task's checksum is deleted as an error. */
	public void download(final DownloadTask task, final DownloadTask.Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(task.savePath);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
					try {
						if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
							throw new IOException("HTTP " + conn.getResponseCode());
						}
						MessageDigest md5 = MessageDigest.getInstance("MD5");
						// getContentLength is -1 when the size is unknown, so no progress is
						// reported then; e.g. 4096 of 8192 bytes gives 50.
						long total = conn.getContentLength(), done = 0;
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file);
						try {
							byte[] buf = new byte[8192];
							for (int n; (n = in.read(buf)) != -1;) {
								out.write(buf, 0, n);
								md5.update(buf, 0, n);
								done += n;
								if (total > 0) {
									callback.onProgress(done * 100f / total);
								}
							}
						} finally {
							out.close();
						}
						if (!TextUtils.isEmpty(task.checksum)
								&& !task.checksum.equalsIgnoreCase(String.format("%032x", new BigInteger(1, md5.digest())))) {
							throw new IOException("checksum mismatch: " + task.url);
						}
					} finally {
						conn.disconnect();
					}
					callback.onFinish(file);
				} catch (Exception e) {
					// A partial or mismatched file is removed; an exception thrown by onFinish
					// also lands here.
					file.delete();
					callback.onError(e);
				}
			}
		}).start();
	}
}
