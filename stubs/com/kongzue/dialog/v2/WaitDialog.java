// Stand-in for the Kongzue DialogV2 waiting dialog, shown as an android.app.ProgressDialog.
package com.kongzue.dialog.v2;

import android.app.ProgressDialog;
import android.content.Context;

public class WaitDialog {

    private static ProgressDialog last;

    public static void show(Context context, String tip) {
        dismiss();
        last = ProgressDialog.show(context, null, tip, true, false);
    }

    public static void dismiss() {
        if (last != null) {
            last.dismiss();
            last = null;
        }
    }
}
