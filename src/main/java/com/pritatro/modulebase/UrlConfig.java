/*
 * Fixed URLs of the agreement and privacy pages the app links to, one constant per page.
 */
package com.pritatro.modulebase;

public class UrlConfig {

    /**
     * All six pages share one host and path prefix, so moving the site means editing each
     * constant.
     */
    public static final String userPrivacy = "https://passport.vendor-one.example/app/ly/agreement.html"; //用户协议
    public static final String personalPrivacy = "https://passport.vendor-one.example/app/ly/privacy.html"; //个人信息保护指引
    public static final String thirdSdkList = "https://passport.vendor-one.example/app/ly/fujian.html"; //第三方SDK列表
    public static final String childPrivacy = "https://passport.vendor-one.example/app/ly/fujian2.html";//儿童信息
    public static final String realNamePrivacy="https://passport.vendor-one.example/app/ly/shiming.html";//实名制信息收集清单
    public static final String logoutPrivacy="https://passport.vendor-one.example/app/ly/zhuxiao.html";//账号注销指引
}
