package com.renrafen.lib.gpmanager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's store page, tagged with the campaign that led there.
 */
public class DownloadAppManager {
    private static final String MARKET_PAGE = "market://details";
    private static final String WEB_PAGE = "https://play.google.com/store/apps/details";

    private static final DownloadAppManager INSTANCE = new DownloadAppManager();

    public static DownloadAppManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the store app at pkg, or the store's web page when no store app handles it.
     */
    public void downloadApp(Context context, String pkg, String campaign) {
        try {
            openPage(context, MARKET_PAGE, pkg, campaign);
        } catch (ActivityNotFoundException e) {
            openPage(context, WEB_PAGE, pkg, campaign);
        }
    }

    private void openPage(Context context, String page, String pkg, String campaign) {
        Uri uri = Uri.parse(page).buildUpon()
                .appendQueryParameter("id", pkg)
                .appendQueryParameter("referrer", "utm_campaign=" + campaign)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
