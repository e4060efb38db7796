/*
 * Builds and adjusts the small views used in toolbars and elsewhere: text and image buttons,
 * enable and disable helpers, and size and margin setters for existing views. The factory methods
 * create views on ConfCommon.ctx, skip any argument given as 0 or null, and give images layout
 * params from two static LayoutParams fields set up when the class loads. Toolbar images get a
 * copy of a 20 dp square with side margins, while the NewFind images and the two-argument
 * MImageView images all use one shared 50 dp square instance.
 */
package cn.com.vallavex.yooso.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.vallavex.yooso.R;
import cn.com.vallavex.yooso.application.AppYooso;

import com.m.base.conf.ConfCommon;
import com.m.base.util.Util;
import com.m.uikit.imageview.MImageView;

public class ViewUtil {
	
    /**
     * The size and margins of every toolbar image from createImageView; each image gets its own
     * copy, so resizing one image leaves the others alone.
     */
    public static LinearLayout.LayoutParams layoutParamsToolbarImg = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    static {
        // Margins are raw pixels, while width and height go through dipToPx, so only the size
        // scales with screen density.
        layoutParamsToolbarImg.setMargins(15, 0, 15, 0);
        layoutParamsToolbarImg.width = Util.dipToPx(20);
        layoutParamsToolbarImg.height = Util.dipToPx(20);
    }

    /**
     * This is initialized after the static block above, in source order, and needs
     * AppYooso.context() to be ready when ViewUtil is first used.
     */
    public static LinearLayout.LayoutParams layoutParamsToolbarImgNewFind = new LinearLayout.LayoutParams(Util.dipToPx(
            AppYooso.context(), 50), Util.dipToPx(AppYooso.context(), 50));

    
    public static View getView(int layoutId) {
        // With a null parent, the root element's layout_ attributes have no parent to build params
        // from and are dropped.
        return AppYooso.inflater.inflate(layoutId, null);
    }
    /**
     * 创建Toolbar TextView
     * 
     * @param text
     * @param size
     * @param colorStateListRes
     * @param colorRes
     * @param listener
     * @return
     */
    public static TextView createTextView(String text, float size, int colorStateListRes, int colorRes,
            View.OnClickListener listener) {
        TextView textView = new TextView(ConfCommon.ctx);
        if (text != null) {
            textView.setText(text);
        }
        // A size of 0 keeps the default text size; any other size is taken in dp.
        if (0 != size) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
        if (colorStateListRes != 0) {
            textView.setTextColor(Util.getResources().getColorStateList(colorStateListRes));
        }
        // When both colours are given, this call runs last, so the plain colour replaces the state
        // list.
        if (colorRes != 0) {
            textView.setTextColor(Util.getResColor(colorRes));
        }
        if (listener != null) {
            textView.setOnClickListener(listener);
        }
        return textView;
    }

    /**
     * 停用Textview
     * 
     * @param textView
     */
    public static void disableTextView(TextView textView) {
        // Only the colour and the listener change; enableTextView restores both, using the toolbar
        // state-list colour.
        textView.setTextColor(Util.getResColor(R.color.text_pressed));
        textView.setOnClickListener(null);
    }

    /**
     * 重新启用Textview
     * 
     * @param textView
     * @param listener
     */
    public static void enableTextView(TextView textView, View.OnClickListener listener) {
        textView.setTextColor(Util.getResources().getColorStateList(R.color.textview_toolbar));
        textView.setOnClickListener(listener);
    }

    /**
     * 创建Toolbar TextView
     * 
     * @param title
     * @return
     */
    public static TextView createTextView(String title) {
        // Toolbar title: size from R.dimen.toolbar_title_size, white text, no colour state list
        // and no click listener.
        return createTextView(title, Util.getResDimens(R.dimen.toolbar_title_size), 0, R.color.white, null);
    }

    /**
     * 创建Toolbar TextView
     * 
     * @param title
     * @param listener
     * @return
     */
    public static TextView createTextView(String title, View.OnClickListener listener) {
        return createTextView(title, Util.getResDimens(R.dimen.toolbar_title_size), 0, R.color.white, listener);
    }

    /**
     * 创建 Toolbar ImageView
     * 
     * @param resImg
     * @param listener
     * @return
     */
    public static ImageView createImageView(int resImg, View.OnClickListener listener) {
        ImageView imageView = new ImageView(ConfCommon.ctx);
        if (resImg != 0) {
            imageView.setImageResource(resImg);
        }
        if (listener != null) {
            imageView.setOnClickListener(listener);
        }
        // The params take the template's size and margins at creation time; later edits to
        // layoutParamsToolbarImg reach only images made afterwards.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(layoutParamsToolbarImg));
        imageView.setScaleType(ScaleType.CENTER_INSIDE);
        return imageView;
    }

    /**
     * 创建Toolbar ImageView
     * 
     * @param resImg
     * @return
     */
    public static ImageView createImageView(int resImg) {
        return createImageView(resImg, null);
    }

    /**
     * 停用 ImageView
     * 
     * @param imageView
     */
    public static void disableImageView(ImageView imageView, int resImg) {
        if (resImg != 0) {
            imageView.setImageResource(resImg);
        }
        // Passing 0 keeps the current image; the listener is removed either way.
        imageView.setOnClickListener(null);
    }

    /**
     * 重新启用ImageView
     * 
     * @param imageView
     * @param listener
     */
    public static void enableImageView(ImageView imageView, int resImg, View.OnClickListener listener) {
        if (resImg != 0) {
            imageView.setImageResource(resImg);
        }
        imageView.setOnClickListener(listener);
    }

    public static void setMargins(View v, int l, int t, int r, int b) {
        // Views whose params are not MarginLayoutParams are left unchanged; requestLayout makes
        // the new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public static void setHeight(View v, int h) {
        // The MarginLayoutParams check gates this too, although only the height changes, so a view
        // with plain LayoutParams keeps its height.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.LayoutParams p = v.getLayoutParams();
            p.height = h;
            v.requestLayout();
        }
    }

    public static void setWidth(View v, int w) {
        // Same gate as setHeight: a view with plain LayoutParams keeps its width.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.LayoutParams p = v.getLayoutParams();
            p.width = w;
            v.requestLayout();
        }
    }

    public static ImageView createImageViewNewFind(int resImg, View.OnClickListener listener) {
        ImageView imageView = new ImageView(ConfCommon.ctx);
        if (resImg != 0) {
            imageView.setImageResource(resImg);
        }
        if (listener != null) {
            imageView.setOnClickListener(listener);
        }
        // Every image from this method shares the single layoutParamsToolbarImgNewFind object, so
        // changing its size through one image resizes all of them.
        imageView.setLayoutParams(layoutParamsToolbarImgNewFind);
        imageView.setScaleType(ScaleType.CENTER_CROP);
        return imageView;
    }

    public static MImageView createMImageView(int resImg, View.OnClickListener listener) {
        MImageView imageView = new MImageView(ConfCommon.ctx);
        if (resImg != 0) {
            imageView.setImageResource(resImg);
        }
        if (listener != null) {
            imageView.setOnClickListener(listener);
        }
        // This uses the same shared 50 dp params as createImageViewNewFind; CENTER_CROP fills the
        // square and trims the overflow.
        imageView.setLayoutParams(layoutParamsToolbarImgNewFind);
        imageView.setScaleType(ScaleType.CENTER_CROP);
        return imageView;
    }

    public static MImageView createMImageView(int resImg, View.OnClickListener listener, int w, int h) {
        MImageView imageView = new MImageView(ConfCommon.ctx);
        if (resImg != 0) {
            imageView.setImageResource(resImg);
        }
        if (listener != null) {
            imageView.setOnClickListener(listener);
        }
        // Each call gets fresh params, with w and h given in dp and converted to pixels through
        // the application context.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dipToPx(AppYooso.context(), w),
                Util.dipToPx(AppYooso.context(), h));
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ScaleType.CENTER_CROP);
        return imageView;
    }
}
