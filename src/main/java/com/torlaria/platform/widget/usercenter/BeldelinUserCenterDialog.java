/*
 * Shows a full-screen user center whose grid of account actions is built from configuration
 * parameters, and opens the page or dialog for the chosen action. onCreate picks a layout by style
 * and orientation. Then initData turns the mark and sort strings and an optional extension list
 * into dataList, findViews sizes the views and wires the grid, and updateSafeMsg fetches the
 * account safety level. UserCenterAdapter renders dataList, and the hasPressed flag blocks further
 * clicks until whatever was opened reports back. Bind results and edit results rebuild dataList
 * through updateData and replace the adapter through updateUI.
 */
package com.torlaria.platform.widget.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.BeldelinEntity;
import com.torlaria.platform.android.BeldelinProxy;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.widget.view.CustomPopWindow;
import com.torlaria.platform.widget.view.BeldelinBindDialog;
import com.torlaria.platform.widget.view.BeldelinBindDialog4new;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏中心 page
 */
public class BeldelinUserCenterDialog extends Activity{

	private static final String TAG = "UserCenterDialog";
	/**
	 * Root of the inflated layout; it is replaced on every configuration change, so views held
	 * from the old root are looked up again afterwards.
	 */
	private View rootView;
	/**
	 * Points at the most recently created instance so finishActivity can close it without keeping
	 * it alive.
	 */
	public static WeakReference<Activity> weak;
	private GridView gridView;
	/**
	 * One map per grid cell with keys id, img, text and, for extension entries only, url; ids 0 to
	 * 14 are built-in slots and extension entries start at id 16.
	 */
	private List<Map<String, Object>> dataList;
	private UserCenterAdapter adapter;
	private String title;
	private String uid;
	private String uname;
	/**
	 * Read from the user entity in initItemList; together with isMobileBind it picks the labels
	 * and icons of slots 0 and 1 and decides whether a click binds or unbinds.
	 */
	private boolean isEmailBind;
	private boolean isMobileBind;
	private Activity activity;
	/**
	 * Indexed by slot id; initItemList fills only indices 0 to 14, one per label.
	 */
	private Item[] itemList;
	/**
	 * Either the intent's style with a leading underscore, such as "_dark", or the extra as it
	 * came when that is empty; the value is appended to layout, icon and color resource names.
	 */
	private String style;
	private SwiftLang swiftBundle;
	private Bundle userInfo;
	/**
	 * Pixel offset added to the dialog, grid wrapper and dark main heights; findViews sets it to
	 * -60dp for the dark style when fewer than four cells exist.
	 */
	private int shrink = 0;
	/**
	 * One character per slot, read from the end: a '1' at reversed index i shows slot i.
	 */
	private String mark = "00000000000000000000000000000000";
	/**
	 * One hex digit per slot, reversed and lower-cased in initData; a higher digit places the slot
	 * earlier in the grid.
	 */
	private String sort = "00000000000000000000000000000000";
	/**
	 * Per-slot addresses from the usercenter parameter under keys "0" to "31"; a non-empty entry
	 * replaces the built-in action of that id.
	 */
	private String[] urls = new String[32];
	/**
	 * Low, medium and high labels, indexed by safeLevel.
	 */
	private String[] levelStr;
	private TextView tv_safeLevel;

	/**
	 * Taken from account_safe_level and used directly as an index into levelStr; zero until user
	 * info arrives.
	 */
	private int safeLevel = 0;
	/**
	 * Set on a grid click and cleared by the callback of whatever that click opened, so a second
	 * tap cannot open a second page meanwhile.
	 */
	private boolean hasPressed = false;
	/**
	 * Dimensions for the current style and orientation; onConfigurationChanged fetches them again.
	 */
	private Demins4Style demins4Style;
	/**
	 * Every bind or unbind result clears the click guard; only a successful one refreshes the
	 * list and the labels.
	 */
	TorlaRia.LoginListener mBindListener = new TorlaRia.LoginListener() { //绑定回调

		// updateData runs wherever the callback is delivered; only the adapter swap, which touches
		// views, is posted to the UI thread.
		@Override
		public void onComplete(int errorCode, String message, BeldelinEntity data) {
			hasPressed = false;
			if (errorCode == 0) {
				updateData();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateUI();
					}
				});
			}
		}
	};

	/**
	 * A new adapter, rather than a data-changed notice, also resets titleHeight to zero, so cell
	 * heights are computed again from the new labels.
	 */
	private void updateUI() {
		adapter = new UserCenterAdapter();
		gridView.setAdapter(adapter);
		updateSafeMsg();
	}

	/**
	 * item
	 */
	static class ViewHolder {
		TextView textView;
		ImageView imageView;
		/**
		 * Divider lines looked up only for the dark style; they stay null for the light style.
		 */
		View top;
		View right;
	}
	/**
	 * Label and icon resource for one built-in slot, stored in itemList under its slot id.
	 */
	static class Item {
		private int iconId;
		private String text;
		private String url;
	}
	/**
	 * item adapter
	 */
	class UserCenterAdapter extends BaseAdapter {

		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/**
		 * Extra title height in pixels, kept as a running maximum for this adapter's life; each
		 * cell's layout listener reads it when it fires, so cells line up to the tallest label
		 * measured by then.
		 */
		private int titleHeight = 0;
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			ViewHolder holder;
			// A new cell inflates the layout named item_gamecenter plus the style suffix; a
			// recycled cell reuses the holder stored in its tag.
			if(view == null){
				holder = new ViewHolder();
				int usercenter_item = getResources().getIdentifier("item_gamecenter"+style, "layout", getApplication().getPackageName());
				view = inflater.inflate(usercenter_item,null);
				holder.textView = (TextView)view.findViewById(R.id.tv_item_gamecenter);
				holder.imageView = (ImageView)view.findViewById(R.id.iv_item_gamecenter);
				// These fixed icon sizes are overwritten below by demins4Style.iconSize on every
				// bind.
				if("_dark".equals(style)){
					ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
					layoutParams.width = UserCenterUtil.dip2px(33, activity);
					layoutParams.height = UserCenterUtil.dip2px(33, activity);
					holder.imageView.setLayoutParams(layoutParams);
					UserCenterUtil.margin(activity, holder.textView, 5, 0, 0, 0);
					holder.top = view.findViewById(R.id.line_top);
					holder.right = view.findViewById(R.id.line_right);
				}else if("".equals(style)){
					ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
					layoutParams.width = UserCenterUtil.dip2px(39, activity);
					layoutParams.height = UserCenterUtil.dip2px(39, activity);
					holder.imageView.setLayoutParams(layoutParams);
				}
				view.setTag(holder);
			}else{
				holder = (ViewHolder)view.getTag();
			}
			holder.textView.setText((String)dataList.get(position).get("text"));
			//这里判断是否用的自定义主题
			if (BeldelinThemeUIManager.isUseUiTheme()) {
				// With a custom theme, the five known icons are recognised by comparing the stored
				// resource id with the ids resolved for the current style and drawn as theme
				// backgrounds; any other icon keeps its own resource.
				if (UserCenterUtil.getIconIdByName(activity, "icon_mobile_bind"+ style) ==  (Integer)dataList.get(position).get("img")) {
					holder.imageView.setBackground(BeldelinThemeUIManager.getUserCenterBindPhoneIcon(activity));
				} else if (UserCenterUtil.getIconIdByName(activity, "icon_mobile_unbind"+ style) ==  (Integer)dataList.get(position).get("img")) {
					holder.imageView.setBackground(BeldelinThemeUIManager.getUserCenterUnBindPhoneIcon(activity));
				} else if (UserCenterUtil.getIconIdByName(activity, "icon_email_bind"+ style) ==  (Integer)dataList.get(position).get("img")) {
					holder.imageView.setBackground(BeldelinThemeUIManager.getUserCenterBindEmailIcon(activity));
				} else if (UserCenterUtil.getIconIdByName(activity, "icon_email_unbind"+ style) ==  (Integer)dataList.get(position).get("img")) {
					holder.imageView.setBackground(BeldelinThemeUIManager.getUserCenterUnBindEmailIcon(activity));
				} else if (UserCenterUtil.getIconIdByName(activity, "icon_order"+ style) ==  (Integer)dataList.get(position).get("img")) {
					holder.imageView.setBackground(BeldelinThemeUIManager.getUserCenterBillingsIcon(activity));
				} else {
					holder.imageView.setImageResource((Integer)dataList.get(position).get("img"));
				}
			}else{
				holder.imageView.setImageResource((Integer)dataList.get(position).get("img"));
			}
			// The style's icon size applies to every cell, new or recycled.
			ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
			layoutParams.width = UserCenterUtil.dip2px(demins4Style.iconSize, activity);
			layoutParams.height = UserCenterUtil.dip2px(demins4Style.iconSize, activity);
			holder.imageView.setLayoutParams(layoutParams);
			holder.textView.setGravity(Gravity.CENTER_HORIZONTAL);
			if (BeldelinThemeUIManager.isUseUiTheme()) {
				holder.textView.setTextColor(BeldelinThemeUIManager.getThemeColor());
				holder.textView.setTypeface(null, Typeface.BOLD);
			}
			// Light style: measure(0,0) gives the single-line height, which is multiplied by the
			// line count at a 62dp width. For example, a label that wraps to two lines of 24px
			// raises titleHeight to at least 48px, and the listener then makes the label 62dp wide
			// and 48px plus 5dp tall.
			if (TextUtils.isEmpty(style)) {
				 holder.textView.measure(0,0);
		     titleHeight = Math.max((TextViewLinesUtil.getTextViewLines(holder.textView, BeldelinUtil.dip2px(activity, 62)))*(holder.textView.getMeasuredHeight()),titleHeight);
				 final int titleWidth = BeldelinUtil.dip2px(activity, 62);
				 final ViewHolder finalHolder = holder;
				 holder.textView.getViewTreeObserver().addOnGlobalLayoutListener(
				  new ViewTreeObserver.OnGlobalLayoutListener() {
				    @Override
				    public void onGlobalLayout() {
							// The listener removes itself first so it runs once; every bind
							// registers a fresh one.
							finalHolder.textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(titleWidth,titleHeight + BeldelinUtil.dip2px(activity, 5));
							finalHolder.textView.setLayoutParams(layoutParams);
							finalHolder.textView.setGravity(Gravity.CENTER_HORIZONTAL);
						}
					});
			}
			else if ("_dark".equals(style)) {
				 UserCenterUtil.margin(activity, holder.imageView, demins4Style.iconMarginL, 0, 0, 0);
				 holder.textView.measure(0,0);
				 // The dark style counts only lines beyond the second. Three lines of 20px give
				 // 20px, while one or two lines give zero or less, which the max with titleHeight
				 // keeps from lowering it.
				 titleHeight = Math.max((TextViewLinesUtil.getTextViewLines(holder.textView, BeldelinUtil.dip2px(activity, demins4Style.gridColumnWidth-91))-2)*holder.textView.getMeasuredHeight(),titleHeight);
				 final View itemRoot = view;
				 final TextView itemText = holder.textView;
				 holder.textView.getViewTreeObserver().addOnGlobalLayoutListener(
					  new ViewTreeObserver.OnGlobalLayoutListener() {
					    @Override
					    public void onGlobalLayout() {
								itemText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								// The whole cell becomes one column wide and 50dp plus the extra
								// title height tall.
								int layoutWidth = UserCenterUtil.dip2px(demins4Style.gridColumnWidth, activity);
								int LayoutHeight = UserCenterUtil.dip2px(50, activity) + titleHeight;
								AbsListView.LayoutParams params = new AbsListView.LayoutParams(layoutWidth, LayoutHeight);
								itemRoot.setLayoutParams(params);
							}
						});
				 // The dividers assume two columns: even positions keep the right line, and only
				 // positions 0 and 1 show the top line.
				 if(position % 2 != 0){
					 holder.right.setVisibility(View.GONE);
				 }else{
					 holder.right.setVisibility(View.VISIBLE);
				 }
				 if(position == 0 || position == 1){
					 holder.top.setVisibility(View.VISIBLE);
				 }else{
					 holder.top.setVisibility(View.GONE);
				 }
				 // Unbound mobile (id 0) and unbound email (id 1) cells get a dimmed text color.
				 if (dataList.get(position).get("id") instanceof Integer) {
					 int id = (Integer) dataList.get(position).get("id");
						if ((id == 0 && !isMobileBind) || (id == 1 && !isEmailBind) ) {
							holder.textView.setTextColor(Color.rgb(88, 82, 121));
						}
				 }
				
			}
			return view;
		}

	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	weak = new WeakReference<Activity>(this);
		swiftBundle = SwiftLang.getInstance();
		activity = this;
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
	    // Hides the status and navigation bars with sticky immersive mode; these window settings
	    // are applied before super.onCreate.
	    params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	    getWindow().setAttributes(params);
	    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        super.onCreate(savedInstanceState);
        // A non-empty extra such as "dark" becomes "_dark", matching the resource-name suffixes
        // used throughout.
        style = getIntent().getStringExtra("style");
		if (!TextUtils.isEmpty(style))
			style = "_"+style;
		boolean isHorizontal = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		demins4Style = Demins4Style.getDemins(isHorizontal, style);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only the empty style and "_dark" choose a layout, each with a landscape and a portrait
		// variant.
		if ("".equals(style))
			rootView = inflater.inflate(isHorizontal?R.layout.dialog_user_center_horizontal:R.layout.dialog_user_center_vertical, null);
		else if ("_dark".equals(style)) {
			rootView = inflater.inflate(isHorizontal?R.layout.dialog_user_center_dark_horizontal:R.layout.dialog_user_center_dark_vertical, null);
		}
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			rootView.setBackground(BeldelinThemeUIManager.getBackground(getApplicationContext()));
		}
		setContentView(rootView);
		// initData runs before findViews because findViews reads dataList for the shrink rule and
		// builds the adapter over it. updateSafeMsg comes last because its callback writes to
		// tv_safeLevel, which findViews sets.
		initData();
		findViews();
		updateSafeMsg();
    }

	private void findViews(){
	  TextView tv_uid;
	  // For example, a dark grid with three cells gives shrink = -60dp, and every height below
	  // that adds shrink loses 60dp.
	  if ("_dark".equals(style) && dataList.size()<4) {
		  shrink = UserCenterUtil.dip2px(-60, activity);
	  }
    	final View main = rootView.findViewById(getResources().getIdentifier("rl_main", "id", getApplicationContext().getPackageName()));
    	ViewGroup.LayoutParams params = main.getLayoutParams();
		params.height = UserCenterUtil.dip2px(demins4Style.dialogHeight, activity) + shrink;
		params.width = UserCenterUtil.dip2px(demins4Style.dialogWidth, activity);
		main.setLayoutParams(params);
    	// initUI4dark reads shrink, so shrink must be set before this call.
    	if ("_dark".equals(style)) {
    		initUI4dark(main);
    	} else if ("".equals(style)) {
    		initUI4light(main);
    	}
    	TextView textView = (TextView)main.findViewById(R.id.tv_usercenter_title);
    	textView.setText(title);
    	tv_uid = (TextView)main.findViewById(R.id.tv_usercenter_uid);
    	tv_uid.setText(uid);
		UserCenterUtil.margin(activity, tv_uid, 0, demins4Style.uidMarginT, 5, 0);
    	ImageButton ib_usercenter_uname = (ImageButton)main.findViewById(R.id.ib_usercenter_uname);
		ViewGroup.LayoutParams unameParams = ib_usercenter_uname.getLayoutParams();
		unameParams.height = UserCenterUtil.dip2px(14, activity);
		unameParams.width = UserCenterUtil.dip2px(14, activity);
		ib_usercenter_uname.setLayoutParams(unameParams);
		UserCenterUtil.margin(activity, ib_usercenter_uname, 0, demins4Style.unameMarginT, demins4Style.unameMarginR, 0);
		ib_usercenter_uname.setPadding(demins4Style.unamePadingL, 0, 0, 0);
		TextView tv_notice = (TextView)main.findViewById(R.id.tv_notice);
		tv_notice.setText(BeldelinConf.getParam("usercenter_interface_tip"));
		ImageButton btnClose = (ImageButton)main.findViewById(R.id.ib_usercenter_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes first, then reports code 0 with an empty message to the listener held
				// by UserCenterUtil, if one is set.
				finish();
				if (UserCenterUtil.getInstance().mDialogListener != null)
					UserCenterUtil.getInstance().mDialogListener.onComplete(0, "");
			}
		});
		tv_safeLevel = (TextView)main.findViewById(R.id.tv_safeLevel);
		// Shows the cached level at once; updateSafeMsg replaces it when fresh data arrives.
		tv_safeLevel.setText(swiftBundle.riskRating()+": "+levelStr[safeLevel]);
		UserCenterUtil.margin(activity, tv_safeLevel, 0, demins4Style.safeMarginT, demins4Style.safeMarginR, 0);
		// 显示游戏中心的icon
		final RelativeLayout rl_gridWarp = (RelativeLayout)main.findViewById(getResources().getIdentifier("rl_gridWarp", "id", getApplicationContext().getPackageName()));
		params = rl_gridWarp.getLayoutParams();
		params.height = UserCenterUtil.dip2px(demins4Style.gridWarpHeight, activity) + shrink;
		if ("".equals(style)) {
			params.width = UserCenterUtil.dip2px(demins4Style.gridWarpWidth, activity);
		}
		rl_gridWarp.setLayoutParams(params);
		UserCenterUtil.margin(activity, rl_gridWarp, demins4Style.gridWarpMarginL, demins4Style.gridWarpMarginT, 0, 0);
		gridView = (GridView)rl_gridWarp.findViewById(R.id.gv_usercenter);
			if ("".equals(style)) {
				 params = gridView.getLayoutParams();
				 params.height = UserCenterUtil.dip2px(demins4Style.gridHeight, activity);
				 gridView.setLayoutParams(params);
				gridView.setPadding(UserCenterUtil.dip2px(demins4Style.gridPadingL, activity), UserCenterUtil.dip2px(demins4Style.gridPadingT, activity), UserCenterUtil.dip2px(demins4Style.gridPadingR, activity), 0);
				gridView.setVerticalSpacing(UserCenterUtil.dip2px(10,activity));
			} else if ("_dark".equals(style)) {
				gridView.setSelector(new ColorDrawable(0));
			}
		gridView.setSelector(new ColorDrawable(0));
		gridView.setColumnWidth(UserCenterUtil.dip2px(demins4Style.gridColumnWidth, activity));
		// A fresh adapter, so titleHeight starts at zero for this layout.
		adapter = new UserCenterAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int postion,
					long itemId) {
				if (hasPressed) {
					return;
				}
				// Each branch below must end by clearing hasPressed or the grid stays locked; the
				// profile-edit branch leaves that to onActivityResult.
				hasPressed = true;
				// Every map built in this class stores id as an Integer.
				if (dataList.get(postion).get("id") instanceof Integer) {
					int id = (Integer) dataList.get(postion).get("id");
					// Shared query values: those from UserCenterUtil plus token, product and
					// region, with version 2.0 for the light style and 3.0 for the dark one.
					Bundle params = UserCenterUtil.getInstance().getParam(activity);
					params.putString("accessToken",TorlaRia.getAccessToken());
					params.putString("productId", TorlaRia.getProductId());
					params.putString("regionId", TorlaRia.getServerId());
					if (TextUtils.isEmpty(style)) {
						params.putString("version", "2.0");
					} else if ("_dark".equals(style)) {
						params.putString("version", "3.0");
					}
					String param = BeldelinUtil.encodeUrl(params);

					// A configured address for this id takes precedence over the built-in action,
					// and for extension ids 16 to 31 over the entry's own url. Parameters are
					// joined with & when the address already has a query and with ? otherwise, so
					// page?a=1 becomes page?a=1& followed by the encoded values.
					if (!TextUtils.isEmpty(urls[id])) {
						String fullUrl;
						if (urls[id].contains("?")) {
							fullUrl = urls[id] + "&" + param;
						} else {
							fullUrl = urls[id] + "?" + param;
						}
						BeldelinProxy.getInstance().showWeb(BeldelinUserCenterDialog.this.activity, fullUrl, new TorlaRia.DialogListener() {
							@Override
							public void onComplete(int returnCode, String returnMsg) {
								hasPressed = false;
								if (returnCode != 0) {
									BeldelinToastUtil.showMessage(BeldelinUserCenterDialog.this.activity, returnMsg);
								}
							}
						});
					} else {
						// Built-in actions: 0 and 1 bind or unbind mobile and email on dialog
						// pages 9 and 10, 4 opens the orders page, 2 edits the profile and 14
						// opens the account-deletion dialog; any other id opens the cell's url.
						switch (id) {
							case 0:
								if (!isMobileBind) {
									showBindDialog(9);
								} else {
									// With unbinding turned off the tap does nothing, so the guard
									// is released here.
									if (TorlaRia.UNBIND_MOBILE)
										showUnbindDialog(9);
									else
										hasPressed = false;
								}
								break;
							case 1:
								if (!isEmailBind) {
									showBindDialog(10);
								} else {
									if (TorlaRia.UNBIND_EMAIL)
										showUnbindDialog(10);
									else
										hasPressed = false;
								}
								break;
							case 4:
								// The encoded parameters are appended directly to the orders
								// address, with no separator added here.
								BeldelinProxy.getInstance().showWeb(BeldelinUserCenterDialog.this.activity, BeldelinConf.getConf().getMyOrdersInfo().s() + param,new TorlaRia.DialogListener() {
									@Override
									public void onComplete(int returnCode, String returnMsg) {
										hasPressed = false;
										BeldelinUtil.logd(TAG,"retCode=" + returnCode+ ",retMsg=" + returnMsg);
									}
								});
								break;
							case 2:
								// hasPressed stays set until the edit screen returns through
								// onActivityResult.
								openEditUserInfo();
								
								break;
							case 14:
								TorlaRia.showDestroyDialog(BeldelinUserCenterDialog.this.activity, new TorlaRia.DialogListener() {
									@Override
									public void onComplete(int returnCode, String returnMsg) {
										hasPressed = false;
										BeldelinUtil.logd(TAG, "DestoryDialog::retCode=" + returnCode + ",retMsg=" + returnMsg);
									}
								});
								break;
							default:
								// Extension entries carry their own url in the map.
								String url = String.valueOf(dataList.get(postion).get("url"));
								if(url.contains("?")){
									url = url+"&"+param;
								}else{
									url = url+"?"+param;
								}
								BeldelinProxy.getInstance().showWeb(activity, url, new TorlaRia.DialogListener() {
									@Override
									public void onComplete(int returnCode, String returnMsg) {
										hasPressed = false;
										if (returnCode != 0) {
											BeldelinToastUtil.showMessage(activity, returnMsg);
										}
									}
								});
								break;
						}
					}
				}
			}
		});

		// Theme overrides run after the default setup so they replace its colors, backgrounds and
		// margins.
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			rl_gridWarp.setBackgroundColor(0x0);
			btnClose.setBackground(BeldelinThemeUIManager.getClose(getApplicationContext()));
			textView.setTextColor(BeldelinThemeUIManager.getThemeColor());
			textView.setTypeface(null, Typeface.BOLD);
			tv_uid.setTextColor(BeldelinThemeUIManager.getThemeColor());
			tv_uid.setTypeface(null, Typeface.BOLD);
			ib_usercenter_uname.setImageResource(0);
			ib_usercenter_uname.setBackground(BeldelinThemeUIManager.getTips(getApplicationContext()));
			tv_safeLevel.setTextColor(BeldelinThemeUIManager.getThemeColor());
			tv_safeLevel.setTypeface(null, Typeface.BOLD);
			gridView.setBackgroundColor(0x0);
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)tv_notice.getLayoutParams();
			layoutParams2.setMargins(UserCenterUtil.dip2px(8, activity), 0,  UserCenterUtil.dip2px(8, activity), UserCenterUtil.dip2px(15, activity));
			tv_notice.setTextColor(BeldelinThemeUIManager.getThemeColor());
			tv_notice.setTypeface(null, Typeface.BOLD);
			tv_notice.setLayoutParams(layoutParams2);
			// The g7 theme rearranges the header. The title moves 92dp from the start, the uid
			// becomes a capsule below it and the safety level sits below the uid. The name button
			// follows the uid, and a 32dp close button goes in the top end corner.
			if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
				int textColor = BeldelinThemeUIManager.getThemeTitleColor();
				RelativeLayout user_title_bg_rl = (RelativeLayout) rootView.findViewById(R.id.user_title_bg_rl);
				user_title_bg_rl.setVisibility(View.VISIBLE);
				user_title_bg_rl.setBackground(BeldelinThemeUIManager.getUserCenterTitleBg(getApplicationContext()));	 // 用户中心标题图片
				ImageView imageView = (ImageView) main.findViewById(R.id.user_title_logo);
				imageView.setBackground(BeldelinThemeUIManager.getUserCenterLogo(getApplicationContext()));
				ViewGroup.MarginLayoutParams layoutParams44 = (ViewGroup.MarginLayoutParams)textView.getLayoutParams();
				layoutParams44.topMargin = UserCenterUtil.dip2px(5, activity);
				layoutParams44.setMarginStart(UserCenterUtil.dip2px(92, activity));
				textView.setLayoutParams(layoutParams44);

				textView.setTextColor(textColor);
				textView.setTypeface(BeldelinThemeUIManager.getThemeTypefaceBold());
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.BELOW, textView.getId());
				layoutParams.addRule(RelativeLayout.ALIGN_START, textView.getId());
				tv_uid.setLayoutParams(layoutParams);
				tv_uid.setTextColor(textColor);
				tv_uid.setBackgroundResource(R.drawable.kl_g7_capsule_bg);
				tv_uid.setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams3.addRule(RelativeLayout.BELOW, tv_uid.getId());
				layoutParams3.addRule(RelativeLayout.ALIGN_START, tv_uid.getId());
				tv_safeLevel.setLayoutParams(layoutParams3);
				tv_safeLevel.setTextColor(textColor);

				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(UserCenterUtil.dip2px(15, activity),UserCenterUtil.dip2px(15, activity));
				params2.addRule(RelativeLayout.END_OF,tv_uid.getId());
				params2.addRule(RelativeLayout.ALIGN_TOP,tv_uid.getId());
				ib_usercenter_uname.setLayoutParams(params2);

				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params3.addRule(RelativeLayout.ALIGN_PARENT_END);
				params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params3.width = UserCenterUtil.dip2px(32, activity);
				params3.height = UserCenterUtil.dip2px(32, activity);
				params3.setMarginEnd(UserCenterUtil.dip2px(16, activity));
				params3.topMargin = UserCenterUtil.dip2px(10, activity);
				btnClose.setLayoutParams(params3);

				ViewGroup.MarginLayoutParams marginLayout = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
				marginLayout.topMargin = UserCenterUtil.dip2px(20, activity);
				gridView.setLayoutParams(marginLayout);
				gridView.setBackgroundColor(Color.parseColor("#66e8f0f9"));
			}
		}

	}

	/**
	 * Sizes and places the light header divider and title from the style dimensions; a themed
	 * build uses the theme's line drawable, and the g7 theme hides the divider.
	 */
	private void initUI4light(View main) {
		final LinearLayout ll_line = (LinearLayout)main.findViewById(R.id.ll_line);
		ViewGroup.LayoutParams params3 = ll_line.getLayoutParams();
		params3.height = UserCenterUtil.dip2px(demins4Style.lineHeight, activity);
		params3.width = UserCenterUtil.dip2px(demins4Style.lineWidth, activity);
		ll_line.setLayoutParams(params3);
		UserCenterUtil.margin(activity, ll_line, demins4Style.lineMarginL, demins4Style.lineMarginT, 0, 0);
		TextView textView = (TextView)main.findViewById(R.id.tv_usercenter_title);
		UserCenterUtil.margin(activity, textView, demins4Style.titleMarginL, demins4Style.titleMarginT, 0, 0);
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			ll_line.setBackground(BeldelinThemeUIManager.getLine(getApplicationContext()));
			if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
				ll_line.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sizes the dark content area (with shrink), the title block, a 1dp divider, the notice margin
	 * and the bottom strip from the style dimensions.
	 */
	private void initUI4dark(View main) {
		// 深色版
		RelativeLayout rl_darkMain = (RelativeLayout)main.findViewById(getResources().getIdentifier("rl_darkMain", "id", getApplicationContext().getPackageName()));
		ViewGroup.LayoutParams params2 = rl_darkMain.getLayoutParams();
		params2.height = UserCenterUtil.dip2px(demins4Style.mainHeight, activity) + shrink;
		rl_darkMain.setLayoutParams(params2);
		View title = rl_darkMain.findViewById(R.id.title);
		ViewGroup.LayoutParams params4 = title.getLayoutParams();
		params4.width = UserCenterUtil.dip2px(demins4Style.darkTitleWidth, activity);
		params4.height = UserCenterUtil.dip2px(demins4Style.darkTitleHeight, activity);
		title.setLayoutParams(params4);
		UserCenterUtil.margin(activity, title, 0, demins4Style.darkTitleMarginT, 0, 0);
		LinearLayout ll_title = (LinearLayout)rl_darkMain.findViewById(getResources().getIdentifier("ll_title", "id", getApplicationContext().getPackageName()));
		UserCenterUtil.margin(activity, ll_title, demins4Style.darkTitleMarginL, 0, 0, 0);
		View ll_line = ll_title.findViewById(R.id.ll_line);
		ViewGroup.LayoutParams params3 = ll_line.getLayoutParams();
		params3.height = UserCenterUtil.dip2px(1, activity);
		ll_line.setLayoutParams(params3);
		UserCenterUtil.margin(activity, ll_line, 0, demins4Style.darkLineMarginT, 0, 0);
		TextView tv_notice = (TextView)rl_darkMain.findViewById(R.id.tv_notice);
		UserCenterUtil.margin(activity, tv_notice, 0, 0, 0, 10);


		View main_bottom = main.findViewById(getResources().getIdentifier("main_bottom", "id", getApplicationContext().getPackageName()));
		ViewGroup.LayoutParams params5 = main_bottom.getLayoutParams();
		params5.height = UserCenterUtil.dip2px(demins4Style.bottomHeight, activity);
		main_bottom.setLayoutParams(params5);
		if (BeldelinThemeUIManager.isUseUiTheme()) {
			ll_line.setBackground(BeldelinThemeUIManager.getLine(getApplicationContext()));
		}
	}

	private void initData(){
		title = swiftBundle.userCenterTxt();
		uid = swiftBundle.accountIdTxt() +":"+BeldelinUtil.getSimplifiedUid(BeldelinConf.getParam("uid"));
		uname = swiftBundle.unameTxt()+":"+TorlaRia.getUname();
		levelStr = new String[]{swiftBundle.lowTxt(),swiftBundle.mediumTxt(),swiftBundle.highTxt()};
		// Each JSON parameter is parsed in its own try block, so a bad usercenter value leaves
		// urls unset without touching mark and sort, and a bad usercenter_info leaves the default
		// mark and sort.
		try {
			BeldelinUtil.logd(TAG, BeldelinConf.getParam("usercenter"));
			JSONObject jsonObject =  new JSONObject(BeldelinConf.getParam("usercenter"));
			for (int i = 0; i < urls.length; i++) {
				if (jsonObject.has(""+i)) {
					urls[i] = jsonObject.getString(""+i);
				}
			}
		} catch (JSONException e2) {
			BeldelinUtil.logd(TAG, "usercenter data error");
		}

		try {
			BeldelinUtil.logd(TAG, BeldelinConf.getParam("usercenter_info"));
			JSONObject jsonObject =  new JSONObject(BeldelinConf.getParam("usercenter_info"));
			// Keys are read in turn: if sort is missing, mark has already been replaced.
			mark = jsonObject.getString("mark");
			sort = jsonObject.getString("sort");
		} catch (JSONException e2) {
			BeldelinUtil.logd(TAG, "usercenter_info data error");
		}

		initItemList();
		// mark and sort are read from the end; items are added by descending sort digit
		char[] mChars = new StringBuilder(mark).reverse().toString().toCharArray();
		sort = new StringBuilder(sort).reverse().toString().toLowerCase();
		// The existing list is reused only when an adapter already exists; otherwise a new list is
		// made.
		if(dataList != null&&adapter!=null){
			dataList.clear();
		}else{
			dataList = new ArrayList<Map<String,Object>>();
		}
		// Each position found in sort indexes mChars and itemList, so mark must be at least as
		// long as sort. Example: reversed sort "af…" with reversed mark "11…" adds slot 1 (digit f
		// = 15) before slot 0 (digit a = 10); slots that share a digit keep ascending slot order.
		for (int j =15; j>=0; j--) {
			Map<String,Object> map;
			int positon = -1;
			while ((positon = sort.indexOf(String.format("%x", j), positon+1)) != -1) {
				if ('1' == mChars[positon]) {
					map = new HashMap<String,Object>();
					map.put("id", positon);
					map.put("img", itemList[positon].iconId);
					map.put("text", itemList[positon].text);
					dataList.add(map);
				}
			}
		}
		// Extension entries follow the built-in slots in array order with ids 16, 17 and so on and
		// the order icon; a parse error stops the loop but keeps the entries already added.
		String usercenter_ext_list = BeldelinConf.getParam("usercenter_ext_list");
		if (!TextUtils.isEmpty(usercenter_ext_list)) {
			try {
				JSONArray jsonArray = new JSONArray(usercenter_ext_list);
				for (int i = 0; i < jsonArray.length(); i++) {
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("id", 16+i);
					map.put("img", UserCenterUtil.getIconIdByName(this,"icon_order"+ style));
					map.put("text", jsonArray.getJSONObject(i).getString("title"));
					map.put("url", jsonArray.getJSONObject(i).getString("url"));
					dataList.add(map);
				}
			} catch (Exception e) { }
		}
	}

	/**
	 * Rebuilds the slot labels and icons from the current bind states, so it runs again after
	 * every bind change. Slot 0 reads change, done or add depending on whether mobile is bound and
	 * unbinding is allowed, and slot 1 does the same for email. Slots 4 and 7 to 13 share the
	 * order icon, and slot 14 uses the delete-user drawable.
	 */
	private void initItemList() {
		itemList = new Item[32];
		// A value of 9 counts as bound for both email and mobile.
		isEmailBind = TorlaRia.getUserEntity().getIsBindEmail() == 9;
		isMobileBind = TorlaRia.getUserEntity().getIsBindMobile() == 9;
		String[] mTexts = new String[]{isMobileBind?(TorlaRia.UNBIND_MOBILE?swiftBundle.changeMobile():swiftBundle.doneTxt()):swiftBundle.addMobile(),isEmailBind?(TorlaRia.UNBIND_EMAIL?swiftBundle.changeEmail():swiftBundle.doneTxt()):swiftBundle.addEmail(),
				swiftBundle.modifyInfoTxt(),swiftBundle.modifyPasswordTxt(),swiftBundle.myOrderTxt(),swiftBundle.myQuestionTxt(),swiftBundle.myAskingTxt(),swiftBundle.customerCenterTxt(),swiftBundle.openBbsTxt(),swiftBundle.assessmentCenterTxt(),
				swiftBundle.microCommunityTxt(),swiftBundle.welfareCentreTxt(),swiftBundle.gameStrategyTxt(),swiftBundle.openServiceTxt(),swiftBundle.destroyTitle()};
		int[] mIcons = new int[]{isMobileBind?UserCenterUtil.getIconIdByName(this,"icon_mobile_bind"+ style):UserCenterUtil.getIconIdByName(this,"icon_mobile_unbind"+ style),isEmailBind?UserCenterUtil.getIconIdByName(this,"icon_email_bind"+ style):UserCenterUtil.getIconIdByName(this,"icon_email_unbind"+ style),
				UserCenterUtil.getIconIdByName(this,"icon_modify_info"+ style),
				UserCenterUtil.getIconIdByName(this,"icon_modify_password"+ style),
				UserCenterUtil.getIconIdByName(this,"icon_order"+ style),
				UserCenterUtil.getIconIdByName(this,"icon_my_question"+ style),
				UserCenterUtil.getIconIdByName(this,"icon_ask_question"+ style),
				UserCenterUtil.getIconIdByName(this,"icon_order"+ style),
				UserCenterUtil.getIconIdByName(this,"icon_order"+ style),
				UserCenterUtil.getIconIdByName(this,"icon_order"+ style),
				UserCenterUtil.getIconIdByName(this,"icon_order"+ style) ,
				UserCenterUtil.getIconIdByName(this,"icon_order"+ style) ,
				UserCenterUtil.getIconIdByName(this,"icon_order"+ style) ,
				UserCenterUtil.getIconIdByName(this,"icon_order"+ style) ,
				R.drawable.icon_delete_user,
		};
		for(int i=0;i<mTexts.length;i++) {
			Item mItem = new Item();
			mItem.text = mTexts[i];
			if (i < mIcons.length)
				mItem.iconId = mIcons[i];
			itemList[i] = mItem;
		}
	}

	/**
	 * Repeats the dataList rebuild of initData without rereading urls, mark or sort, so mainly the
	 * bind-dependent slots 0 and 1 change.
	 */
	private void updateData() {
		initItemList();
		// sort was already reversed in initData
		char[] mChars = new StringBuilder(mark).reverse().toString().toCharArray();
		if(dataList != null){
			dataList.clear();
		}else{
			dataList = new ArrayList<Map<String,Object>>();
		}
		for (int j =15; j>=0; j--) {
			Map<String,Object> map;
			int positon = -1;
			while ((positon = sort.indexOf(String.format("%x", j), positon+1)) != -1) {
				if ('1' == mChars[positon]) {
					map = new HashMap<String,Object>();
					map.put("id", positon);
					map.put("img", itemList[positon].iconId);
					map.put("text", itemList[positon].text);
					dataList.add(map);
				}
			}
		}
		String usercenter_ext_list = BeldelinConf.getParam("usercenter_ext_list");
		if (!TextUtils.isEmpty(usercenter_ext_list)) {
			try {
				JSONArray jsonArray = new JSONArray(usercenter_ext_list);
				for (int i = 0; i < jsonArray.length(); i++) {
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("id", 16+i);
					map.put("img", UserCenterUtil.getIconIdByName(this,"icon_order"+ style));
					map.put("text", jsonArray.getJSONObject(i).getString("title"));
					map.put("url", jsonArray.getJSONObject(i).getString("url"));
					dataList.add(map);
				}
			} catch (Exception e) {
			}
		}

		// With no adapter yet, the screen is built here through findViews.
		if(adapter == null){
			findViews();
		}
	}

	/**
	 * 打开弹出 解绑框
	 */
	private void showUnbindDialog(int page){

		// A loginStyle of "1" or "2" selects the newer dialog, which is also marked as opened from
		// the user center; any other value uses the older one. Both report through mBindListener,
		// and page 9 opens the phone view and page 10 the email view.
		if ("1".equals(BeldelinConf.getParam("loginStyle")) || "2".equals(BeldelinConf.getParam("loginStyle"))) { //使用新版登录页面
			BeldelinBindDialog4new dialog = new BeldelinBindDialog4new(activity, mBindListener);
			dialog.setFromUserCenter(true);
			dialog.show();
			dialog.setIsFromSetting(true);
			if(9 == page)dialog.showPhoneUnbindView();
			if(10 == page)dialog.showEmailUnbindView();
			dialog.setShowPage(page);
		} else {
			BeldelinBindDialog dialog = new BeldelinBindDialog(activity, mBindListener);
			dialog.show();
			dialog.setIsFromSetting(true);
			if(9 == page)dialog.showPhoneUnbindView();
			if(10 == page)dialog.showEmailUnbindView();
			dialog.setShowPage(page);
		}

	}
	/**
	 * 显示个popwindow
	 * @param content
	 * @param anchor
	 */
	private void showPopWindow(final String content, final View anchor) {
		// Builds and shows the popup on the UI thread, so callers on any thread can use it. The
		// message box is 210dp wide on a fixed light background and is dropped 10px below the
		// anchor.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView messageView = new TextView(activity);
				messageView.setBackgroundColor(0xFFFFF4EA);
				messageView.setText(content);
				messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UserCenterUtil.dip2px(14, activity));
				messageView.setTextColor(0xFF000000);
				messageView.setGravity(Gravity.CENTER);
				messageView.setPadding(UserCenterUtil.dip2px(4, activity), UserCenterUtil.dip2px(4, activity), UserCenterUtil.dip2px(4, activity), UserCenterUtil.dip2px(4, activity));
				messageView.setLayoutParams(new LinearLayout.LayoutParams(UserCenterUtil.dip2px(210, activity), LinearLayout.LayoutParams.WRAP_CONTENT));

				CustomPopWindow customPopWindow;
				//初始化自定义PopupWindow
				 customPopWindow = new CustomPopWindow.Builder(activity)
						.setView(messageView)
						.setWidthAndHeight(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
						.setBackGroundLevel(1F)
						.setOutsideTouchable(true)
						.create();

				//显示PopupWindow
				customPopWindow.showAsDropDown(anchor, 0, 10);
			}
		});
	}
	/**
	 * Binding always uses the newer dialog, whatever loginStyle is; page 9 opens the phone view
	 * and page 10 the email view.
	 */
	private void showBindDialog(int page){
		BeldelinBindDialog4new dialog = new BeldelinBindDialog4new(activity, mBindListener);
		dialog.setFromUserCenter(true);
		dialog.show();
		dialog.setIsFromSetting(true);
		if(9 == page)dialog.showPhoneBindView();
		if(10 == page)dialog.showEmailBindView();
		dialog.setShowPage(page);
	}
	/**
	 * Request code for the edit screen, which onActivityResult compares against.
	 */
	private int OPEN_EDIT_USERINFO = 100;
	/**
	 * 弹出 修改用户信息弹框
	 */
	private void openEditUserInfo(){
		// The edit screen starts only after user info arrives. The info bundle is passed as extras
		// together with the prefixed style, and the start is posted to the UI thread.
		UserCenterUtil.getInstance().getUserInfo(activity, new UserCenterUtil.CallBack() {
			@Override
			public void onSuccess(Bundle userInfo) {
				BeldelinUserCenterDialog.this.userInfo = userInfo;
				final Intent intent = new Intent(activity, BeldelinModifyUserInfoDialog.class);
				intent.putExtras(userInfo);
				intent.putExtra("style", style);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						OPEN_EDIT_USERINFO = 100;
						activity.startActivityForResult(intent, OPEN_EDIT_USERINFO);
					}
				});
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning activity releases the click guard, but only the edit screen triggers a
		// rebuild.
		super.onActivityResult(requestCode, resultCode, data);
		hasPressed = false;
		if (requestCode == OPEN_EDIT_USERINFO) {
			updateData();
			updateUI();
		}
	}
	/**
	 * Closes the most recent instance if it is still alive; nothing happens if none was created or
	 * it has been collected.
	 */
	public static void finishActivity() {
		if (weak != null && weak.get() != null) {
			weak.get().finish();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Inflates the layout again for the new orientation, shows the cached safety level, and
		// lets findViews rebuild the grid with a new adapter over the existing dataList.
		boolean isHorizontal = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		demins4Style = Demins4Style.getDemins(isHorizontal, style);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if ("".equals(style))
			rootView = inflater.inflate(isHorizontal?R.layout.dialog_user_center_horizontal:R.layout.dialog_user_center_vertical, null);
		else if ("_dark".equals(style)) {
			rootView = inflater.inflate(isHorizontal?R.layout.dialog_user_center_dark_horizontal:R.layout.dialog_user_center_dark_vertical, null);
		}
		setContentView(rootView);
		tv_safeLevel = (TextView)rootView.findViewById(R.id.tv_safeLevel);
		tv_safeLevel.setText(swiftBundle.riskRating()+": "+levelStr[safeLevel]);
		findViews();
		super.onConfigurationChanged(newConfig);
	}

	private void updateSafeMsg() {
		// 获取 账号安全数据
		UserCenterUtil.getInstance().getUserInfo(activity, new UserCenterUtil.CallBack() {
			@Override
			public void onSuccess(Bundle userInfo) {
				BeldelinUserCenterDialog.this.userInfo = userInfo;
				safeLevel = userInfo.getInt("account_safe_level", 0);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_safeLevel.setText(swiftBundle.riskRating()+": "+levelStr[safeLevel]);
					}
				});
			}
		});
	}

	/**
	 * 点击时 的反馈显示昵称
	 * @param anchor
	 */
	public void showUname(View anchor) {
		TextView messageView = new TextView(activity);
		// Popup colors come from the color resources named pop_background and text_color plus the
		// style suffix.
		int popbg = getResources().getIdentifier("pop_background" + style, "color", getApplication().getPackageName());
		messageView.setBackgroundColor(getResources().getColor(popbg));
		messageView.setText(uname);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UserCenterUtil.dip2px(16, activity));
		int textcolor = getResources().getIdentifier("text_color" + style, "color", getApplication().getPackageName());
		messageView.setTextColor(getResources().getColor(textcolor));
		messageView.setGravity(Gravity.CENTER_VERTICAL);
		messageView.setPadding(UserCenterUtil.dip2px(4, activity), UserCenterUtil.dip2px(4, activity), UserCenterUtil.dip2px(4, activity), UserCenterUtil.dip2px(4, activity));
		messageView.setLayoutParams(new LinearLayout.LayoutParams(UserCenterUtil.dip2px(210, activity), LinearLayout.LayoutParams.WRAP_CONTENT));

		CustomPopWindow customPopWindow;
		// The popup is 160dp wide in portrait and 260dp in landscape. x = (15 - width)dp moves it
		// left of the anchor, for example -245dp in landscape, so its right edge ends 15dp past
		// the anchor's left edge. The y offset of 10 is in raw pixels.
		int width = 160;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			width = 260;
		}
		//初始化自定义PopupWindow
		customPopWindow = new CustomPopWindow.Builder(activity)
				.setView(messageView)
				.setWidthAndHeight(UserCenterUtil.dip2px(width,activity), LinearLayout.LayoutParams.WRAP_CONTENT)
				.setBackGroundLevel(1F)
				.setOutsideTouchable(true)
				.create();
		int x = UserCenterUtil.dip2px(15 - width, BeldelinUserCenterDialog.this);
		customPopWindow.showAsDropDown(anchor, x, 10);
	}
}
