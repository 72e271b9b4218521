/*
 * Keeps a TmpInfo passport and password pair in two stores: the private login_sp SharedPreferences
 * and a serialized login_file under StorageUtil.getWeaverDirPath(). getTmpInfo reads the
 * preferences first, then the file, and writes anything recovered from the file back to both
 * stores. If neither store has data, it creates a new pair and saves it. saveTmpInfo writes both
 * stores.
 */
package com.lenovo.vcs.weaverth.profile.login.service.tmp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lenovo.vcs.weaverth.util.StorageUtil;
import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.UUID;

public class LoginTmpHelper {
	public static TmpInfo getTmpInfo(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"login_sp", Context.MODE_PRIVATE);
		TmpInfo info = null;
		// The passport key alone decides whether the preferences are used; a missing value reads
		// back as an empty string.
		if (settings.contains("passport")) {
			Logger.info("LoginTmpHelper_login", "getTmpInfo from sp");
			info = new TmpInfo();
			info.passport = settings.getString("passport", "");
			info.password = settings.getString("password", "");
		}
		if (info == null) {
			Logger.info("LoginTmpHelper_login", "getTmpInfo from file");
			ObjectInputStream raf = null;
			try {
				raf = new ObjectInputStream(new FileInputStream(new File(
						StorageUtil.getWeaverDirPath(), "login_file"))) {
					// Deserialization accepts only the TmpInfo class. Any other class in the
					// stream raises InvalidClassException, which the catch below turns into a
					// fall-through to a new TmpInfo.
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException {
						if (!TmpInfo.class.getName().equals(desc.getName())) {
							throw new InvalidClassException(desc.getName(),
									"unexpected class in login_file");
						}
						return super.resolveClass(desc);
					}
				};
				info = (TmpInfo) raf.readObject();
			} catch (Exception e) {
				Logger.error("LoginTmpHelper_login", "getTmpInfo err");
				e.printStackTrace();
			} finally {
				if (raf != null) {
					try {
						raf.close();
					} catch (IOException e) {
						Logger.error("LoginTmpHelper_login",
								"getTmpInfo err");
						e.printStackTrace();
					}
				}
			}
			// Copies a file-only value into the preferences, so later calls take the first branch.
			if (info != null) {
				saveTmpInfo(context, info);
			}
		}
		if (info == null) {
			Logger.info("LoginTmpHelper_login", "getTmpInfo new");
			info = new TmpInfo();
			String deviceId = ArgumentChecker.getDeviceId(context);
			String deviceSerial = ArgumentChecker.getDeviceSerial(context);
			// The passport is the device id followed by the device serial, and a random UUID
			// replaces it only when both are empty. The password stays null.
			info.passport = deviceId + deviceSerial;
			if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(deviceSerial)) {
				info.passport = UUID.randomUUID().toString();
			}
			saveTmpInfo(context, info);
		}
		Logger.info("LoginTmpHelper_login", "getTmpInfo : info:" + info);
		return info;
	}

	public static void saveTmpInfo(Context context, TmpInfo info) {
		Logger.info("LoginTmpHelper_login", "saveTmpInfo : info:" + info);
		SharedPreferences settings = context.getSharedPreferences(
				"login_sp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("passport", info.passport);
		editor.putString("password", info.password);
		// commit writes the preferences synchronously before the file is written.
		editor.commit();
		ObjectOutputStream raf = null;
		try {
			// The file is overwritten on each call. Write errors are logged, not thrown, so the
			// preferences can be updated even when the file is not.
			raf = new ObjectOutputStream(new FileOutputStream(new File(
					StorageUtil.getWeaverDirPath(), "login_file")));
			raf.writeObject(info);
			raf.flush();
		} catch (IOException e) {
			Logger.error("LoginTmpHelper_login", "saveTmpInfo err");
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					Logger.error("LoginTmpHelper_login", "saveTmpInfo err");
					e.printStackTrace();
				}
			}
		}
	}
}
