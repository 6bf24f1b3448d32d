package com.dorrevik.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.Arrays;

/**
 * Checks that a plugin APK is signed with the same certificates as the host app.
 */
public final class ApkVerifier {
	public enum VerifyResult {
		SUCCESS, FAILURE
	}

	private static Signature[] hostSignatures;

	/** Reads the host app's signatures, which verify compares against. */
	public static void init(Context context) {
		try {
			hostSignatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
		} catch (PackageManager.NameNotFoundException e) {
			hostSignatures = null;
		}
	}

	/** A missing or unreadable file, an unsigned one or one signed otherwise fails. */
	public static VerifyResult verify(Context context, String apkPath) {
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		if (info == null || info.signatures == null || info.signatures.length == 0
				|| !Arrays.equals(info.signatures, hostSignatures)) {
			return VerifyResult.FAILURE;
		}
		return VerifyResult.SUCCESS;
	}
}
