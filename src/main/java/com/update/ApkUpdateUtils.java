/*
 * Hands the APK URL to the system DownloadManager, which saves it as the title plus .apk in the
 * public Downloads folder and shows a notification during and after the download; the returned id
 * identifies the queued download.
 */
package com.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 交给系统 DownloadManager 下载新版 APK
 */
public class ApkUpdateUtils {

	public static long download(Context context, String url, String title) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title + ".apk");
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		return manager.enqueue(request);
	}
}
