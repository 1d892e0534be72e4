/*
 * Builds the Google+ share prompt that GooglePlusAppShare shows. All three buttons share one
 * preferences editor. Share and No both store gp_dontshowagain, so the launch check in
 * GooglePlusAppShare returns early from then on. The neutral button stores nothing, so the prompt
 * can appear again on a later check.
 */
package com.hd.walls.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.plus.PlusShare;
import com.hd.walls.R;

final class DialogManager {

    Dialog createDialog(final Context context, final SharedPreferences.Editor editor, final PlusShare.Builder shareDialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        builder.setTitle(context.getString(R.string.share_title_googleplus));
        builder.setMessage(context.getString(R.string.share_google_plus_message, context.getString(R.string.app_name)));
        builder.setPositiveButton(context.getString(R.string.share), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // editor may be null; the choice is then not remembered, and the prompt can
                // return.
                if (editor != null) {
                    editor.putBoolean("gp_dontshowagain", true);
                    editor.commit();
                }

                // The flag is committed before this point, so the prompt stays suppressed even if
                // the share activity fails to start. The shared content is the store page built
                // from the running package name, with the app name, description and a preview
                // image as deep-link data.
                shareDialog.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())).setType("image/png").setContentDeepLinkId("testID", context.getString(R.string.app_name), context.getString(R.string.app_description), Uri.parse("https://lh3.ggpht.com/Ot1KJqvb1DyYi-j_MNqj4KjUfuNNTa902gQ_isGH7Wo_aEzdgh4KDg8zEpPIfeWHxQ_L=w300"));
                Intent intent = shareDialog.getIntent();
                context.startActivity(intent);
            }
        });
        builder.setNeutralButton(R.string.rate_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });

        builder.setNegativeButton(R.string.rate_dialog_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (editor != null) {
                    editor.putBoolean("gp_dontshowagain", true);
                    editor.commit();
                }
            }
        });

        return builder.create();
    }
}
