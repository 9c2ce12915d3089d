// Stand-in for the Umeng push SDK's InAppMessageManager. Umeng's in-app message service is not
// rebuilt: a card is a plain dialog with its label and a Close button.
package com.umeng.message.inapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class InAppMessageManager {

    private static final InAppMessageManager INSTANCE = new InAppMessageManager();

    public static InAppMessageManager getInstance(Context context) {
        return INSTANCE;
    }

    public void showCardMessage(Activity activity, String label, final IUmengInAppMsgCloseCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(label)
                .setNegativeButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.onClose();
                    }
                })
                .show();
    }
}
