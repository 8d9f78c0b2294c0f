/*
 * Shows an app-update prompt dialog built from a JSON string that MulPreference stores. The texts,
 * the image URL and the target package come from that JSON. The stored force flag makes the dialog
 * non-cancelable. The left button only dismisses it. The right button clears the stored update
 * state and asks DownloadAppManager to download the package. With no stored JSON, nothing is
 * shown; a parse error is caught and the dialog dismissed.
 */
package mobi.rennovik.ezweather.widget.common.mulWidget.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrafen.lib.gpmanager.DownloadAppManager;
import com.bumptech.glide.Glide;

import mobi.rennovik.ezweather.widget.common.R;
import mobi.rennovik.ezweather.widget.common.mulWidget.MulPreference;

import org.json.JSONObject;

public class UpdateAppUtils {

    public static void parseUpdateAppJsonInflateView(final Context mContext) {
        final Dialog dialog = new Dialog(mContext, R.style.selectorDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_app_layout, null);

        final ImageView mIvUpdateAppImage = view.findViewById(R.id.iv_update_app_image);
        TextView mTvUpdateAppTitle = view.findViewById(R.id.tv_update_app_title);
        TextView mTvUpdateAppDesc = view.findViewById(R.id.tv_update_app_desc);
        TextView mTvUpdateAppNext = view.findViewById(R.id.tv_update_app_next);
        TextView mTvUpdateAppNow = view.findViewById(R.id.tv_update_app_now);

        String jsonStr = MulPreference.getUpdateAppMsgJson(mContext);

        try {
            // TextUtils.isEmpty already returns true for null, so either check alone leaves the
            // dialog unshown when no JSON is stored.
            if (jsonStr != null && !TextUtils.isEmpty(jsonStr)) {

                JSONObject jsonObject = new JSONObject(jsonStr);
                // optString returns "" for a missing key, so absent fields show as blank text
                // instead of throwing.
                String updateTitle = jsonObject.optString("update_title");
                String updateDesc = jsonObject.optString("update_desc");
                String updateLeftBt = jsonObject.optString("update_left_bt");
                String updateRightBt = jsonObject.optString("update_right_bt");
                final String downloadPkg = jsonObject.optString("update_app_pkg");

                mTvUpdateAppTitle.setText(updateTitle);
                mTvUpdateAppDesc.setText(updateDesc);
                mTvUpdateAppNext.setText(updateLeftBt);
                mTvUpdateAppNow.setText(updateRightBt);

                String updateImageUrl = jsonObject.optString("update_img_url");
                // Glide loads the image asynchronously, so the dialog may appear before the
                // picture does.
                Glide.with(mContext).load(updateImageUrl).into(mIvUpdateAppImage);

                dialog.setContentView(view);
                // When forced, back presses and outside taps do not close the dialog, and only the
                // two buttons can.
                if (MulPreference.getUpdateAppForceOrNot(mContext)) {
                    dialog.setCancelable(false);
                } else {
                    dialog.setCancelable(true);
                }

                mTvUpdateAppNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                mTvUpdateAppNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // Because the JSON is cleared here, a later call to this method finds
                        // nothing stored and shows no dialog.
                        MulPreference.setUpdateAppOrNot(mContext, false);
                        MulPreference.setUpdateAppMsgJson(mContext, null);
                        MulPreference.setUpdateAppForceOrNot(mContext, false);

                        // The fully qualified name is needed because another class in the program
                        // is also called UpdateAppUtils.
                        DownloadAppManager.getInstance().downloadApp(mContext, downloadPkg,
                                mobi.rennovik.ezweather.widget.common.updateapp.UpdateAppUtils.UPDATE_APP_CAMPAIGN);
                    }
                });

                dialog.show();
            }
        } catch (Exception e) {
            dialog.dismiss();
            e.printStackTrace();
        }
    }
}
