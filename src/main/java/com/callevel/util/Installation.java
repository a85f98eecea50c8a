/*
 * Keeps the id in a static field after the first read, so later calls in the same process skip the
 * disk; synchronized stops two first calls from racing on the file.
 */
package com.callevel.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * 本机安装标识：第一次调用时生成 UUID 并写入文件，以后读取该文件
 */
public class Installation {
	private static final String INSTALLATION = "INSTALLATION";
	private static String sID = null;

	public synchronized static String id(Context context) {
		if (sID == null) {
			File installation = new File(context.getFilesDir(), INSTALLATION);
			try {
				if (!installation.exists()) {
					FileOutputStream out = new FileOutputStream(installation);
					out.write(UUID.randomUUID().toString().getBytes());
					out.close();
				}
				FileInputStream in = new FileInputStream(installation);
				// The buffer is sized to the file, so the id is the whole file's text.
				byte[] bytes = new byte[(int) installation.length()];
				in.read(bytes);
				in.close();
				sID = new String(bytes);
			} catch (Exception e) {
				// Any I/O failure reaches the caller as an unchecked exception.
				throw new RuntimeException(e);
			}
		}
		return sID;
	}
}
