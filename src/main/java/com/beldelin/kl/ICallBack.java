package com.beldelin.kl;

/**
 * Holds only callback interfaces and has no state of its own.
 */
public class ICallBack {
    /**
     * 获取系统语言:getSystemLang
     * 获取用户地址:getSystemLocation
     */
    public interface CommonCallBack {
        /**
         * 成功回调 : result 格式看接口描述
         *
         * @param result
         */
        void onSuccess(String result);

        /**
         * 失败回调
         *
         * @param msg
         */
        void onFail(String msg);
    }

    /**
     * Same shape as CommonCallBack. The result string's format depends on the calling interface.
     */
    public interface GetRoleListCallBack {
        /**
         * 成功回调 : result 格式看接口描述
         *
         * @param result
         */
        void onSuccess(String result);

        /**
         * 失败回调
         *
         * @param msg
         */
        void onFail(String msg);
    }

    public interface CDKeyCallBack {
        /**
         * 成功回调 : result 格式看接口描述
         *
         * @param result
         */
        void onSuccess(String result);

        /**
         * 失败回调
         *
         * @param msg 错误信息
         */
        void onFail(String msg);
    }

    public interface AntiAdditionStatusChangedCallBack {

        /**
         * 防沉迷状态改变回调
         *
         * @param status 状态
         * @param msg    提示信息
         */
        void onChanged(int status, String msg);

    }

    /**
     * Unlike the string-only failures above, failure here passes a numeric code plus a
     * description, and success also carries a type.
     */
    public interface ServiceReadNodeStateCallBack {

        /**
         * 成功回调
         *
         * @param type
         * @param result
         */
        void onSuccess(int type, String result);

        /**
         * 失败回调
         *
         * @param errorCode
         * @param description
         */
        void onFailed(int errorCode, String description);

    }

    /**
     * Success and failure both carry plain ints, with no message text.
     */
    public interface ZiJieAccountCallBack {
        /**
         * 成功回调
         * @param accountType 账号类型
         */
        void onSuccess(int accountType);

        /**
         * 失败回调
         * @param errorCode
         */
        void onFailed(int errorCode);
    }

    /**
     * isEmulator is a boxed Boolean, so implementations should allow for null before unboxing it.
     */
    public interface IsEmulatorCallBack {

        /**
         * @param isEmulator 是否是模拟器 true：模拟器 false： 非模拟器
         */
        void onSuccess(Boolean isEmulator,String message);

        /**
         * 失败回调
         *
         * @param errorMessage 错误信息
         */
        void onFailed(String errorMessage);
    }

    /**
     * 公告接口回调
     */
    public interface NoticeResultCallBack {

        /**
         * 成功回调
         * @param json
         */
        void onSuccess(String json);


        /**
         * 失败回调
         * @param error
         */
        void onFail(String error);
    }

    /**
     * A no-argument action with no result, used to hand code to be run later.
     */
    public interface Func {
        void function();
    }
}
