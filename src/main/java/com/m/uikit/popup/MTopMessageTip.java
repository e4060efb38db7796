/*
 * Shows a short text tip in a dialog anchored to the bottom of the screen and closes it after two
 * seconds with a Timer. Both show overloads go through showTip, where a resource id of 0 means the
 * string argument is used instead. The dialog, its text view and the timer are static, so a new
 * tip replaces whatever the previous call left. The timer task clears the dialog field once it
 * fires.
 */
package com.m.uikit.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.m.R;
import com.m.base.log.MLog;

import java.util.Timer;
import java.util.TimerTask;

public class MTopMessageTip {
    public final static String TAG = MTopMessageTip.class.getSimpleName();
    public static Dialog dialog;
    public static TextView text_tip;
    public static Timer t;

    public static void show(final Context context, String msgTip) {
        showTip(context, msgTip, 0);
    }

    public static void show(final Context context, int msgResId) {
        showTip(context, null, msgResId);
    }

    private static void showTip(final Context context, String msgTip, int msgResId) {
    	
    	// The context must be an Activity for the cast; a null context or a finishing activity is
    	// logged and ignored.
    	if (context == null || ((Activity) context).isFinishing()) {
            MLog.e(TAG, "The activity has been finished when show dialog. >>>>>>");
            return;
    	}
        
        // Read once: the timer thread may clear the field meanwhile.
        Dialog shown = dialog;
        // A tip is still showing, so its timer is cancelled and it is dismissed; a fresh dialog is
        // then built below.
        if (shown != null) {
            if (msgResId != 0) {
                text_tip.setText(msgResId);
            } else {
                text_tip.setText(msgTip);
            }
            /**
             * we need cancel the timer first
             */
            t.cancel();
            shown.dismiss();
            
            /**
             * reinit the timer
             */
            t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!((Activity) context).isFinishing()) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                    
                    t.cancel();
                    dialog = null;
                }
            }, 2000);
        }
        
        dialog = new Dialog(context, R.style.top_message_tip_style);
        
        dialog.setContentView(R.layout.eb_top_message_tip);
        text_tip = (TextView) dialog.findViewById(R.id.text_tip);
        if (msgResId != 0) {
            text_tip.setText(msgResId);
        } else {
            text_tip.setText(msgTip);
        }
        dialog.setCanceledOnTouchOutside(true);
        Window mWindow = dialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.top_message_tip_animation);
        mWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.show();
        
        // Each new dialog gets a timer. After 2000 ms it dismisses the dialog unless the activity
        // is finishing, cancels the timer held in t, and nulls the field so the next call skips
        // the replacement branch.
        t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!((Activity) context).isFinishing()) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                
                t.cancel();
                dialog = null;
            }
        }, 2000);
    }
}
