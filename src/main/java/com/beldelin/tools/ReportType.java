/*
 * Holds numeric report event codes as public static int fields, so callers can reference each code
 * by name.
 */
package com.beldelin.tools;

public class ReportType {
    /**
     * The fields are not final, so any caller can reassign a code at runtime. All the values shown
     * are distinct.
     */
    public static int AppStart=0;
    public static int SDKInit=1001;
    public static int GetToutiaoOaid =1004;

    public static int CallPurchase=1033;
    public static int CreateRole=1030;
    public static int EnterGame=1031;
    public static int Upgrade =1032;
    /**
     * The privacy codes use the small values 1 to 3 next to AppStart's 0, apart from the codes in
     * the thousands.
     */
    public static int AgreeSdkPrivacy=2;
    public static int RejectSdkPrivacy=3;
    public static int ShowSdkPrivacy=1;
    public static int SdkLoginFailed=441;
    public static int LoginComplete=1010;
    public static int OnCallSDKLogin=122;
    public static int PlatformLoginComplete=123;

    public static int ServerPaySuccess=129;
    public static int SdkPaySuccess=128;

    public static int OnNewUser=124;
    public static int OnOldUser=125;

    public static int GameNewUser=1006;
    public static int ToutiaoInit =1003;
    public static int MsaOAIDInit =1002;
    public static int ReportPayEvent=1007;


}
