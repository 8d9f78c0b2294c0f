package com.dorroto.sdk.amberadsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Purchase check: an ad-free or VIP package counts only when it is installed and signed with the
 * same certificate as this app.
 */
public class AmberAdBlocker {

    public static boolean checkoutAdBlockerPkgAndSignature(Context context, String pkg) {
        return checkIsAppInstalled(context, pkg) && context.getPackageManager()
                .checkSignatures(context.getPackageName(), pkg) == PackageManager.SIGNATURE_MATCH;
    }

    public static boolean checkIsAppInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
