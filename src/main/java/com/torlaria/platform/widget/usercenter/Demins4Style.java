/*
 * Holds the pixel-free layout measurements for a user-center dialog as mutable public int fields
 * whose initializers are the defaults. getDemins picks a variant from an orientation flag and a
 * style suffix, and each nested subclass constructor overwrites fields after those initializers
 * have run. Any field a subclass does not assign keeps the base value; for example, the dark
 * variants never set lineWidth, so it stays 38. Callers read the fields directly, and nothing
 * checks that the values fit together.
 */
package com.torlaria.platform.widget.usercenter;

/**
 * Each getDemins call builds a new instance, so changing a field on one returned object never
 * affects another.
 */
public class Demins4Style {

    //弹出框高
    public int dialogHeight=297;
    //弹出框宽
    public int dialogWidth=287;
    //弹出框icon记载的位置距离左边的间距
    public int iconMarginL;
    //弹出框icon的大小
    public int iconSize;
    //弹出框标题距离左面的距离
    public int titleMarginL=17;
    //弹出框标题距离上面的距离
    public int titleMarginT=31;
    //弹出框uid距离上面的距离
    public int uidMarginT=38;
    //弹出框账号宽
    public int unameWidth=17;
    //弹出框账号高
    public int unameHeight=14;
    //弹出框账号距离上面的距离
    public int unameMarginT=38;
    //弹出框账号距离右边的间距
    public int unameMarginR=38;
    //弹出框账号与边框的间距
    public int unamePadingL=3;
    //弹出框关闭按钮的大小
    public int closeSize=15;
    //弹出框关闭按钮距离左面的间距
    public int closeMarginL=415;
    //弹出框关闭按钮距离上面的间距
    public int closeMarginT=12;
    //弹出框安全距离上面的间距
    public int safeMarginT=3;
    //弹出框安全距离右边的间距
    public int safeMarginR=38;
    //横线的宽
    public int lineWidth=38;
    //横线的高
    public int lineHeight=38;
    //横线距离左面的间距
    public int lineMarginL=35;
    //横线距离上面的间距
    public int lineMarginT=56;
    //个人信息列表的宽
    public int gridWarpWidth=370;
    //个人信息列表的高
    public int gridHeight=73;
    //个人信息列表外框的高
    public int gridWarpHeight=181;
    //个人信息列表距离左面的间距
    public int gridWarpMarginL=35;
    //个人信息列表距离上面的间距
    public int gridWarpMarginT=73;
    //个人信息列表左内边距
    public int gridPadingL=73;
    //个人信息列表上内边距
    public int gridPadingT=73;
    //个人信息列表右内边距
    public int gridPadingR=73;
    //个人信息列表的列宽
    public int gridColumnWidth=62;
    //绑定邮箱背景距离左面的间距
    public int backMarginL=8;
    //绑定邮箱背景距离上面的间距
    public int backMarginT=10;
    //绑定邮箱区域距离上面的间距
    public int warpMarginT=56;
    //绑定邮箱区域距离左面的间距
    public int warpPaddingL=18;
    //绑定邮箱区域距离上面的间距
    public int warpPaddingT=18;
    //绑定邮箱区域距离右面的间距
    public int warpPaddingR=17;
    //绑定邮箱输入框的高
    public int editTextHeight=25;
    //绑定邮箱输入框左内边距
    public int editTextPaddingL=10;
    //绑定邮箱区域感叹号的大小
    public int imageSize=14;
    //绑定邮箱区域感叹号距离左面的间距(长)
    public int imageLongMarginL=245;
    //绑定邮箱区域感叹号距离左面的间距(短)
    public int imageShortMarginL=112;
    //绑定邮箱区域输入框距离上面的间距
    public int editTextMarginT=10;
    //绑定邮箱区域按钮高
    public int buttonHeight=34;
    //绑定邮箱区域按钮距离上面的间距
    public int buttonMarginT=228;

    //极速注册距离下面的间距
    public int mainHeight=318;
    //极速注册方块的宽
    public int darkTitleWidth=16;
    //极速注册方块的高
    public int darkTitleHeight=46;
    //极速注册方块距离上面的间距
    public int darkTitleMarginT=17;
    //极速注册方块距离左面的间距
    public int darkTitleMarginL=35;
    //极速注册分隔线距离上面的间距
    public int darkLineMarginT=9;
    //极速注册底部颜色块的高
    public int bottomHeight=10;


    //修改密码输入的高
    public int modifyHeight=38;

    /**
     * param true selects the horizontal variant and false the vertical one, while style selects
     * the light ("") or dark ("_dark") family; for example, getDemins(false, "_dark") yields a
     * dark vertical style whose dialogWidth is 336.
     */
    public static Demins4Style getDemins(boolean param,String style){
        // The literal is the receiver of equals, so a null style does not throw; it fails both
        // tests and falls through.
        if("".equals(style)){
            return param?new Demins4StyleHorizontal():new Demins4StyleVertical();
        }else if("_dark".equals(style)) {
            return param?new Demins4StyleDarkHorizontal():new Demins4StyleDarkVertical();
        }
        // Any other suffix, null included, gets the plain base values, where iconSize and
        // iconMarginL are 0 and lineWidth and lineHeight are both 38.
        return new Demins4Style();
    }


    /**
     * Sets only the light-layout fields; mainHeight, the darkTitle fields and bottomHeight keep
     * their base values, and iconMarginL stays 0.
     */
    static class Demins4StyleHorizontal extends Demins4Style{
        public Demins4StyleHorizontal() {
            dialogHeight=287;
            dialogWidth=444;
            titleMarginL=35;
            titleMarginT=28;
            uidMarginT=38;
            unameWidth=17;
            unameHeight=14;
            unameMarginT=38;
            unameMarginR=38;
            unamePadingL=3;
            closeSize=15;
            // 415 plus closeSize 15 puts the button's right edge at 430, inside the 444
            // dialogWidth.
            closeMarginL=415;
            closeMarginT=12;

            safeMarginT=3;
            safeMarginR=38;
            // lineWidth and lineMarginL match gridWarpWidth and gridWarpMarginL (370 and 35), so
            // the divider and the list box start and end at the same x.
            lineWidth=370;
            lineHeight=1;
            lineMarginL=35;
            lineMarginT=56;
            gridWarpWidth=370;
            gridWarpHeight=181;
            gridWarpMarginL=35;
            gridWarpMarginT=73;
            // gridHeight is raised from the base 73 to equal gridWarpHeight 181.
            gridHeight=181;
            gridPadingL=20;
            gridPadingT=20;
            gridPadingR=20;
            gridColumnWidth=63;
            backMarginL=10;
            backMarginT=12;
            warpMarginT=56;
            warpPaddingL=35;
            warpPaddingT=13;
            warpPaddingR=40;
            editTextHeight=28;
            editTextPaddingL=10;
            imageSize=16;
            imageLongMarginL=346;
            imageShortMarginL=160;
            editTextMarginT=10;
            buttonHeight=33;
            buttonMarginT=273;

            // iconSize is set here but iconMarginL is not, so it remains 0.
            iconSize=39;

            modifyHeight=38;

        }
    };

    /**
     * Mirrors the horizontal light variant, with narrower widths for a 297-by-297 dialog.
     */
    static class Demins4StyleVertical extends Demins4Style{
        public Demins4StyleVertical() {
            dialogHeight=297;
            dialogWidth=297;
            titleMarginL=17;
            titleMarginT=31;
            uidMarginT=41;
            unameWidth=17;
            unameHeight=14;
            unameMarginT=41;
            unameMarginR=18;
            unamePadingL=3;
            closeSize=15;
            // 270 plus closeSize 15 gives 285, inside the 297 width.
            closeMarginL=270;
            closeMarginT=10;

            safeMarginT=2;
            safeMarginR=18;
            // The divider is 263 wide against a gridWarpWidth of 262, so the two are one unit
            // apart at the right edge.
            lineWidth=263;
            lineHeight=1;
            lineMarginL=18;
            lineMarginT=56;
            gridWarpWidth=262;
            gridWarpHeight=184;
            gridWarpMarginL=18;
            gridWarpMarginT=71;
            gridHeight=184;
            gridPadingL=17;
            gridPadingT=22;
            gridPadingR=17;
            gridColumnWidth=62;
            backMarginL=8;
            backMarginT=10;
            warpMarginT=56;
            warpPaddingL=18;
            warpPaddingT=18;
            warpPaddingR=17;
            editTextHeight=25;
            editTextPaddingL=10;
            imageSize=14;
            imageLongMarginL=245;
            imageShortMarginL=112;
            editTextMarginT=10;
            buttonHeight=34;
            buttonMarginT=263;

            iconSize=39;

            // At 35, this is lower than the 38 used by both horizontal variants.
            modifyHeight=35;
        }
    };

    /**
     * Leaves titleMargin, the line fields, gridWarpWidth, gridHeight, the gridPading fields and
     * the backMargin fields unassigned, so they keep their base values.
     */
    static class Demins4StyleDarkHorizontal extends Demins4Style{
        public Demins4StyleDarkHorizontal() {
            dialogHeight=328;
            dialogWidth=505;
            // mainHeight 318 plus bottomHeight 10 equals dialogHeight 328.
            mainHeight=318;
            darkTitleWidth=16;
            darkTitleHeight=48;
            darkTitleMarginT=20;
            darkTitleMarginL=35;
            darkLineMarginT=10;

            closeSize=15;
            // 480 plus closeSize 15 puts the button's right edge at 495, inside the 505 width.
            closeMarginL=480;
            closeMarginT=12;

            unameWidth=19;
            unameHeight=16;
            unameMarginT=38;
            unameMarginR=38;
            unamePadingL=3;

            uidMarginT=38;


            safeMarginT=3;
            safeMarginR=38;
            gridWarpHeight=193;
            // The list box starts flush at the left, where the light variants use 35 or 18.
            gridWarpMarginL=0;
            gridWarpMarginT=85;
            gridColumnWidth=250;
            bottomHeight=10;

            // Zero here, where both light variants use 56.
            warpMarginT=0;
            warpPaddingL=38;
            warpPaddingT=15;
            warpPaddingR=38;
            editTextHeight=28;
            editTextPaddingL=10;
            imageSize=16;
            imageLongMarginL=407;
            imageShortMarginL=190;
            editTextMarginT=10;
            buttonHeight=45;
            buttonMarginT=283;

            iconSize=33;
            // Only the two dark variants give iconMarginL a nonzero value.
            iconMarginL=45;

            modifyHeight=38;

        }
    };

    /**
     * Same field set as the dark horizontal variant, sized for a 336-wide dialog.
     */
    static class Demins4StyleDarkVertical extends Demins4Style{
        public Demins4StyleDarkVertical() {
            dialogHeight=326;
            dialogWidth=336;

            // 318 plus bottomHeight 8 equals dialogHeight 326.
            mainHeight=318;
            darkTitleWidth=16;
            darkTitleHeight=46;
            darkTitleMarginT=17;
            darkTitleMarginL=35;
            darkLineMarginT=9;

            closeSize=15;
            // 303 plus closeSize 15 gives 318, inside the 336 width.
            closeMarginL=303;
            closeMarginT=12;

            unameWidth=17;
            unameHeight=14;
            unameMarginT=38;
            unameMarginR=31;
            unamePadingL=3;

            uidMarginT=38;

            safeMarginT=3;
            safeMarginR=31;
            gridWarpHeight=190;
            gridWarpMarginL=0;
            gridWarpMarginT=88;
            // A column width of 168, against 250 in the dark horizontal variant.
            gridColumnWidth=168;
            bottomHeight=8;

            warpMarginT=0;
            warpPaddingL=37;
            warpPaddingT=18;
            warpPaddingR=38;
            editTextHeight=25;
            editTextPaddingL=5;
            imageSize=14;
            imageLongMarginL=245;
            imageShortMarginL=112;
            editTextMarginT=10;
            buttonHeight=34;
            buttonMarginT=285;

            iconSize=33;
            iconMarginL=25;

            modifyHeight=35;

        }
    };

}
