package com.dorrevik.sdk;

import java.io.File;

/**
 * A file to fetch from url into savePath; checksum, if not empty, is its hex MD5.
 */
public class DownloadTask {
	public String url;
	public String checksum;
	public String savePath;

	/** Called on the download thread. */
	public interface Callback {
		void onProgress(float percent);

		void onFinish(File file);

		void onError(Exception e);
	}
}
