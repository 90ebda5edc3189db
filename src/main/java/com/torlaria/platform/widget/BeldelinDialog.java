/*
 * Builds a dimmed full-screen modal in code, with a centered card holding three stacked slots for
 * title, content and a button row. All view changes go through mHandler on the main looper. The
 * constructor queues INIT, and the setters queue messages whose what value is the slot index 0, 1
 * or 2. Because the queue is first-in first-out, initView creates the slots before any slot
 * message fills them. Button clicks are queued under the negative DialogInterface button codes,
 * and the handler calls the caller's listener on the main thread.
 */
package com.torlaria.platform.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.BeldelinBIDataReportManager;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinUtil;

import java.lang.ref.WeakReference;

public class BeldelinDialog extends BaseDialog implements DialogInterface {

	/**
	 * Message code that builds the view tree; it stays apart from slot indexes 0 to 2 and from the
	 * negative button codes.
	 */
	private static final int INIT = -100;
	private static final String TAG = "BeldelinDialog";

	/**
	 * Card width in dip, read only when initView runs.
	 */
	private int mWidth = 300;
	/**
	 * 0 横排,1 竖排
	 */
	protected int btnOrientation = 0;
	protected Context mContext;
	/**
	 * Declared before mHandler, so it already refers to this when the handler's weak reference is
	 * created during field initialization.
	 */
	protected BeldelinDialog dialog = this;
	String textColorTitle = "#ffffff";
	String textColorContent = "#567ea8";
	String backgroundColor = "#537fa8";
	String btnBackgroundColor = "#5d86b1";
	/**
	 * Card color, used only when no UI theme is active; set it before initView runs.
	 */
	int dialogBackgroundColor = Color.WHITE;
	int usePandding = 1;
	/**
	 * Read once at the end of initView, so it must be true before the INIT message is handled for
	 * the privacy view to be reported.
	 */
	public Boolean isShowPrivacyView = false;

	/**
	 * Slot containers indexed by message code: 0 title, 1 content, 2 buttons; initView fills them.
	 */
	protected LinearLayout[] layout_2 = new LinearLayout[3];
	/**
	 * Current buttons keyed by DialogInterface button code; setButton rebuilds the whole button
	 * row from it.
	 */
	protected SparseArray<TextView> array = new SparseArray<TextView>();

	public BeldelinDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContext = context;
		// initView runs later, when the main looper handles this message. Values set by the other
		// constructors, or by setters in the same main-thread task, are therefore in place when
		// the layout is built: width, padding, button orientation and the privacy flag.
		mHandler.sendEmptyMessage(INIT);
		// These replace the field defaults before any view exists, and an active theme then
		// overrides the title color.
		backgroundColor = "#ffffff"; // 背景色
		textColorTitle = "#567ea8"; // 标题颜色
		textColorContent = "#537fa8"; // 内容颜色
		btnBackgroundColor = "#5d86b1"; // 按钮颜色
		if(BeldelinThemeUIManager.isUseUiTheme()) {
			textColorTitle = BeldelinThemeUIManager.KL_THEME_COLOR;
		}
	}

	public BeldelinDialog(Context context, int usePandding) {
		this(context);
		// Any value other than 1 drops the card padding, its colored rounded background and the
		// slot bottom padding.
		this.usePandding = usePandding;
	}

	public BeldelinDialog(Context context, boolean verticalBtn) {
		this(context);
		if (verticalBtn){
			btnOrientation=1;
		}
	}

	private void initView() {
		RelativeLayout layout = new RelativeLayout(mContext);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.BLACK);// 背景暗
		// Alpha 40 of 255 keeps the black backdrop mostly transparent, giving a light dim behind
		// the card.
		layout.getBackground().setAlpha(40);// 背景透明度
		setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout layout_1 = new LinearLayout(mContext);
		layout_1.setOrientation(LinearLayout.VERTICAL);
		// The card is mWidth dip wide, e.g. 300 dip at density 2 is 600 px, and its height follows
		// its content.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewUtil.dip2px(mContext, mWidth),ViewGroup.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout_1.setLayoutParams(param);
		if(usePandding == 1) {
			layout_1.setPadding(ViewUtil.dip2px(mContext, 15),ViewUtil.dip2px(mContext, 12),ViewUtil.dip2px(mContext, 15),0);
			ViewUtil.setBackground(layout_1, ViewUtil.dip2px(mContext, 3), 0, 0, Color.parseColor(backgroundColor));
		}else{
			ViewUtil.setBackground(layout_1,ViewUtil.dip2px(mContext, 3),0,0,0);
		}

		if(BeldelinThemeUIManager.isUseUiTheme()) {
			ImageView bgImgView = new ImageView(mContext);
			param = new RelativeLayout.LayoutParams(ViewUtil.dip2px(mContext, mWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.CENTER_IN_PARENT);
			bgImgView.setLayoutParams(param);
			bgImgView.setBackground(BeldelinThemeUIManager.getBackground(mContext));
			bgImgView.setScaleType(ImageView.ScaleType.FIT_XY);
			layout.addView(bgImgView);

			layout_1.setBackgroundColor(0);

			// Keeps the theme image the same size as the card; both are centered in the same
			// parent, so matching sizes line them up. The height check stops the loop in which
			// setLayoutParams triggers another layout and another callback.
			layout_1.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View view, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
					int height = b - t;
					if (height > 0) {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgImgView.getLayoutParams();
						layoutParams.width = r - l;
						if (layoutParams.height != height) {
							layoutParams.height = height;
							bgImgView.setLayoutParams(layoutParams);
						}
					}
				}
			});
		}else{
			layout_1.setBackground(null);
			layout_1.setBackgroundColor(dialogBackgroundColor);
		}

		layout.addView(layout_1);

		if(BeldelinThemeUIManager.isUseUiTheme()) {
			// The g7 theme inflates a header with its center, back and close parts hidden, leaving
			// only its frame at the top of the card.
			if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				RelativeLayout lay = (RelativeLayout) inflater.inflate(R.layout.toppart_layout, null);
				layout_1.addView(lay);
				View rl = lay.findViewById(R.id.kl_header_center);
				rl.setVisibility(View.GONE);
				View bckrl = lay.findViewById(R.id.back_rl);
				bckrl.setVisibility(View.GONE);
				View closerl = lay.findViewById(R.id.close_rl);
				closerl.setVisibility(View.GONE);
			} else {
				// 顶部视图
				LinearLayout titleBarLayout = new LinearLayout(mContext);
				titleBarLayout.setOrientation(LinearLayout.HORIZONTAL);
				layout_1.addView(titleBarLayout);
				// The top spacer is 0 dip when a title bar background exists and 8 dip otherwise.
				// dip2px casts mContext, so themed dialogs need an Activity context.
				int titleBarHeight = BeldelinThemeUIManager.getTitleBarBg(mContext) != null ? 0 : 8;

				titleBarLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						dip2px((Activity) mContext, titleBarHeight)));
			}
		}

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Slots start hidden and appear only when a handler message puts a view in them.
		for (int i = 0; i < layout_2.length; i++) {
			layout_2[i] = new LinearLayout(mContext);
			layout_2[i].setLayoutParams(params);
			layout_2[i].setGravity(Gravity.CENTER);
			if (usePandding == 1) {
				layout_2[i].setPadding(0, 0, 0, ViewUtil.dip2px(mContext, 12));
			}
			layout_2[i].setVisibility(View.GONE);
			layout_1.addView(layout_2[i]);
		}

		if (BeldelinThemeUIManager.isUseUiTheme()) {
			// 底部视图
			LinearLayout titleBarLayoutBottom = new LinearLayout(mContext);
			titleBarLayoutBottom.setOrientation(LinearLayout.HORIZONTAL);
			layout_1.addView(titleBarLayoutBottom);
			int titleBarHeight = 0;
			titleBarLayoutBottom.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					dip2px((Activity) mContext, titleBarHeight)));
		}

		//上报隐私协议视图展示
		if(isShowPrivacyView){
			BeldelinUtil.traceLog("BI 步骤打点：【显示隐私协议");
			BeldelinBIDataReportManager.reportShowPrivacyView(mContext);
		}
	}

	private boolean isVertical() {
		return btnOrientation == LinearLayout.VERTICAL;
	}

	public int dip2px(Activity activity, int dpValue) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		// Rounds halves up: 3 dip at density 1.5 is 4.5, plus 0.5 truncates to 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 设置dialog内容宽度（dip），0 时保持原值
	 */
	public void setContentWidth(int width) {
		// Takes effect only if called before initView reads mWidth.
		if (width != 0) {
			mWidth = width;
		}
	}

	public String getTextColorContent(){
		return textColorContent;
	}

	public void setDialogBackgroundColor(int color) {
		try {
			dialogBackgroundColor = color;
		} catch (Exception e) {
			Log.d(TAG, "设置颜色出错:" + color);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		TextView tvTitle = ViewUtil.getTextView(mContext, title, textColorTitle, 24);
		setTitleView(tvTitle);
	}

	/**
	 * A null view hides the title slot when the message is handled.
	 */
	public void setTitleView(View view) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = view;
		mHandler.sendMessage(msg);
	}

	public void setMessage(CharSequence message) {
		TextView tvContent = ViewUtil.getTextView(mContext, message, textColorContent, 18);

		if(BeldelinThemeUIManager.isUseUiTheme()) {
			tvContent.setTextColor(BeldelinThemeUIManager.getThemeColor());
			tvContent.setGravity(4);
		}
		// Goes through this class's one-argument override, so the text lands in slot 1.
		setContentView(tvContent);
	}

	/**
	 * 通过 Handler 把视图放入内容区
	 */
	@Override
	public void setContentView(View contentView) {
		// Unlike the two-argument Dialog.setContentView used in initView, this never replaces the
		// root layout; a null view hides slot 1.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = contentView;
		mHandler.sendMessage(msg);
	}

	public void setPositiveButton(CharSequence posString, OnClickListener lis) {
		setButton(BUTTON1, posString, true, lis);
	}

	public void setPositiveButton(CharSequence posString, boolean isDismiss,
								  OnClickListener lis) {
		setButton(BUTTON1, posString, isDismiss, lis);
	}

	public void setNeutralButton(CharSequence posString, OnClickListener lis) {
		setButton(BUTTON3, posString, true, lis);
	}

	public void setNegativeButton(CharSequence posString, OnClickListener lis) {
		setButton(BUTTON2, posString, true, lis);
	}

	public void setNegativeButton(CharSequence posString, boolean isDismiss,
								  OnClickListener lis) {
		setButton(BUTTON2, posString, isDismiss, lis);
	}



	protected void setButton(final int which, CharSequence posString,
							 final boolean isDismiss, final OnClickListener lis) {
		// Empty or null text removes that button, and the row is still rebuilt below, so the
		// button disappears.
		if (TextUtils.isEmpty(posString)) {
			array.remove(which);
		} else {
			int height = isVertical() ? ViewGroup.LayoutParams.MATCH_PARENT :  ViewGroup.LayoutParams.WRAP_CONTENT;
			TextView tvContent = ViewUtil.getTextButton(mContext, posString, btnBackgroundColor, 18, height, 42);

			if (BeldelinThemeUIManager.isUseUiTheme()) {
				if (which == BUTTON1) {
					tvContent.setBackground(BeldelinThemeUIManager.getShortBtnPrimaryBg(mContext));
					tvContent.setTextColor(BeldelinThemeUIManager.getThemeBtnPrimaryTextColor());
					tvContent.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
				} else if (which == BUTTON2) {
					tvContent.setBackground(BeldelinThemeUIManager.getBtnSecondaryBg(mContext));
					tvContent.setTextColor(BeldelinThemeUIManager.getThemeBtnSecondaryTextColor());
					tvContent.setTypeface(BeldelinThemeUIManager.getThemeTypefaceRegular());
				}
			}

            // The cast needs getTextButton to give the view LinearLayout.LayoutParams. In a
            // horizontal row, width 0 with weight 1 shares the width equally.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
            if (!isVertical()) {
                lp.width = 0;
                lp.weight = 1;
            }
			tvContent.setLayoutParams(lp);


			tvContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button stays disabled until the handler re-enables it, so repeated taps
					// cannot queue the listener twice. Dismissal happens here, before the queued
					// listener runs.
					v.setClickable(false);
					Message msg = new Message();
					msg.what = which;
					msg.obj = lis;
					mHandler.sendMessage(msg);
					if (isDismiss) {
						dialog.dismiss();
					}
				}
			});
			array.put(which, tvContent);
		}


		// The row is rebuilt from scratch on every call from whatever array holds; setting the
		// same button again replaces its entry.
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(btnOrientation);
		if (isVertical()) {
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		int anInt=0;
		// 按 确定、中立、取消 的顺序排列按钮
		int[] pandanNumberArray = {BUTTON1, BUTTON3, BUTTON2};
		// anInt counts the buttons placed so far, so only the second and later buttons get a 10
		// dip gap. The gap goes above them when vertical and to their left when horizontal. With
		// positive and negative set, positive comes first and negative gets the gap.
		for (int i = 0; i < 3; i++) {
			int i1 = pandanNumberArray[i];
			if (array.get(i1) != null) {
                anInt++;
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) array.get(i1).getLayoutParams();

                if (isVertical()) {
                    if (anInt > 1) {
                        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) array.get(i1).getLayoutParams();
                        lp1.topMargin = ViewUtil.dip2px(mContext, 10);
                    }
                } else {
                    if (anInt > 1) {
                        lp.leftMargin = ViewUtil.dip2px(mContext, 10);
                    }
                    lp.width = 0;
                    lp.weight = 1;
                }

				// A button that sits in an earlier row is detached first, because a view can have
				// only one parent; this empties the old row.
				if (array.get(i1).getParent() != null) {
					((LinearLayout) array.get(i1).getParent()).removeAllViews();
				}
				layout.addView(array.get(i1));
			}
		}
		setBottomView(layout);
	}

	public void setBottomView(View view) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = view;
		mHandler.sendMessage(msg);
	}

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		// Handed to button listeners; if the reference is cleared, the listener receives null.
		WeakReference<DialogInterface> mDialog = new WeakReference<DialogInterface>(
				dialog);

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 设置标题
			case 1: // 设置内容
			case 2: // 设置底部
				// A null obj hides the slot but leaves any earlier view inside it.
				LinearLayout ll = layout_2[msg.what];
				if (ll != null && msg.obj != null) {
					View view = (View) msg.obj;
					ll.removeAllViews();
					ll.addView(view);
					ll.setVisibility(View.VISIBLE);
					ll.setGravity(Gravity.CENTER);
				} else if (ll != null) {
					ll.setVisibility(View.GONE);
				}
				break;
			case BUTTON3:
			case BUTTON2:
			case BUTTON1:
				BeldelinUtil.logd(TAG, "handleMessage:" + msg);
				// Re-enables the clicked button before calling its listener with the dialog and
				// the button code.
				array.get(msg.what).setClickable(true);
				if (msg.obj != null) {
					((OnClickListener) msg.obj).onClick(mDialog.get(),
							msg.what);
				}
				break;

			case INIT:
				initView();
				break;

			}
		}
	};
}
