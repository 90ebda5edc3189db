/*
 * Hosts the support chat page in a full-screen activity whose only view is a FrameLayout container
 * built in code. showSupport starts it with an orientation extra, and onCreate applies that
 * orientation and sets up the window. On first creation it builds the chat URL from the app id,
 * user id and Android ID, and hands it to a SupportFragment through its arguments. Fragments are
 * placed in the container by its fixed id.
 */
package com.pritatro.aihelp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pritatro.modulebase.CommonSdkApi;
import com.pritatro.modulebase.CommonsdkGlobal;
import com.pritatro.utils.LogUtil;
import com.pritatro.utils.PhoneUtil;

/**
 * 艾助手容器
 *
 */
public class AiHostActivity extends Activity {
    private static final String   AIURL_BELDELIN =  "https://chat-cn.example";
    private static final String   AIURL_SWIFT =  "https://chat-global.example";
    /**
     * Fragment transactions target this id, so it must match the id given to rootLayout in
     * onCreate.
     */
    private static final int rootViewId=1;            //容器的id,请勿更改
    FrameLayout rootLayout;                               //容器也就是rootView
    private String TAG = "AiHostActivityTag";

    /**
     * 刘海屏问题
     */
    private void immActivity(){
        // On API 28 and above, content is laid out under the bars and into the cutout on short
        // edges, with the bars hidden and shown only transiently (immersive sticky).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//安卓9及以上把内容延伸到刘海
            LogUtil.d("AIHostActivity","nihao");
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }

    }

    private void initFirstFragment(){
        Intent intent = getIntent();
        String aiAppId = intent.getStringExtra("appId");
        // showSupport puts no appId extra, so launches through it fall back to the product id.
        if(TextUtils.isEmpty(aiAppId)){
            aiAppId= CommonSdkApi.getProductId(this);
        }

        String uid="";
        if(CommonsdkGlobal.getEventData()!=null){
            uid = CommonsdkGlobal.getEventData().getUserId(); // 用户id
        }
        String androidID = PhoneUtil.getAndroidID(this); // 设备唯一标识ID
        String url="";
        if(CommonsdkGlobal.isSwiftSdk){
            url=AIURL_SWIFT;
        }else{
            url=AIURL_BELDELIN;
        }
        // For example, appId A, no event data and Android ID D give the base URL plus
        // "/imc-chat/auto?appId=A&clientId=&deviceId=D".
        url=url+("/imc-chat/auto?appId="+aiAppId+"&clientId="+uid+"&deviceId="+androidID);
        LogUtil.e(TAG,"url:"+url);
        SupportFragment supportFragment=new SupportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        supportFragment.setArguments(bundle);
        addFragment(supportFragment);
    }

    private static void showVersionTooLowToast(Activity activity) {
        Toast.makeText(activity, "安卓版本过低无法访问客诉页面，请致电客服000-00000000", Toast.LENGTH_LONG).show();
    }

    public static void showSupport(Activity activity) {
        showSupport(activity, 0);
    }

    /**
     * orientation goes straight to setRequestedOrientation in onCreate; the one-argument overload
     * passes 0, which Android treats as landscape.
     */
    public static void showSupport(Activity activity, int orientation) {
        Intent intent = new Intent(activity, AiHostActivity.class);
        intent.putExtra("orientation", orientation);

        activity.startActivity(intent);
    }



    public void addFragment(Fragment fragment) {
        // commitAllowingStateLoss lets this run even after state was saved, but the transaction
        // may then be lost if the activity is recreated.
        getFragmentManager().beginTransaction().add(rootViewId, fragment).commitAllowingStateLoss();
    }

    public void addFragmentToBackStack(Fragment fragment1, Fragment fragment2) {
        // One back press pops both steps together: fragment2 is removed and fragment1 is shown
        // again.
        getFragmentManager().beginTransaction().hide(fragment1).add(rootViewId, fragment2).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires this call before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootLayout=new FrameLayout(this);
        rootLayout.setId(rootViewId);

        int orientation = getIntent().getIntExtra("orientation", 0);  //默认强制横屏
        setRequestedOrientation(orientation);

        setContentView(rootLayout);

        immActivity();
        AndroidBug5497Workaround.assistActivity(this);
        // On recreation the fragment manager restores the existing SupportFragment, so adding one
        // here again would stack a second page.
        if (savedInstanceState == null) {
            initFirstFragment();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

}
