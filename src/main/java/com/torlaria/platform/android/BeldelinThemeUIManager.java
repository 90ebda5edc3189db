/*
 * Supplies the SDK's screens with images decoded from the app's assets, with colors parsed from
 * hex strings, and with three typefaces, all held in static fields with no instances. Each image
 * getter passes a fixed asset name to getBitmap on every call and wraps the result in a
 * BitmapDrawable, returning null when an exception is caught. Color getters parse the current hex
 * string on each call, so they reflect whatever initTheme or an outside write to the public fields
 * last stored. When the meta-data flag is on, initTheme marks the theme as in use, replaces font
 * names and color strings with configured values, and loads the typefaces.
 */
package com.torlaria.platform.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Central source of the SDK's UI images, colors and fonts. All state is static. The defaults below
 * apply until initTheme overrides them from TorlaRia.metaData, and that happens only when
 * "Beldelin.ui.theme" is true.
 */
public class BeldelinThemeUIManager {
    private static final String TAG = "BeldelinThemeUIManager";
    /**
     * Starts false and only initTheme sets it, to true; nothing here sets it back, so a later
     * initTheme call with the flag off leaves it true.
     */
    private static boolean KL_USE_UI_THEME = false;
    /**
     * Replaced only when "Beldelin.ui.theme.object" holds a non-empty string.
     */
    private static String KL_UI_THEME_OBJECT = "zl";
    /**
     * Public and mutable: a value written from outside takes effect on the next getThemeColor or
     * getThemeColorWithAphla call, since both parse it each time, and the latter uses only its
     * last six characters.
     */
    public static String KL_THEME_COLOR = "#714E25";// 主题色
    /**
     * Public like the theme color; getThemeTitleColor parses it on each call, and Color.parseColor
     * throws IllegalArgumentException for a string it cannot read.
     */
    public static String KL_THEME_TITLE_COLOR = "#553D24";// 标题色
    /**
     * The private color strings below change only in initTheme, which writes values shaped as
     * #RRGGBB by formatHexColor, so the colors they yield are always fully opaque.
     */
    private static String KL_THEME_BTN_PRIMARY_COLOR = "#392B0A";// 主按钮文字颜色
    private static String KL_THEME_BTN_SECONDARY_COLOR = "#343434";// 次按钮文字颜色
    private static String KL_THEME_TXT_RED_COLOR = "#F85252";// 红色文字变量颜色
    private static String KL_THEME_RED_BTN_BG_TXT_COLOR = "#F2E5B8";// 注册按钮文字颜色
    private static String KL_THEME_GREEN_COLOR = "#228325";// 绿色
    private static String KL_THEME_BLACK_COLOR = "#000000";// 黑色
    private static String KL_THEME_BIND_TIPS_TEXT_COLOR = "#4a4137";// 绑定升级页面提示信息颜色
    private static String KL_THEME_FINDACCOUNT_TXT_COLOR = "#ae8681";// 找回账号颜色
    private static String KL_THEME_BIND_ITEM_TEXT_COLOR = "#714E25";// 绑定升级页面item text颜色
    private static String KL_THEME_BIND_ITEM_TYPE_TEXT_COLOR = "#F85252";// 绑定升级页面item type text颜色
    private static String KL_THEME_BIND_ITEM_TYPE_SUCC_TEXT_COLOR = "#30b504";// 绑定升级页面item type text成功颜色

    /**
     * Image names are bare file names, so getBitmap resolves each against the root of the app's
     * assets folder and the packaged file must sit there under exactly this name.
     */
    private static final String KL_BACK_IMAGE = "kl_image_back.png";// 返回按钮图片
    private static final String KL_CLOSE_IMAGE = "kl_image_close.png";// 关闭按钮图片
    private static final String KL_REFRESH_IMAGE = "kl_image_refresh.png";// 刷新按钮图片
    private static final String KL_SELECT_STATE_IMAGE = "kl_image_select_state.png";// check选中图片
    private static final String KL_UNSELECT_STATE_IMAGE = "kl_image_unselect_state.png";// check未选中图片
    private static final String KL_LINE_IMAGE = "kl_image_line.png";// 分割线图片
    private static final String KL_PASSWORD_SWITCH_OPEN_IMAGE = "kl_image_switch_open.png";// 密码开关开启
    private static final String KL_PASSWORD_SWITCH_CLOSE_IMAGE = "kl_image_switch_close.png";// 密码开关关闭

    private static final String KL_BACKGROUND_IMAGE = "kl_image_background.png";// 背景图片
    private static final String KL_GAME_BACKGROUND_IMAGE = "kl_game_bg.png";// 游戏背景
    private static final String KL_TIPS_IMAGE = "kl_image_tips.png";// 提示图片

    private static final String KL_USERCENTER_TITLE_BG_IMAGE = "kl_image_user_center_title_bg.png";// 个人中心标题背景
    private static final String KL_USERCENTER_LOGO_IMAGE = "kl_image_user_center_logo.png";// 个人中心logo
    private static final String KL_USERCENTER_BILLINGs_IMAGE = "kl_image_usercenter_billings.png";// 个人中心账单图标
    private static final String KL_BIND_PHONE_IMAGE = "kl_image_bind_phone.png";// 个人中心已绑定手机
    private static final String KL_UNBIND_PHONE_IMAGE = "kl_image_unbind_phone.png";// 个人中心未绑定手机
    private static final String KL_BIND_EMAIL_IMAGE = "kl_image_bind_email.png";// 个人中心已绑定邮箱
    private static final String KL_UNBIND_EMAIL_IMAGE = "kl_image_unbind_email.png";// 个人中心未绑定邮箱

    private static final String KL_DECORATION_IMAGE = "kl_image_decoration.png";// logo上面装饰物
    private static final String KL_TITLEBAR_BG_IMAGE = "kl_image_titlebar_background.png";// 标题背景图片
    private static final String KL_TITLE_LOGO_IMAGE = "kl_image_title_logo.png";// 标题logo图片
    private static final String KL_TITLE_LOGO_BOTTOM_IMAGE = "kl_image_title_logo_bottom.png";// 标题logo图片
    private static final String KL_TITLE_LEFT_LOGO_IMAGE = "kl_image_title_left_logo.png";// 标题logo图片

    private static final String KL_INPUT_ICON_IMAGE = "kl_image_input_icon.png";// 输入框icon图片
    private static final String KL_INPUT_ICON_USER_IMAGE = "kl_image_input_user_icon.png";// 输入用户名icon图片
    private static final String KL_INPUT_ICON_PASSWORD_IMAGE = "kl_image_input_password_icon.png";// 输入密码icon图片
    private static final String KL_INPUT_ICON_VERIFYCODE_IMAGE = "kl_image_verify_code_icon.png";// 输入验证码icon图片
    private static final String KL_INPUT_ICON_CODE_IMAGE = "kl_image_code_icon.png";// 验证码图片
    private static final String KL_INPUT_BACKGROUND_IMAGE = "kl_image_input_background.png";// 输入框背景图片
    private static final String KL_OFFICAL_LOGIN_BTN_BG_IMAGE = "kl_image_offical_login_bg.png";// 官方用户登录按钮背景

    private static final String KL_LOGINVIEW_LINE_IMAGE = "kl_image_login_line.png";// 游客登录页间隔线
    private static final String KL_LOGINVIEW_REGIST_BTN_BG_IMAGE = "kl_image_login_regist_bg.png";// 游客登录页注册按钮背景

    private static final String KL_RELOGIN_OFFICIAL_BTN_BG_IMAGE = "kl_image_relogin_official_btn_bg.png";// 重新登录按钮背景
    private static final String KL_RELOGIN_OTHER_BTN_BG_IMAGE = "kl_image_relogin_other_btn_bg.png";// 其他用户按钮背景

    private static final String KL_BIND_VIEW_ITEM_BACKGROUND_IMAGE = "kl_image_bind_view_item_bg.png";// 绑定升级页面每个item背景
    private static final String KL_BIND_VIEW_ITEM_ICON_IMAGE = "kl_image_bind_view_item_icon.png";// 绑定升级页面每个item图标

    private static final String KL_BTN_PRIMARY_BG_IMAGE = "kl_image_btn_primary_bg.png";// 主按钮背景
    private static final String KL_BTN_SECONDARY_BG_IMAGE = "kl_image_btn_secondary_bg.png";// 次按钮背景

    private static final String KL_RED_BTN_BG_IMAGE = "kl_image_red_btn_bg.png";// 注册按钮背景

    private static final String KL_SHORT_BTN_PRIMARY_BG_IMAGE = "kl_image_short_btn_primary_bg.png";// 短按钮背景

    /**
     * Gives out only the asset name, not an image, so a caller can test for or load the decoration
     * file itself, for example with isExistsInAssets.
     */
    public static String getDecorationImageName(){return KL_DECORATION_IMAGE;}

    /**
     * A null context makes getAssets throw NullPointerException, which getBitmap does not catch,
     * so it travels up to the public getter's catch block.
     */
    private static AssetManager getAssetManager(Context context)
    {
        return context.getAssets();
    }

    /**
     * Opens and decodes the asset in one pass; try-with-resources closes the stream whether
     * decoding succeeds or not. A missing asset raises IOException, which is logged and becomes
     * null, and BitmapFactory.decodeStream itself returns null for data it cannot decode, so
     * callers get null in both cases.
     */
    private static Bitmap getBitmap(Context context, String imageName){
        AssetManager assetManager = getAssetManager(context);
        try(InputStream is = assetManager.open(imageName))
        {
            return  BitmapFactory.decodeStream(is);
        } catch (IOException e)
        {
            BeldelinUtil.logd(TAG, "获取图片出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns null when the bitmap is null, so a missing or undecodable asset yields no drawable
     * at all; getTitleBarBg follows the same pattern.
     */
    public static Drawable getTitleLeftLogo(Context context){
        try {
            Bitmap bitmap = getBitmap(context, KL_TITLE_LEFT_LOGO_IMAGE);
            // String concatenation prints "null" here when the asset did not load, which makes a
            // failed load visible in the debug log.
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            if (bitmap == null){
                return null;
            }
            // Passing the context's Resources lets BitmapDrawable take its target density from the
            // display metrics.
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片 KL_TITLE_LEFT_LOGO_IMAGE 出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Same null check as getTitleLeftLogo: a null bitmap returns null before any drawable is
     * built.
     */
    public static Drawable getTitleBarBg(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_TITLEBAR_BG_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            if (bitmap == null){
                return null;
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片KL_TITLEBAR_BG_IMAGE出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Decodes the asset afresh on each call; nothing is cached, so repeated calls allocate a new
     * Bitmap every time.
     */
    public static Drawable getTitleLogo(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_TITLE_LOGO_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            // The bitmap from getBitmap is wrapped here without a null check, and any exception in
            // the lookup is logged and turns into a null return.
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG,"获取图片KL_TITLE_LOGO_IMAGE出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Reads a separate asset from getTitleLogo, so the top and bottom logos can differ per theme.
     */
    public static Drawable getTitleBottomLogo(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_TITLE_LOGO_BOTTOM_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片 KL_TITLE_LOGO_BOTTOM_IMAGE 出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * First of the user-center getters; each one reads its own asset and follows the same load,
     * log and catch pattern.
     */
    public static Drawable getUserCenterTitleBg(Context context){
        try {
            Bitmap bitmap = getBitmap(context, KL_USERCENTER_TITLE_BG_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取 KL_UNBIND_PHONE_IMAGE 图片出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Builds a new drawable on each call, so two views asking for the logo get separate
     * BitmapDrawable objects.
     */
    public static Drawable getUserCenterLogo(Context context){
        try {
            Bitmap bitmap = getBitmap(context, KL_USERCENTER_LOGO_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取 KL_USERCENTER_LOGO_IMAGE 图片出错:" + e.getMessage());
        }
        return null;
    }

    public static Drawable getUserCenterBillingsIcon(Context context){
        try {
            Bitmap bitmap = getBitmap(context, KL_USERCENTER_BILLINGs_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取 KL_USERCENTER_BILLINGs_IMAGE 图片出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * One of four bind-state icons, each backed by its own asset, so if one file is missing only
     * that getter's load is affected.
     */
    public static Drawable getUserCenterBindPhoneIcon(Context context){
        try {
            Bitmap bitmap = getBitmap(context, KL_BIND_PHONE_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取 KL_BIND_PHONE_IMAGE 图片出错:" + e.getMessage());
        }
        return null;
    }

    public static Drawable getUserCenterBindEmailIcon(Context context){
        try {
            Bitmap bitmap = getBitmap(context, KL_BIND_EMAIL_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取 KL_BIND_EMAIL_IMAGE 图片出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Counterpart of getUserCenterBindPhoneIcon, loaded from a different asset name.
     */
    public static Drawable getUserCenterUnBindPhoneIcon(Context context){
        try {
            Bitmap bitmap = getBitmap(context, KL_UNBIND_PHONE_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取 KL_UNBIND_PHONE_IMAGE 图片出错:" + e.getMessage());
        }
        return null;
    }

    public static Drawable getUserCenterUnBindEmailIcon(Context context){
        try {
            Bitmap bitmap = getBitmap(context, KL_UNBIND_EMAIL_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取 KL_UNBIND_EMAIL_IMAGE 图片出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Close and back buttons use separate assets, so replacing one image leaves the other
     * unchanged.
     */
    public static Drawable getClose(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_CLOSE_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片KL_CLOSE_IMAGE出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Open and closed password-switch states come from two assets, loaded independently on each
     * call.
     */
    public static Drawable getSwitchOpen(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_PASSWORD_SWITCH_OPEN_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片出错:" + e.getMessage());
        }
        return null;
    }

    public static Drawable getSwitchClose(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_PASSWORD_SWITCH_CLOSE_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片出错:" + e.getMessage());
        }
        return null;
    }


    /**
     * Shares the single catch-all pattern: a failure is logged with the asset's field name and
     * yields null.
     */
    public static Drawable getBack(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_BACK_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片KL_BACK_IMAGE出错:" + e.getMessage());
        }
        return null;
    }

    public static Drawable getRefresh(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_REFRESH_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片出错:" + e.getMessage());
        }
        return null;
    }
    /**
     * Selected and unselected check states are separate assets, paired with getUnselect below.
     */
    public static Drawable getSelect(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_SELECT_STATE_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片出错:" + e.getMessage());
        }
        return null;
    }

    public static Drawable getUnselect(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_UNSELECT_STATE_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Logs only the exception message on failure, without the asset name, as getRefresh and the
     * switch getters also do.
     */
    public static Drawable getTips(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_TIPS_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * General divider image; the login view uses its own divider from getLoginViewLine.
     */
    public static Drawable getLine(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_LINE_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片 KL_LINE_IMAGE 出错:" + e.getMessage());
        }
        return null;
    }

    public static Drawable getLoginViewLine(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_LOGINVIEW_LINE_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片 KL_LOGINVIEW_LINE_IMAGE 出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Full-screen backgrounds come from two assets: this one and the game background in
     * getGameBackground.
     */
    public static Drawable getBackground(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_BACKGROUND_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片KL_BACKGROUND_IMAGE出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Background for the register button on the guest login view, distinct from getRedBtnBg's
     * asset.
     */
    public static Drawable getLoginViewRegistBg(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_LOGINVIEW_REGIST_BTN_BG_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片 KL_LOGINVIEW_REGIST_BTN_BG_IMAGE 出错:" + e.getMessage());
        }
        return null;
    }

    public static Drawable getRedBtnBg(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_RED_BTN_BG_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片 KL_RED_BTN_BG_IMAGE 出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Reads a file whose name has no "kl_image_" prefix, unlike most other image names here.
     */
    public static Drawable getGameBackground(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_GAME_BACKGROUND_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Uses the same asset whose name getDecorationImageName hands out.
     */
    public static Drawable getDecoration(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_DECORATION_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图KL_DECORATION_IMAGE片出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * The generic input icon; the user, password, verify-code and code icons below each read their
     * own asset.
     */
    public static Drawable getInputIcon(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_INPUT_ICON_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取 KL_INPUT_ICON_IMAGE 图片出错:" + e.getMessage());
        }
        return null;
    }

    public static Drawable getInputUserIcon(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_INPUT_ICON_USER_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取 KL_INPUT_ICON_USER_IMAGE 图片出错:" + e.getMessage());
        }
        return null;
    }

    public static Drawable getInputPasswordIcon(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_INPUT_ICON_PASSWORD_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取 KL_INPUT_ICON_PASSWORD_IMAGE 图片出错:" + e.getMessage());
        }
        return null;
    }

    public static Drawable getInputVerifyCodeIcon(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_INPUT_ICON_VERIFYCODE_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取 KL_INPUT_ICON_VERIFYCODE_IMAGE 图片出错:" + e.getMessage());
        }
        return null;
    }

    public static Drawable getInputCodeIcon(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_INPUT_ICON_CODE_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取 KL_INPUT_ICON_CODE_IMAGE 图片出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Input field background, decoded per call like every other image getter.
     */
    public static Drawable getInputBackground(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_INPUT_BACKGROUND_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取 KL_INPUT_BACKGROUND_IMAGE 图片出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Short and full-width primary buttons use different assets, so each can be sized to its own
     * layout.
     */
    public static Drawable getShortBtnPrimaryBg(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_SHORT_BTN_PRIMARY_BG_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片 KL_SHORT_BTN_PRIMARY_BG_IMAGE 出错:" + e.getMessage());
        }
        return null;
    }

    public static Drawable getBtnPrimaryBg(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_BTN_PRIMARY_BG_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片 KL_BTN_PRIMARY_BG_IMAGE 出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Secondary button background, paired with getBtnSecondaryBg's text color from
     * getThemeBtnSecondaryTextColor.
     */
    public static Drawable getBtnSecondaryBg(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_BTN_SECONDARY_BG_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片 KL_BTN_SECONDARY_BG_IMAGE 出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Background for the official-login button; the relogin screen uses the two assets below
     * instead.
     */
    public static Drawable getOfficalLoginBtnBg(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_OFFICAL_LOGIN_BTN_BG_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片 KL_OFFICAL_LOGIN_BTN_BG_IMAGE 出错:" + e.getMessage());
        }
        return null;
    }

    public static Drawable getReloginOfficalBtnBg(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_RELOGIN_OFFICIAL_BTN_BG_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片 KL_RELOGIN_OFFICIAL_BTN_BG_IMAGE 出错:" + e.getMessage());
        }
        return null;
    }

    public static Drawable getReloginOtherBtnBg(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_RELOGIN_OTHER_BTN_BG_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取图片 KL_RELOGIN_OTHER_BTN_BG_IMAGE 出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Background and icon for each bind-view item come from two separate assets.
     */
    public static Drawable getBindViewItemBg(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_BIND_VIEW_ITEM_BACKGROUND_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取 KL_BIND_VIEW_ITEM_BACKGROUND_IMAGE 图片出错:" + e.getMessage());
        }
        return null;
    }

    public static Drawable getBindViewItemIcon(Context context) {
        try {
            Bitmap bitmap = getBitmap(context, KL_BIND_VIEW_ITEM_ICON_IMAGE);
            BeldelinUtil.logd(TAG, "获取到图片" + bitmap);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e){
            BeldelinUtil.logd(TAG, "获取 KL_BIND_VIEW_ITEM_ICON_IMAGE 图片出错:" + e.getMessage());
        }
        return null;
    }

    /**
     * Parses KL_THEME_BTN_PRIMARY_COLOR on every call rather than caching an int, so an override
     * from "Beldelin.ui.theme.btn.primaryColor" shows up at once.
     */
    public static int getThemeBtnPrimaryTextColor() {
        return Color.parseColor(KL_THEME_BTN_PRIMARY_COLOR);
    }

    /**
     * Overridden from the "Beldelin.ui.theme.btn.secondaryColor" key.
     */
    public static int getThemeBtnSecondaryTextColor() {
        return Color.parseColor(KL_THEME_BTN_SECONDARY_COLOR);
    }

    /**
     * Overridden from the "Beldelin.ui.theme.txt.redColor" key.
     */
    public static int getThemeTxtRedColor() {
        return Color.parseColor(KL_THEME_TXT_RED_COLOR);
    }

    /**
     * Reads KL_THEME_RED_BTN_BG_TXT_COLOR, which initTheme overrides from the
     * "Beldelin.ui.theme.txt.registColor" key.
     */
    public static int getThemeRegistColor() {
        return Color.parseColor(KL_THEME_RED_BTN_BG_TXT_COLOR);
    }

    /**
     * Overridden from "Beldelin.ui.theme.blackColor"; a meta-data int of 0xFF000000 still gives
     * "#000000", while 0 leaves the default untouched.
     */
    public static int getThemeBlackColor() {
        return Color.parseColor(KL_THEME_BLACK_COLOR);
    }

    /**
     * Overridden from "Beldelin.ui.theme.themeColor", the same field getThemeColorWithAphla reads.
     */
    public static int getThemeColor() {
        return Color.parseColor(KL_THEME_COLOR);
    }

    /**
     * Builds an #AARRGGBB string from the theme color and an alpha capped at 1. Example: alpha 0.5
     * gives a = 0.5, alphaInt = (int) 127.5 = 127 and alphaStr "#7f"; with KL_THEME_COLOR
     * "#714E25" the length is 7, so characters 1 to 7 give "714E25" and the parsed string is
     * "#7f714E25". An alpha of 2.0 is capped to 1 and yields "ff".
     */
    public static int getThemeColorWithAphla(double alpha) {
        double a = Math.min(alpha,1);
        // The cast truncates toward zero, so 1.0 maps to 255 but 0.999 maps to 254.
        int alphaInt = (int) (a*255);
        // alpha must always be two hex digits for a valid #AARRGGBB color
        String alphaStr = "#" + String.format("%02x", alphaInt);
        // Taking the last six characters keeps only RRGGBB, so a stored value that already carries
        // an alpha pair, such as "#80714E25", still gives "714E25".
        int colorLength = KL_THEME_COLOR.length();
        int start =colorLength-6, end = colorLength;
        String colorStr = KL_THEME_COLOR.substring(start, end);
        // Logs through android.util.Log directly, so this line is not routed through
        // BeldelinUtil.logd.
        Log.d(TAG, "color:" + alphaStr + colorStr);
        return Color.parseColor(alphaStr + colorStr);
    }

    /**
     * Overridden from the "Beldelin.ui.theme.titleColor" key.
     */
    public static int getThemeTitleColor() {
        return Color.parseColor(KL_THEME_TITLE_COLOR);
    }

    /**
     * Overridden from the "Beldelin.ui.theme.bindViewTipsTxtColor" key.
     */
    public static int getThemeBindViewTipsTextColor() {
        return Color.parseColor(KL_THEME_BIND_TIPS_TEXT_COLOR);
    }

    /**
     * Overridden from the "Beldelin.ui.theme.findAccountTxtColor" key.
     */
    public static int getThemeFindaccountViewTextColor() {
        return Color.parseColor(KL_THEME_FINDACCOUNT_TXT_COLOR);
    }

    /**
     * Overridden from "Beldelin.ui.theme.bindTxtColor"; its default matches the theme color's
     * default but the two are set independently.
     */
    public static int getThemeBindViewItemTextColor() {
        return Color.parseColor(KL_THEME_BIND_ITEM_TEXT_COLOR);
    }

    /**
     * Overridden from the "Beldelin.ui.theme.bindStateTxtColor" key.
     */
    public static int getThemeBindViewTypeTextColor() {
        return Color.parseColor(KL_THEME_BIND_ITEM_TYPE_TEXT_COLOR);
    }

    /**
     * Overridden from the "Beldelin.ui.theme.bindStateSuccessTxtColor" key.
     */
    public static int getThemeBindViewTypeTextSuccColor() {
        return Color.parseColor(KL_THEME_BIND_ITEM_TYPE_SUCC_TEXT_COLOR);
    }

    /**
     * Overridden from the "Beldelin.ui.theme.greenColor" key.
     */
    public static int getThemeGreenColor() {
        return Color.parseColor(KL_THEME_GREEN_COLOR);
    }

    /**
     * Null until initTheme runs with the theme flag on; the getters below return these fields as
     * they are, so callers see null while the theme is off.
     */
    private static Typeface typefaceBold;
    private static Typeface typefaceRegular;
    private static Typeface typefacesemibold;
    /**
     * Asset paths for the three fonts; initTheme may replace each from meta-data before loading,
     * and each load falls back to a system typeface when its path is absent from assets.
     */
    private static String DIY_FONT_BOLD = "SourceHanSansCN-Bold.otf";
    private static String DIY_FONT_REGULAR = "SourceHanSansCN_Regular.otf";
    private static String DIY_FONT_SEMIBOLD = "SourceHanSerifCN-SemiBold-7.otf";
    public static Typeface getThemeTypefaceBold(){
        return typefaceBold;
    }
    public static Typeface getThemeTypefaceRegular(){
        return typefaceRegular;
    }
    public static Typeface getThemeTypefaceSemibold(){
        return typefacesemibold;
    }

    /**
     * Tests for an asset by listing its parent directory instead of opening the file. The path is
     * split at the last '/': "fonts/a.otf" lists "fonts" and looks for "a.otf", while "a.otf"
     * lists the asset root "". Returns false for a null context, a null or empty path, a failed
     * listing, or no exact, case-sensitive name match.
     */
    public static boolean isExistsInAssets(Context context,String folder)
    {
        boolean result = false;

        if(context != null && folder != null && !folder.isEmpty())
        {

            AssetManager assetManager = context.getAssets();
            int last = folder.lastIndexOf('/');

            String dir="";
            String name=folder;

            if(last!=-1)
            {
                dir=folder.substring(0,last);
                name=folder.substring(last+1);
            }
            try {
                // AssetManager.list throws IOException when the directory cannot be listed; the
                // trace is printed and result stays false.
                String[] namesArr = assetManager.list(dir);

                if(namesArr!=null)
                {
                    for(String item:namesArr)
                    {
                        if(name.equals(item))
                        {
                            result = true;
                            // Stops at the first match, since one match is enough to answer.
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Turns an int meta-data value into "#RRGGBB", or null when getInt yields 0, which is also the
     * default passed for a missing key. The mask drops the alpha byte, so 0xFF714E25 becomes
     * "#714E25"; because 0 means unset, a value of 0 cannot be used as a color override.
     */
    private static String formatHexColor(String s){
        int color = TorlaRia.metaData.getInt(s, 0);
        if(color == 0){
            return null;
        }
        // %06X pads to six upper-case hex digits, so 0x0000FF becomes "#0000FF" rather than "#FF".
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Plain read of the static field, so it reflects only what initTheme stored before this call.
     */
    public static String getKlUiThemeObject()
    {
        return  KL_UI_THEME_OBJECT;
    }

    /**
     * Logs the answer on every call and returns false until initTheme has seen the flag on.
     */
    public static boolean isUseUiTheme() {
        BeldelinUtil.logd(TAG, "是否使用UI样式：" + (KL_USE_UI_THEME ? "使用" : "不用"));
        return KL_USE_UI_THEME;
    }

    /**
     * Reads theme overrides from TorlaRia.metaData, so that must be set before this call. With
     * the flag off nothing changes: colors keep their defaults and the typeface fields stay null.
     * Call this before any UI reads the getters, which read the static fields on each later call.
     */
    public static void initTheme(Context context) {
        // This flag gates every override below; when it is false the method only logs and no field
        // changes.
        boolean uiTheme = TorlaRia.metaData.getBoolean("Beldelin.ui.theme");
        BeldelinUtil.logd(TAG, "uiTheme:" +  uiTheme);
        if(!uiTheme) {
            BeldelinUtil.logd(TAG, "SDK 不使用 UI 样式");
        } else {
            BeldelinUtil.logd(TAG, "SDK 使用 UI 样式");
            KL_USE_UI_THEME = true;
            String objectStr = TorlaRia.metaData.getString("Beldelin.ui.theme.object");
            if(objectStr != null && !objectStr.isEmpty()){
                KL_UI_THEME_OBJECT = objectStr;
            }
            // Font names are replaced first because the existence checks and createFromAsset calls
            // below read the updated names.
            String fontStr = TorlaRia.metaData.getString("Beldelin.ui.theme.font.bold");
            if(fontStr != null && !fontStr.isEmpty()){
                DIY_FONT_BOLD = fontStr;
            }

            fontStr = TorlaRia.metaData.getString("Beldelin.ui.theme.font.regular");
            if(fontStr != null && !fontStr.isEmpty()){
                DIY_FONT_REGULAR = fontStr;
            }
            fontStr = TorlaRia.metaData.getString("Beldelin.ui.theme.font.semibold");
            if(fontStr != null && !fontStr.isEmpty()){
                DIY_FONT_SEMIBOLD = fontStr;
            }

            // Each font is checked with isExistsInAssets first, so a missing file falls back to a
            // system face instead of reaching createFromAsset with a path that is not there.
            if(isExistsInAssets(context, DIY_FONT_BOLD)){
                typefaceBold = Typeface.createFromAsset(context.getAssets(), DIY_FONT_BOLD);
            } else {
                typefaceBold = Typeface.DEFAULT_BOLD;
            }

            if(isExistsInAssets(context, DIY_FONT_REGULAR)){
                typefaceRegular = Typeface.createFromAsset(context.getAssets(), DIY_FONT_REGULAR);
            } else {
                typefaceRegular = Typeface.DEFAULT;
            }

            if(isExistsInAssets(context, DIY_FONT_SEMIBOLD)) {
                typefacesemibold = Typeface.createFromAsset(context.getAssets(), DIY_FONT_SEMIBOLD);
            } else {
                // The semibold slot falls back to the serif face, not to a bold one.
                typefacesemibold = Typeface.SERIF;
            }

            // Every color key goes through formatHexColor, so only non-zero int values override; a
            // key that is absent or 0 keeps the current string.
            String color = null;

            color = formatHexColor("Beldelin.ui.theme.titleColor");
            if(color != null && !color.isEmpty()){
                KL_THEME_TITLE_COLOR = color;
            }

            // Changing the theme color here also changes getThemeColorWithAphla, which reads the
            // same field.
            color = formatHexColor("Beldelin.ui.theme.themeColor");
            if(color != null && !color.isEmpty()){
                KL_THEME_COLOR = color;
            }

            color = formatHexColor("Beldelin.ui.theme.btn.primaryColor");
            if(color != null && !color.isEmpty()){
                KL_THEME_BTN_PRIMARY_COLOR = color;
            }


            color = formatHexColor("Beldelin.ui.theme.btn.secondaryColor");
            if(color != null && !color.isEmpty()){
                KL_THEME_BTN_SECONDARY_COLOR = color;
            }

            color = formatHexColor("Beldelin.ui.theme.txt.redColor");
            if(color != null && !color.isEmpty()){
                KL_THEME_TXT_RED_COLOR = color;
            }

            color = formatHexColor("Beldelin.ui.theme.txt.registColor");
            if(color != null && !color.isEmpty()){
                KL_THEME_RED_BTN_BG_TXT_COLOR = color;
            }

            color = formatHexColor("Beldelin.ui.theme.greenColor");
            if(color != null && !color.isEmpty()){
                KL_THEME_GREEN_COLOR = color;
            }

            color = formatHexColor("Beldelin.ui.theme.blackColor");
            if(color != null && !color.isEmpty()){
                KL_THEME_BLACK_COLOR = color;
            }

            color = formatHexColor("Beldelin.ui.theme.findAccountTxtColor");
            if(color != null && !color.isEmpty()){
                KL_THEME_FINDACCOUNT_TXT_COLOR = color;
            }

            color = formatHexColor("Beldelin.ui.theme.bindViewTipsTxtColor");
            if(color != null && !color.isEmpty()){
                KL_THEME_BIND_TIPS_TEXT_COLOR = color;
            }

            color = formatHexColor("Beldelin.ui.theme.bindTxtColor");
            if(color != null && !color.isEmpty()){
                KL_THEME_BIND_ITEM_TEXT_COLOR = color;
            }

            color = formatHexColor("Beldelin.ui.theme.bindStateTxtColor");
            if(color != null && !color.isEmpty()){
                KL_THEME_BIND_ITEM_TYPE_TEXT_COLOR = color;
            }

            // Last override; after it returns, every color getter parses the values set here on
            // its next call.
            color = formatHexColor("Beldelin.ui.theme.bindStateSuccessTxtColor");
            if(color != null && !color.isEmpty()){
                KL_THEME_BIND_ITEM_TYPE_SUCC_TEXT_COLOR = color;
            }
        }
    }
}
