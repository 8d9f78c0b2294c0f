/*
 * Two static helpers for store billing. One lists installed packages that request the billing
 * permission. The other checks that a purchase's JSON was signed with the app's RSA public key.
 * isValidPurchase passes a Purchase's original JSON and signature to verifyValidSignature. An
 * empty input, or any exception while parsing the key or verifying, gives false.
 */
package com.renrafen.lib.billing;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingUtils {
    private static final String TAG = "BillingUtils";
    private static final String BILLING_PERMISSION = "com.android.vending.BILLING";

    /**
     * 查询已安装的具备商店（内购）功能的包
     */
    public static List<String> getBillingPackages(Context context) {
        List<String> packages = new ArrayList<>();
        // GET_PERMISSIONS is needed for requestedPermissions to be filled; without it the array
        // stays null and no package would match.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            // A package that requests no permissions has a null array and is skipped.
            if (info.requestedPermissions != null
                    && Arrays.asList(info.requestedPermissions).contains(BILLING_PERMISSION)) {
                packages.add(info.packageName);
            }
        }
        return packages;
    }

    public static boolean isValidPurchase(Purchase purchase, String key) {
        return verifyValidSignature(key, purchase.getOriginalJson(), purchase.getSignature());
    }

    /**
     * 用公钥校验购买数据的签名（SHA1withRSA）
     */
    public static boolean verifyValidSignature(String base64Key, String json, String signature) {
        if (TextUtils.isEmpty(base64Key) || TextUtils.isEmpty(json) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "verifyValidSignature: key, data or signature is empty");
            return false;
        }
        try {
            // The key is the base64 of an X.509 encoded public key; a malformed key throws, ends
            // in the catch and returns false.
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            // The signature covers the exact UTF-8 bytes of the JSON string, so the JSON must be
            // passed as received, not reparsed or reformatted.
            verifier.update(json.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w(TAG, "verifyValidSignature: " + e);
            return false;
        }
    }
}
