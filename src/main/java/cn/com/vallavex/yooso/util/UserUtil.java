/*
 * Reads the logged-in user from MSharePreference and builds small helpers on it: a stored UserInfo
 * means logged in, and isCurUser compares its id. toLogin opens the login screen, and showAvatar
 * shows a cached avatar file or loads photoUrl.
 */
package cn.com.vallavex.yooso.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.com.vallavex.yooso.config.AppConfig;
import cn.com.vallavex.yooso.db.MSharePreference;
import cn.com.vallavex.yooso.model.UserInfo;
import cn.com.vallavex.yooso.ui.login.LoginActivity;

import java.io.File;

public class UserUtil {

    public static UserInfo getUserInfo() {
        return MSharePreference.getInstance().getUserInfo();
    }

    public static boolean isLogin() {
        return getUserInfo() != null;
    }

    public static void toLogin(Context mContext) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }

    public static void showAvatar(ImageView iv_avatar, String photoUrl) {
        String avatarFilePath = AppConfig.IMAGE_SD_CACHE_PATH + "avatar.png";
        // An avatar.png in the image cache takes precedence, so photoUrl is only used when no such
        // file exists.
        if (new File(avatarFilePath).exists()) {
            iv_avatar.setImageBitmap(BitmapFactory.decodeFile(AppConfig.IMAGE_SD_CACHE_PATH + "avatar.png"));
        } else {
            ImageUtil.loadImage(iv_avatar, photoUrl);
        }
    }

    public static boolean isCurUser(int userId) {
        boolean isCurrent = false;
        // When logged out the result is always false, whatever userId is.
        if (isLogin()) {
            UserInfo userInfo = UserUtil.getUserInfo();
            if (userInfo.getUserId() == userId) {
                isCurrent = true;
            }
        }
        return isCurrent;
    }

}
