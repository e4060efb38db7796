/*
 * Shows the same bottom action sheet as a PopupWindow instead of a dialog. The constructor builds
 * the whole panel, and the static show creates one and displays it at the bottom centre of a
 * parent view's window. Layout params live on the instance, so each sheet is independent of
 * others. The panel slides in through an animation set on it before display, and a partly
 * transparent black backdrop fills the window. A release above the panel dismisses it, and
 * dismissal sets a slide-out animation on the panel.
 */
package com.m.uikit.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.m.R;
import com.m.base.util.Util;

import java.util.List;

/**
 * show action popup numbers : at bottom part<br>
 * 
 */
public class MActionSheetPopWindow extends PopupWindow {
    Context context;
    
    public LinearLayout.LayoutParams paramTitle;
    public LinearLayout.LayoutParams paramCancel;
    public LinearLayout.LayoutParams paramButton;
    private View mMenuView;
    
    LinearLayout pop_layout;

    /**
     * show a popup panel based on the buttons, the orientation is bottom, will be startup with animation
     * @param context
     * @param title The title of the action sheet, if not need, please pass in null
     * @param buttons The buttons of the action sheet
     */
    public MActionSheetPopWindow(final Context context, String title, List<MActionButton> buttons) {
        super(context);
        // This must be set before init runs, because init reads context to compute paramButton's
        // height.
        this.context = context;
        
        // Builds the params used by the title, buttons and cancel button below; if it ran later
        // they would still be null when applied.
        init();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout attributes are ignored; the popup's
        // size comes from setWidth and setHeight instead.
        mMenuView = inflater.inflate(R.layout.m_action_sheet_pop_window, null);
        
        pop_layout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);

        /**
         * add the title
         */
        if (title != null) {
            TextView viewTitle = new TextView(context);
            viewTitle.setText(title);
            viewTitle.setBackgroundResource(R.drawable.shape_action_sheet_button_top);
            viewTitle.setTextColor(context.getResources().getColor(
                    R.color.action_sheet_button_title_text));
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
                // Same position rules as the dialog version. For example, three buttons and no
                // title give top, middle, bottom; a title plus two buttons give middle, then
                // bottom, under the title's top shape.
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
                
                // Destructive entries use the default_text color; the others use the regular
                // button text color.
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
                        // Each listener captures its own popup instance, so it closes exactly this
                        // sheet before running the entry's action.
                        MActionSheetPopWindow.this.dismiss();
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
        // The cancel button is always the last child of the panel and only dismisses the popup.
        viewCancel.setText(Util.getResString(R.string.cancel));
        
        viewCancel.setBackgroundResource(R.drawable.shape_action_sheet_button_corner);
        viewCancel.setTextColor(context.getResources().getColor(R.color.action_sheet_button_text));
        
        viewCancel.getPaint().setFakeBoldText(true);
        viewCancel.setLayoutParams(paramCancel);
        viewCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MActionSheetPopWindow.this.dismiss();
            }
        });
        pop_layout.addView(viewCancel);

        /**
         * set attributes for the pop window
         */
        pop_layout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));

        // 设置布局
        this.setContentView(mMenuView);
        // 设置宽度
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置高度
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置外面焦点
        this.setFocusable(true);
        // 设置进出动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化背景色
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置显示背景
        this.setBackgroundDrawable(dw);

        /**
         * listeners
         */
        
        mMenuView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches on the buttons are consumed by the buttons, so this listener sees only
                // the rest. y is in mMenuView's coordinates and getTop is in the panel's parent's
                // coordinates; these agree when the panel sits directly in mMenuView.
                int top = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a release above the panel dismisses it. Example: with the panel's top
                    // at 900, a release at y 400 closes the sheet, while a release at y 950 does
                    // nothing.
                    if (y < top) {
                        MActionSheetPopWindow.this.dismiss();
                    }
                }
                // Returning true consumes every touch reaching the root, including ACTION_DOWN;
                // that is what lets this listener go on receiving the gesture up to ACTION_UP.
                return true;
            }
        });
        
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal path: cancel, an action, the release above the panel, or
                // a dismiss from the window itself.
                pop_layout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_out));
            }
        });
    }

    /**
     * show a popup panel based on the buttons, the orientation is bottom, will be startup with animation
     * @param parent
     * @param context
     * @param title The title of the action sheet, if not need, please pass in null
     * @param buttons The buttons of the action sheet
     */
    public static void show(Context context, View parent, String title, List<MActionButton> buttons) {
        MActionSheetPopWindow mActionSheetPopWindow = new MActionSheetPopWindow(context,
                title, buttons);
        // parent only supplies the window to attach to; the position comes from the bottom and
        // centre gravity with zero offsets.
        mActionSheetPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    
    /**
     * init
     */
    public void init() {
        // Per-instance copies of the dialog version's params; this relies on context already being
        // set by the constructor.
        paramTitle = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        paramCancel = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        paramButton = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dipToPx(
                context, 40f));
        paramCancel.setMargins(0, 10, 0, 10);
    }
}
