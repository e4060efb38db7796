/*
 * Builds and shows a bottom-anchored dialog that lists action buttons under an optional title,
 * followed by a cancel button. show rebuilds the shared layout params through init and sets the
 * dialog's layout. It then appends one view per entry in order, choosing each button's rounded
 * background from its position and from whether a title exists. Last, it stretches the window to
 * full width at the bottom of the screen. The dialog and layout params are static, so each call
 * replaces those left by the previous call.
 */
package com.m.uikit.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m.R;
import com.m.base.log.MLog;
import com.m.base.util.Util;

import java.util.List;

/**
 * show action popup numbers : at bottom part<br>
 * 
 */
public class MActionSheet {
    public final static String TAG = MActionSheet.class.getSimpleName();
    /**
     * Holds the dialog most recently shown; click listeners read it when clicked, not when they
     * were created.
     */
    public static Dialog dialog;

    public static LinearLayout.LayoutParams paramTitle;
    public static LinearLayout.LayoutParams paramCancel;
    public static LinearLayout.LayoutParams paramButton;

    /**
     * show a popup panel based on the buttons, the orientation is bottom, will be startup with animation
     * @param context
     * @param title The title of the action sheet, if not need, please pass in null
     * @param buttons The buttons of the action sheet
     */
    public static void show(final Context context, String title, List<MActionButton> buttons) {
        // The context must be an Activity, or the cast throws. When the activity is finishing,
        // nothing is shown and only an error is logged.
        if (((Activity) context).isFinishing()) {
            MLog.e(TAG, "The activity has been finished when show com.m.pintu.dialog. >>>>>>");
        } else {
            // The params are rebuilt on every call because paramButton's height is computed from
            // this context.
            init(context);
            dialog = new Dialog(context, R.style.action_sheet_style);
            // Android requires window features to be requested before setContentView, so this call
            // has to come first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.m_action_sheet_dialog);
            dialog.setCanceledOnTouchOutside(true);
            
            // Container from the dialog's layout; the title, the buttons and then the cancel
            // button are appended to it in that order.
            LinearLayout pop_layout = (LinearLayout) dialog.findViewById(R.id.pop_layout);
            
            /**
             * add the title
             */
            if (title != null) {
                TextView viewTitle = new TextView(context);
                viewTitle.setText(title);
                viewTitle.setBackgroundResource(R.drawable.shape_action_sheet_button_top);
                viewTitle.setTextColor(context.getResources().getColor(
                        R.color.action_sheet_button_title_text));
                // The text size is in sp; the padding below is in pixels.
                viewTitle.setTextSize(12);
                viewTitle.setLayoutParams(paramTitle);
                viewTitle.setPadding(0, 20, 0, 20);
                viewTitle.setGravity(Gravity.CENTER);
                pop_layout.addView(viewTitle);
            }
            
            /**
             * add the buttons
             */
            if (buttons != null && buttons.size() > 0) {
                for (int i = 0, s = buttons.size(); i < s; i++) {
                    final MActionButton button = buttons.get(i);
                    
                    Button viewButton = new Button(context);
                    viewButton.setText(button.getText());

                    viewButton.setPadding(0, -30, 0, -30);
                    // The background depends on position. With a title, the title takes the top
                    // shape, the last button takes the bottom shape and the rest take the middle
                    // shape. With no title and two or more buttons, the first is top, the last
                    // bottom and the rest middle. A single button with no title gets the
                    // all-corner shape. Example: a title plus one button gives i=0 equal to
                    // size-1, so that button gets the bottom shape.
                    if (i == 0 && title == null && buttons.size() > 1) {
                        viewButton.setBackgroundResource(R.drawable.shape_action_sheet_button_top);
                        
                    } else if (i == buttons.size() - 1 && title != null
                            || i == buttons.size() - 1 && title == null && buttons.size() > 1) {
                        viewButton.setBackgroundResource(R.drawable.shape_action_sheet_button_bottom);
                        
                    } else if (title == null && buttons.size() == 1) {
                        viewButton.setBackgroundResource(R.drawable.shape_action_sheet_button_corner);
                        
                    } else {
                        viewButton.setBackgroundResource(R.drawable.shape_action_sheet_button_middle);
                        
                    }
                    
                    // Destructive entries use the default_text color; all other entries use the
                    // regular button text color.
                    if (button.isDestructive()) {
                        viewButton
                        .setTextColor(context.getResources().getColor(R.color.action_sheet_button_default_text));
                    } else {
                        viewButton.setTextColor(context.getResources().getColor(
                                R.color.action_sheet_button_text));
                    }
                    
                    viewButton.getPaint().setFakeBoldText(true);
                    viewButton.setLayoutParams(paramButton);
                    
                    viewButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Dismissing first means that if the action calls show again, the
                            // static dialog is replaced only after this one is closed.
                            dialog.dismiss();
                            button.onClick();
                        }
                    });
                    pop_layout.addView(viewButton);
                }
            }
            
            /**
             * add the cancel button
             */
            Button viewCancel = new Button(context);
            // The cancel button is added even when there are no action buttons, and it only closes
            // the dialog.
            viewCancel.setText(Util.getResString(R.string.cancel));
            
            // It uses the all-corner shape as a separate block; paramCancel adds 10 px margins
            // above and below it.
            viewCancel.setBackgroundResource(R.drawable.shape_action_sheet_button_corner);
            viewCancel.setTextColor(context.getResources().getColor(R.color.action_sheet_button_text));
            
            viewCancel.getPaint().setFakeBoldText(true);
            viewCancel.setLayoutParams(paramCancel);
            viewCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            pop_layout.addView(viewCancel);
            
            /**
             * Set the window attribute
             */
            Window mWindow = dialog.getWindow();
            mWindow.setGravity(Gravity.BOTTOM);
            mWindow.setWindowAnimations(R.style.bottom_animation);
            // Full width and content height, placed at the bottom by the gravity set above.
            mWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }
    
    /**
     * init
     * 
     * @param context
     */
    public static void init(Context context) {
        paramTitle = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        paramCancel = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Only the action buttons get a fixed height; the title and cancel button wrap their
        // content.
        paramButton = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dipToPx(
                context, 40f));
        paramCancel.setMargins(0, 10, 0, 10);
    }
}
