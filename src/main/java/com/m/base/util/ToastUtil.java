/*
 * Shows a short toast with the Context stored by ConfCommon.init, so init must run first.
 */
package com.m.base.util;

import android.widget.Toast;

import com.m.base.conf.ConfCommon;

public class ToastUtil {
    public static void makeText(String msg) {
        Toast.makeText(ConfCommon.ctx, msg, Toast.LENGTH_SHORT).show();
    }

}
