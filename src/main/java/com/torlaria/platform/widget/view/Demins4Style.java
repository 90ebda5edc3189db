/*
 * Holds login-dialog sizes for the input, button, registration, binding, question-and-answer and
 * loading areas as mutable public int fields whose initializers are the defaults. getDemins reads
 * the "loginStyle" value through BeldelinConf.getParam and returns one of two nested subclasses or
 * the base class. Each subclass constructor overwrites fields after the base initializers run, and
 * unassigned fields keep the base values. Demins4Style1 ends up differing from the base only in
 * iconHeight (20) and loadingPaddingT (6).
 */
package com.torlaria.platform.widget.view;

import com.torlaria.platform.android.BeldelinConf;

/**
 * Not related by inheritance to the same-named class in the usercenter package; the two hold
 * separate field sets.
 */
public class Demins4Style {
    /**
     * 边框上下高度
     */
    public int dialogPanddingBT=8;

    /**
     * 左右边框的宽度
     */
    public int dialogPanddingLR=18;

    /**
     * 输入框的高度
     */
    public int editHight=23;
    /**
     * 输入框的上边框
     */
    public int editMarginTop=17;
    /**
     * 输入框的字体
     */
    public int editFontSize=14;
    
    
    /**
     * 忘记密码和注册账号的上、下边距
     */
    public int forgetTvMarginTop=7;
    /**
     * Demins4Style2 lowers this to 13, and the other styles keep 15.
     */
    public int forgetTvMarginBottom=15;
 
    /**
     * 登陆按钮高度
     */
    public int textHeight=35;

    /**
     * 登陆按钮宽度
     */
    public int textWidth=261;

    /**
     * 登陆按钮字体大小
     */
    public int textFontSize=15;

    /**
     * 自动登陆与游客登陆控件的上边框
     */
    public int autoRlMarginTop=7;

    /**
     * 自动登陆与游客登陆控件的下边框
     */
    public int autoRlMarginBottom=6;

    /**
     * 游客登陆按钮高度
     */
    public int logintextHeight=40;

    /**
     * 游客登陆按钮的宽度
     */
    public int logintextWidth=261;

    /**
     * 第三方登陆按钮高度
     */
    public int iconsHeight=45;
    
    

    //极速注册范围
    public int registPandingLR=18;//左右边框的宽度
    public int registPandingTop=2;//顶部边框的宽度
    public int registPandingBottom=25;//底部边框的宽度

    public int registUnameMarginTop=17;//输入框（用户名）的距离上边框的距离
    public int registUnameHeight=23;//输入框（用户名）的高度
    public int rulesHW=22;//勾选框的的宽度、高度
    public int registBtnWidth=261;//注册按钮的宽度
    public int registBtnHeight=35;//注册按钮的高度
    public int registBtnMarginTop=39;//注册按钮的距离上边框的距离
    public int registBtnMarginbottom=18;//注册按钮的距离下边框的距离
    
	
	 //邮箱注册范围：
    public int emailPandingLR=18;//左右边框的宽度
    public int emailPandingTop=2;//顶部边框的宽度
    public int emailPandingBottom=25;//底部边框的宽度
    
    
    //找回密码第一步
    public int findStep1PandingLR=18;//左右边框的宽度
    public int findStep1PandingTop=2;//顶部边框的宽度
    public int findStep1PandingBottom=25;//底部边框的宽度
    
    
    /**
     * Demins4Style2 sets the top, left and right paddings to 0 and the bottom padding to 20.
     */
    public int bandMainPandingT=2;//顶部边框的宽度
    public int bandMainPandingL=18;//左边边框的宽度
    public int bandMainPandingR=18;//右边边框的宽度
    public int bandMainPandingB=50;//底部边框的宽度
    public int bandCloseMarginT=0;//右上角关闭按钮距离顶部的距离
    public int bandCloseMarginR=0;//右上角关闭按钮距离右边的距离
    public int bandLineMarginT=15;//分割线距离顶部的距离
    public int bandLineMarginB=6;//分割下边的距离
    public int bandItemMarginL=7;//item距离左边的距离
    public int bandItemMarginT=5;//item距离上边的距离
    public int bandItemMarginR=8;//item距离右边的距离
    
    
    //问答
    public int radioGroupPaddingL=10;//边框尺寸
	public int radioGroupPaddingT=0;
	public int radioGroupMarginT=10;
	/**
	 * Group 1 is 20 taller than group 2 here (110 versus 90), and Demins4Style2 keeps that gap
	 * with 95 and 75.
	 */
	public int radioGroup1Height=110;
	public int radioGroup2Height=90;
	public int iconWidth=23;
	public int iconHeight=23;
	public int itemWidth=252;
	public int itemHeight=35;

    //加载控件
    public int loadingPaddingT=14;
    /**
     * Demins4Style1 changes only the top padding (6) and Demins4Style2 changes the top (25) and
     * left (10) paddings.
     */
    public int loadingPaddingB=34;
    public int loadingPaddingL=14;
    public int loadingPaddingR=14;
    

    /**
     * The parameter is read again on every call and each call returns a new object; the literal is
     * the receiver of equals, so a null or unknown value does not throw and gives the base style.
     */
    public static Demins4Style getDemins(){
        String param=BeldelinConf.getParam("loginStyle");
        if("1".equals(param)){
            return new Demins4Style1();
        }else if("2".equals(param)) {
            return new Demins4Style2();
        }else{
            return new Demins4Style();
        }
    }

    //loginStyle为1时的样式
    static class Demins4Style1 extends Demins4Style {
        /**
         * It never assigns logintextHeight, logintextWidth or the findStep1 fields, so those keep
         * their base values.
         */
        public Demins4Style1() {
            dialogPanddingBT = 8;
            dialogPanddingLR = 18;
     	    editHight=23;
     	   editMarginTop=17;
     	    editFontSize=14;
     	   forgetTvMarginTop=7;
          forgetTvMarginBottom=15;
            textHeight = 35;
            textWidth = 261;
     	   textFontSize=15;
            autoRlMarginTop=7;
     	    autoRlMarginBottom=6;
            iconsHeight=45;
            
            registPandingLR=18;//左右边框的宽度
            registPandingTop=2;//顶部边框的宽度
            registPandingBottom=25;//底部边框的宽度
           
            registUnameMarginTop=17;//输入框（用户名）的距离上边框的距离
            registUnameHeight=23;//输入框（用户名）的高度
            rulesHW=22;//勾选框的的宽度、高度
            registBtnWidth=261;//注册按钮的宽度
            registBtnHeight=35;//注册按钮的高度
            registBtnMarginTop=39;//注册按钮的距离上边框的距离
            registBtnMarginbottom=18;//注册按钮的距离下边框的距离
            
            emailPandingLR=18;//左右边框的宽度
            emailPandingTop=2;//顶部边框的宽度
            emailPandingBottom=25;//底部边框的宽度
            
            bandMainPandingT=2;//顶部边框的宽度
            bandMainPandingL=18;//左边边框的宽度
            bandMainPandingR=18;//右边边框的宽度
            bandMainPandingB=50;//底部边框的宽度
            bandCloseMarginT=0;//右上角关闭按钮距离顶部的距离
            bandCloseMarginR=0;//右上角关闭按钮距离右边的距离
            bandLineMarginT=15;//分割线距离顶部的距离
            bandLineMarginB=6;//分割下边的距离
            bandItemMarginL=7;//item距离左边的距离
            bandItemMarginT=5;//item距离上边的距离
            bandItemMarginR=8;//item距离右边的距离
            
            radioGroupPaddingL=10;//边框尺寸
        	radioGroupPaddingT=0;
        	radioGroupMarginT=10;
        	radioGroup1Height=110;
        	radioGroup2Height=90;
        	iconWidth=23;
        	// 20 against iconWidth 23, so in this style the icon is not square, unlike the base 23
        	// by 23.
        	iconHeight=20;
        	itemWidth=252;
        	itemHeight=35;
        	


            //加载控件
            loadingPaddingT=6;
            loadingPaddingB=34;
            loadingPaddingL=14;
            loadingPaddingR=14;
            
        }
    }

    //loginStyle为2时的样式
    static class Demins4Style2 extends Demins4Style {
        /**
         * It assigns none of the email, findStep1 or logintext fields, so those stay at the base
         * values, such as emailPandingBottom 25.
         */
        public Demins4Style2() {
            dialogPanddingBT = 8;//边框上下高度
            dialogPanddingLR = 18;//左右边框的宽度
     	    editHight=23;//输入框的高度
     	    editMarginTop=15;//输入框的上边框
     	   // A taller login button, 43 against 35 in the base and Demins4Style1, with the font
     	   // raised to 16.
     	   textHeight=43;
           textWidth=261;
           editFontSize=14;//输入框的字体
           forgetTvMarginTop=7;
           forgetTvMarginBottom=13;
     	   textFontSize=16;
           autoRlMarginTop=10;
           autoRlMarginBottom=6;
           iconsHeight=40;
           
           registPandingLR=18;//左右边框的宽度
           registPandingTop=2;//顶部边框的宽度
           registPandingBottom=25;//底部边框的宽度
          
           registUnameMarginTop=17;//输入框（用户名）的距离上边框的距离
           registUnameHeight=23;//输入框（用户名）的高度
           rulesHW=22;//勾选框的的宽度、高度
           registBtnWidth=261;//注册按钮的宽度
           // The register button grows to 46 high while its width stays 261.
           registBtnHeight=46;//注册按钮的高度
           registBtnMarginTop=39;//注册按钮的距离上边框的距离
           registBtnMarginbottom=18;//注册按钮的距离下边框的距离
       	
           
                      
           bandMainPandingT=0;//顶部边框的宽度
           bandMainPandingL=0;//左边边框的宽度
           bandMainPandingR=0;//右边边框的宽度
           bandMainPandingB=20;//底部边框的宽度
           bandCloseMarginT=0;//右上角关闭按钮距离顶部的距离
           bandCloseMarginR=15;//右上角关闭按钮距离右边的距离
           bandLineMarginT=0;//分割线距离顶部的距离
           bandLineMarginB=5;//分割下边的距离
           bandItemMarginL=20;//item距离左边的距离
           bandItemMarginT=5;//item距离上边的距离
           bandItemMarginR=18;//item距离右边的距离
           
           // Four times the base left padding of 10, with radioGroupMarginT dropped to 0.
           radioGroupPaddingL=40;//边框尺寸
       	   radioGroupPaddingT=0;
       	   radioGroupMarginT=0;
       	   radioGroup1Height=95;
       	   radioGroup2Height=75;
       	   iconWidth=26;
       	   iconHeight=26;
       	   itemWidth=252;
       	   itemHeight=37;
         
           
           
           //加载控件
           loadingPaddingT=25;
           loadingPaddingB=34;
           loadingPaddingL=10;
           loadingPaddingR=14;
        
        }
    }
}
