// Stand-in for the Kongzue DialogV2 global settings (style is recorded only).
package com.kongzue.dialog.v2;

public class DialogSettings {

    public static int style;
}
