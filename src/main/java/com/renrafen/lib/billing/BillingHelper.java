/*
 * Asks another installed package whether a function is supported. It loads that package's own
 * BillingManager class through the package's class loader and calls its isFunctionSupport(Context,
 * String) by reflection, passing the package context. Any failure is logged as a warning and
 * yields false.
 */
package com.renrafen.lib.billing;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class BillingHelper {
    private static final String TAG = "BillingHelper";

    /**
     * 通过反射调用另一个包中BillingManager的isFunctionSupport查询功能是否支持
     */
    public static boolean isFunctionSupported(Context context, String pkg, String functionType) {
        try {
            Context pkgContext = context.createPackageContext(pkg,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            Class<?> managerClass = pkgContext.getClassLoader().loadClass(BillingManager.class.getName());
            // getInstance is static, so invoke takes null as the receiver.
            Object manager = managerClass.getMethod("getInstance").invoke(null);
            Method method = managerClass.getDeclaredMethod("isFunctionSupport", Context.class, String.class);
            // The method is protected, hence getDeclaredMethod and setAccessible instead of
            // getMethod.
            method.setAccessible(true);
            return (Boolean) method.invoke(manager, pkgContext, functionType);
        } catch (Exception e) {
            Log.w(TAG, pkg + " isFunctionSupported: " + e);
            return false;
        }
    }
}
