/*
 * Builds the request addresses for an Android account, payment and push SDK from one process-wide
 * key/value store of parameters. The first getConf call runs initLocation, which reads a meta-data
 * value to pick one of two endpoint sets, Location or LocationGA. It then seeds company, acid and
 * domain from that set. Callers store values with setParam and fetch the shared instance with
 * getConf, which also resets serviceMethod from the stored login_interface. They then ask the
 * instance for a Url and call s() with parameter names, which appends those values, URL-encoded,
 * as query pairs. A base-class method that no subclass overrides yields an empty address.
 */
package com.torlaria.platform.android;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

/**
 * Acts both as the static holder of the shared parameters and chosen instance and as the default
 * endpoint set. Each default returns an empty Url or an empty string, and the nested subclasses
 * override the endpoints they serve.
 */
public class BeldelinConf {
	private static final String TAG = "BeldelinConf";
	/**
	 * Shared by every instance and by Url.s(); holds each value as a String, since setParam stores
	 * String.valueOf(value). Keys seen here include company, acid, domain, httpHead, package and
	 * login_interface.
	 */
	private static final Bundle param = new Bundle();
	/**
	 * Set once, by the first getConf call through initLocation, and returned by every later
	 * getConf call.
	 */
	private static BeldelinConf instance;
	/**
	 * Spliced into most act= values as the prefix before the dot, such as user.autologin. It is
	 * read each time a Url is built, so its value at build time counts, and getConf rewrites it on
	 * every call.
	 */
	private static String serviceMethod = "user";
	

	/**
	 * Seeded into the acid parameter by initLocation. The base gives an empty string, and both
	 * subclasses give their own value.
	 */
	String acId() {
		return "";
	}

	/**
	 * Wraps one base address and extends it with stored parameters on demand. Each endpoint method
	 * makes a new one, so any instance reflects httpHead, package and serviceMethod as they stood
	 * when it was built.
	 */
	public static class Url {
		/**
		 * Empty for every endpoint the chosen set does not override, and s() returns an empty
		 * string for it.
		 */
		String url;
		
		
		/**
		 * Each argument is either a literal, appended to the address unchanged, or one or more
		 * parameter names, comma-separated. Any name not in the store is skipped without a trace.
		 * Example: with uid stored and the address holding ?act=user.getcode&deviceType=android,
		 * s("uid") gives that address plus &uid=<encoded uid>. A single unknown name with no
		 * comma, such as "/extra", is appended as the literal /extra.
		 */
		public String s(String... paramKey){
			if(TextUtils.isEmpty(url))return "";
			StringBuilder stringBuilder = new StringBuilder(url);
			// Lets the sct timestamp be added at most once per call, and only when the address had
			// no '?' at the moment the first known parameter was reached.
			boolean f = true;
			for (String key : paramKey) {
				// a plain value that is not a known parameter is appended as is,
				// otherwise each listed parameter is appended as a query pair
				if(key.indexOf(",")<0&&!BeldelinConf.param.containsKey(key))
					stringBuilder.append(key);
				else{
					// A single name with no comma also lands here when it is stored, and split
					// then yields just that name.
					String []keys = key.split(",");
					for(String k:keys){
						if(BeldelinConf.param.containsKey(k)){
							// Opens a query string that the address lacks, so later pairs can all
							// start with '&'. Example: the pay proxy address ends in /pay/proxy/,
							// so s("uid") yields /pay/proxy/?sct=<current millis>&uid=<encoded
							// uid>. Addresses already holding '?' never receive sct.
							if(f&&stringBuilder.indexOf("?")<0){
								f=false;
								stringBuilder.append("?").append("sct").append("=").append(System.currentTimeMillis());
							}
							// Uri.encode escapes reserved characters in the value, such as '&',
							// '=' and spaces, so a value cannot split into extra pairs. Names are
							// appended as given.
							stringBuilder.append("&").append(k).append("=").append(Uri.encode(BeldelinConf.getParam(k)));
						}
					}
				}
			}
			return stringBuilder.toString();
		}
	}

	/**
	 * The single factory for Url, used by the base class and both subclasses, so every endpoint
	 * goes through the same s() logic.
	 */
	private static Url newUrl(String url){
		Url u = new Url();
		u.url = url;
		return u;
	}
	
	/**
	 * Chooses the endpoint set from the meta-data "Beldelin.company.url", then seeds company, acid
	 * and domain from it. Any value other than the two listed, including a missing key, falls back
	 * to LocationGA.
	 */
	static void initLocation() {
		// Reads TorlaRia.metaData directly, so that object must already be loaded before the first
		// getConf call.
		String metoUrl = TorlaRia.metaData.getString("Beldelin.company.url");
		if ("sample-one.example".equals(metoUrl)) {
			instance = new LocationGA();
		} else if ("sample-two.example".equals(metoUrl)) {
			instance = new Location();
		} else {
			instance = new LocationGA();
		}
		// serviceMethod here still holds its value from before this call, because getConf updates
		// it only after initLocation returns.
		Log.d(TAG, "companyUrl:"+metoUrl+" serviceMethod:"+serviceMethod);
		System.out.println("初始化："+metoUrl+"  "+serviceMethod);
		// Overwrites any company, acid or domain stored earlier, so values a caller wants to keep
		// must be set after the first getConf call.
		setParam("company", instance.defaultCompany());
		setParam("acid", instance.acId());
		setParam("domain", instance.domain());
	}
	
	public  static String getParam(String key) {
			return param.containsKey(key) ? param.getString(key) : "";
	}
	
	String defaultCompany() {
		return "";
	}

	String defaultLang() {
		return "";
	}
	
	/**
	 * paramKey is a comma-separated list of names. Only the stored names are copied into a new
	 * Bundle. Example: "uid,token" with only uid stored gives a Bundle holding just uid.
	 */
	static Bundle getBundle(String paramKey){
		// An empty key returns the shared store itself, not a copy, so changes made to the result
		// change what getParam and Url.s() see.
		if("".equals(paramKey))return param;
		Bundle b=new Bundle();
		String []paramKeys=paramKey.split(",");
		for(String key:paramKeys)
			if(param.containsKey(key))
				b.putString(key, param.getString(key));
		return b;
	}
	
	/**
	 * Must be called again after login_interface changes, because only this method maps that value
	 * onto serviceMethod.
	 */
	public static BeldelinConf getConf(){
		// The first call needs TorlaRia.metaData already loaded, since initLocation reads the
		// company url from it.
		if(instance == null)initLocation();
		// Example: login_interface "6" sets serviceMethod to officialUser, so autoLoginUrl then
		// carries act=officialUser.autologin. Any other value, including a missing key read as "",
		// sets it to user.
		String loginType = getParam("login_interface");
		BeldelinUtil.logd("dfp", "loginType:" + loginType);
        if ("6".equals(loginType)){
        	serviceMethod = "officialUser";
        }else{
        	serviceMethod = "user";
        }
		return instance;
	}
	
	/**
	 * Holds the class lock while writing the shared Bundle. Values of any type are turned into
	 * their String form, so setParam("x", 5) stores "5".
	 */
	public synchronized static void setParam(String key, Object value) {
		BeldelinUtil.logd(TAG, "setParam:" + key+"="+value);
		// Passing null deletes the key, after which getParam returns "" for it and Url.s() skips
		// it.
		if(value==null)param.remove(key);
		else param.putString(key, String.valueOf(value));
	}

	/**
	 * Each base endpoint from here on gives an empty address, and s() on it returns "". A subclass
	 * must override a method for that endpoint to exist in its set.
	 */
	Url autoLoginUrl() {
		return newUrl("");
	}
	Url registerRestUrl() {
		return newUrl("");
	}
	Url conversGaAmount() {
		return newUrl("");
	}
	Url loginRestUrl() {
		return newUrl("");
	}

	Url officalLoginUrl() {
		return newUrl("");
	}
	Url officalRestUrl() {
		return newUrl("");
	}
	public Url getEditUserInfo() {
		return newUrl("");
	}

	Url mobileVersionUrl() {
		return BeldelinConf.newUrl("");
	}
	Url findAccountByDevice() {
		return newUrl("");
	}
	Url findPswUrl() {
		return newUrl("");
	}
	Url getMobileCodeUrl() {
		return newUrl("");
	}
	Url mobileLoginUrl() {
		return newUrl("");
	}
	Url officalBindUrl() {
		return newUrl("");
	}
	Url webLoginUrl() {
		return newUrl("");
	}
	Url trackReport() {
		return newUrl("");
	}

	Url userSetInheritPwdUrl() {
		return newUrl("");
	}
	Url userServiceApiUrl() {
		return newUrl("");
	}
	Url userNewServiceApiUrl() {
		return newUrl("");
	}


	Url userInheritLoginUrl() {
		return newUrl("");
	}

	Url userSetInheritUrl() {
		return newUrl("");
	}

	Url userGetCodeUrl() {
		return newUrl("");
	}

	Url userGetInheritPwdUrl() {
		return newUrl("");
	}

	Url mobileAdUrl() {
		return newUrl("");
	}

	Url userCenterEmailUnbindUrl() {
		return newUrl("");
	}

	Url userCenterMobileUnbindUrl() {
		return newUrl("");
	}

	Url mobileCenterUrl() {
		return newUrl("");
	}

	Url emailBindCodeUrl() {
		return newUrl("");
	}

	Url userCenterUrl() {
		return newUrl("");
	}

	Url webLoginUrl2() {
		return newUrl("");
	}

	Url webGoSkipUrl() {
		return newUrl("");
	}

	Url userCenterEmailBindUrl() {
		return newUrl("");
	}
	Url userCenterMobileBindUrl() {
		return newUrl("");
	}

	public Url pushReportUrl() {
		return newUrl("");
	}	
	
	/**
	 * The base ignores eventName. Both subclasses use it in the event_name query value.
	 */
	public Url pushUrl(String eventName) {
		return newUrl("");
	}
			
	public Url getSubmitUserInfo() {
		return newUrl("");
	}

	Url webPaymentUrl() {
		return newUrl("");
	}

	Url emailLoginUrl() {
		return newUrl("");
	}

	Url mobileBindCodeUrl() {
		return newUrl("");
	}

	Url emailUnbindUrl() {
		return newUrl("");
	}

	Url mobileUnbindUrl() {
		return newUrl("");
	}

	/**
	 * Seeded into the domain parameter by initLocation. Each subclass returns the bare domain of
	 * its endpoint set.
	 */
	String domain() {
		return "";
	}

	Url officalUnbindUrl() {
		return newUrl("");
	}


	public Url getMyOrdersInfo() {
		return newUrl("");
	}

	Url lpApiUrl() {
		return newUrl("");
	}

	Url destoryUrl() {
		return newUrl("");
	}

	Url bindRestUrl() {
		return newUrl("");
	}

	Url bindRestUrl2() {
		return newUrl("");
	}

	Url bindMobile() {
		return newUrl("");
	}

	Url privacyUrl() {
		return newUrl("");
	}

	Url agreementUrl() {
		return newUrl("");
	}

	public Url getPhoneRules() {
		return newUrl("");
	}
	Url getProductInfo() {
		return newUrl("");
	}
	Url getProductInfo1() {
		return newUrl("");
	}
	
	Url serviceTermsUrl(){
		return newUrl("");
		
	}

	Url getUnbindVerifyCodeUrl() {
		return newUrl("");
	}
	/**
	 * Both subclasses return google, and the base returns an empty string.
	 */
	String googleplayInterfaceName() {
		return "";
	}
	Url sendSmsCodeUrl() {
		return newUrl("");
	}
	Url sendRegSmsCodeUrl() {
		return newUrl("");
	}

	Url getEmailCodeUrl() {
		return newUrl("");
	}

	Url getDefaultInfo() {
		return newUrl("");
	}



	Url getIndulgeTimeUrl() {
		return newUrl("");
	}

	/**
	 * Returns a plain string, not a Url, so no parameters can be appended with s().
	 */
	String pingUrl() {
		return "";
	}

	/**
	 * The base answers "0", while both subclasses answer "4". This is separate from the stored
	 * login_interface parameter that getConf reads.
	 */
	String loginType() {
		return "0";
	}

	Url bindingAccountUrl() {
		return newUrl("");
	}

	Url changPwdRestUrl() {
		return newUrl("");
	}

	Url realNameUrl() {
		return newUrl("");
	}
	Url facebookLoginUrl() {
		return newUrl("");
	}
	Url facebookBindUrl() {
		return newUrl("");
	}
	Url facebookUnbindUrl() {
		return newUrl("");
	}
	public Url googleLoginUrl() {
		return newUrl("");
	}
	public Url googleBindUrl() {
		return newUrl("");
	}
	Url googleUnbindUrl() {
		return newUrl("");
	}
	
	public Url twitterLoginUrl() {
		return newUrl("");
	}
	
	//web(网页)
	public Url twitterWebLoginUrl() {
		return newUrl("");
	}
	
	public Url twitterBindUrl() {
		return newUrl("");
	}
	public Url twitterUnbindUrl() {
		return newUrl("");
	}

	Url destroyAccountUrl() {
		return newUrl("");
	}
	
    Url sdkPayInterfaceUrl() {
        return newUrl("");
    }
    Url payInterfaceUrl() {
        return newUrl("");
    }
    Url payHistoryUrl() {
    	return newUrl("");
    }
    Url paySubsInterfaceUrl(){
    	return newUrl("");
    }
    
    Url thirdPartyLoginUrl() {
        return newUrl("");
    }
    
    Url thridPartyUnbindUrl() {
        return newUrl("");
    }
    
    Url thirdPartyLoginUrl4Beldelin() {
        return newUrl("");
    }
    
    Url findAccountByInfo(){
    	return newUrl("");
    }
    Url findAccountLogin(){
    	return newUrl("");
    }
    Url newRegisterRestUrl() {
        return newUrl("");
    }
    
    //查询微信 支付宝订单信息
    Url checkWxQROrderInfo() {
    	return newUrl("");
    }	
    
    //查询微信 支付宝订单信息
    Url checkAlipayQROrderInfo() {
    	return newUrl("");
    }	
    
	/**
	 * Only LocationGA overrides this. Under Location the inherited empty Url makes s() return "".
	 */
	Url getPrivacyAgreementSwitchUrl(String packageName) {
		return newUrl("");
	}
	/**
	 * Chosen when the meta-data value names the second domain set. Its API hosts are httpHead
	 * followed by -sdk-api on that domain, and its default language is zh-tw.
	 */
	static class Location extends BeldelinConf {
		/**
		 * Returns a host with no scheme, built from httpHead and the API host suffix.
		 */
		String pingUrl() {
			return getParam("httpHead") + "-sdk-api.sample-two.example";
		}

		String defaultCompany() {
			return "Sample Studio";
		}
		
		String loginType() {
			return "4";
		}

		String defaultLang() {
			return "zh-tw";
		}

		String acId() {
			return "1002";
		}

		String domain() {
			return "sample-two.example";
		}
		
		Url autoLoginUrl() {
			// Example: httpHead "pt-us" with serviceMethod user gives the pt-us API host with
			// ?act=user.autologin&deviceType=android.
			return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-two.example/?act=" + serviceMethod + ".autologin&deviceType=android");
		}

		Url agreementUrl() {
			// Uses a fixed pt-us host, not httpHead, so this address does not change with the
			// stored region prefix. privacyUrl and destoryUrl do the same.
			return newUrl("https://pt-us-sdk-api.sample-two.example/?act=services.terms");
		}

		Url privacyUrl() {
			return newUrl("https://pt-us-sdk-api.sample-two.example/?act=services.privacy");
		}

		Url getProductInfo() {
			// getProductInfo and getProductInfo1 give the same address in this set. An empty
			// package parameter leaves an empty path segment.
			return newUrl("https://pt-static.sample-two.example/config/" + getParam("package") + "/sdkinit.js");
		}

		Url getProductInfo1() {
			return newUrl("https://pt-static.sample-two.example/config/" + getParam("package") + "/sdkinit.js");
		}

		Url findAccountByDevice() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" +serviceMethod + ".findaccountbydevice&deviceType=android");
		}
		

		Url findAccountByInfo() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" +serviceMethod + ".findaccountbyinfo&deviceType=android");
		}
		Url findAccountLogin(){
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" +serviceMethod + ".findaccountlogin&deviceType=android");
		}
		Url findPswUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" +serviceMethod + ".findPassWd&deviceType=android");
		}

		Url registerRestUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" +serviceMethod + ".autoregist&deviceType=android");
		}
		
		Url conversGaAmount() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" + serviceMethod + ".conversion&deviceType=android");
		}

		Url mobileLoginUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" +serviceMethod + ".mobilelogin&deviceType=android");
		}

		Url emailLoginUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" +serviceMethod + ".emaillogin&deviceType=android");
		}

		Url officalLoginUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" +serviceMethod + ".officiallogin&deviceType=android");
		}
		Url officalRestUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" +serviceMethod + ".officialregist&deviceType=android");
		}
		
		Url getMobileCodeUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" + serviceMethod + ".getmobilecode&deviceType=android");
		}


		Url userCenterUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=usercenter.main&deviceType=android");
		}
		
		Url getEmailCodeUrl() {
			return newUrl("https://" + getParam("httpHead") + "-sdk-api.sample-two.example/?act=" + serviceMethod + ".getemailcode&deviceType=android");
		}

		Url emailBindCodeUrl() {
			return newUrl("https://" + getParam("httpHead") + "-sdk-api.sample-two.example/?act="+serviceMethod+".emailbind&deviceType=android");
		}
		
		Url payInterfaceUrl() {
			// Has no query string, so Url.s() adds ?sct=<millis> before the first stored
			// parameter.
			return newUrl("https://" + getParam("httpHead") + "-sdk-api.sample-two.example/pay/proxy/");
		}

		Url trackReport() {
			return newUrl("http://pt-tracking.sample-two.example/");
		}
		
		Url userSetInheritPwdUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=user.setinherit&deviceType=android");
		}

		Url userNewServiceApiUrl() {
			// Goes to the -push-api host, not -sdk-api, but still takes its prefix from httpHead.
			return newUrl("https://"+getParam("httpHead")+"-push-api.sample-two.example/?act=push.init");
		}

		Url userGetCodeUrl() {
			return newUrl("https://" + getParam("httpHead") + "-sdk-api.sample-two.example/?act="
					+ serviceMethod + ".getcode&deviceType=android");
		}

		Url userGetInheritPwdUrl() {
			return newUrl("https://" + getParam("httpHead") + "-sdk-api.sample-two.example/?act=user.getinherit&deviceType=android");
		}

		Url userCenterEmailUnbindUrl() {
			return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-two.example/?act="+serviceMethod+".unbindmail&deviceType=android");
		}

		Url userCenterMobileUnbindUrl() {
			return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-two.example/?act="+serviceMethod+".unbindphone&deviceType=android");
		}

		Url mobileCenterUrl() {
			// Ends in a slash with no query, so Url.s() adds sct the same way as for
			// payInterfaceUrl.
			return newUrl("https://"+getParam("httpHead")+"-mcenter.sample-two.example/");
		}

		Url userCenterEmailBindUrl() {
			return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-two.example/?act="+serviceMethod+".bindmail&deviceType=android");

		}

		Url userCenterMobileBindUrl() {
			return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-two.example/?act="+serviceMethod+".bindphone&deviceType=android");

		}
		
		Url getDefaultInfo() {
			return newUrl("https://pt-static.sample-two.example/sdkinit.js");

		}

		
		Url webPaymentUrl() {
			return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-two.example/?act=services.main&deviceType=android");

		}
		
		Url mobileBindCodeUrl() {
			return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-two.example/?act="+serviceMethod+".mobilebind&deviceType=android");

		}
		Url officalBindUrl() {
			return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-two.example/?act="+serviceMethod+".officialbind&deviceType=android");

		}
		Url emailUnbindUrl() {
			return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-two.example/?act="+serviceMethod+".emailunbind&deviceType=android");
		}
		Url mobileUnbindUrl() {
			return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-two.example/?act="+serviceMethod+".mobileunbind&deviceType=android");
		}
		Url officalUnbindUrl() {
			return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-two.example/?act="+serviceMethod+".officialunbind&deviceType=android");
		}


		public Url getSubmitUserInfo() {
			return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-two.example/?act="+serviceMethod+".edituser&deviceType=android");

		}

		public Url getEditUserInfo() {
			return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-two.example/?act="+serviceMethod+".getuserinfo&deviceType=android");

		}

		public Url getMyOrdersInfo() {
			return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-two.example/?act=usercenter.myorders&deviceType=android&");

		}
		
		public Url getPhoneRules(){
			return newUrl("https://pt-static.sample-two.example/config/" + getParam("package") + "/mobilecode.js");
		}

		Url getUnbindVerifyCodeUrl() {
			return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-two.example/?act="+serviceMethod+".getverifycodebyuid&deviceType=android");
		}

		Url destoryUrl() {
			// destoryUrl is a fixed services page. destroyAccountUrl below is the
			// serviceMethod-based API call.
			return newUrl("https://pt-us-sdk-api.sample-two.example/?act=services.accountdel");
		}
		Url destroyAccountUrl() {
			return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-two.example/?act=" + serviceMethod +".destroyapply&deviceType=android");
		}

		String googleplayInterfaceName() {
			return "google";
		}
		
		Url facebookLoginUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" + serviceMethod + ".facebooklogin&deviceType=android");
		}
		public Url googleLoginUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" + serviceMethod + ".googlelogin&deviceType=android");
		}
		public Url twitterLoginUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" + serviceMethod + ".twitterlogin&deviceType=android");
		}
		//web(网页版)
		public Url twitterWebLoginUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=services.twitterauth&deviceType=android");
		}
		public Url twitterBindUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" + serviceMethod + ".twitterbind&deviceType=android");
			
		}
		public Url twitterUnbindUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" + serviceMethod + ".twitterunbind&deviceType=android");
		}
		Url facebookBindUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" + serviceMethod + ".facebookbind&deviceType=android");
		}
		Url facebookUnbindUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" + serviceMethod + ".facebookunbind&deviceType=android");
		}
		public Url googleBindUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" + serviceMethod + ".googlebind&deviceType=android");
		}
		Url googleUnbindUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" + serviceMethod + ".googleunbind&deviceType=android");
		}
		
		public Url thirdPartyLoginUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" + serviceMethod + ".thirdpartylogin&deviceType=android");
		}
		Url thridPartyUnbindUrl() {
			return newUrl("https://" + getParam("httpHead")
					+ "-sdk-api.sample-two.example/?act=" + serviceMethod + ".thirdpartyunbind&deviceType=android");
		}
		
		public Url pushUrl(String eventName) {
			// eventName goes into the event_name value as given, with no encoding. This address
			// also sits on a third host outside this set's domain.
			return newUrl("https://sdklogs.sample-three.example/sdkpush/?event_name=" + eventName);
		}
		
		public Url pushReportUrl() {
			return newUrl("https://pt-us-push-api.sample-two.example/?act=" + "push.report");
		}
	}


/**
 * Chosen when the meta-data value names the first domain set, and also for any other or missing
 * value. Its default language is en, and its agreement, privacy and account-deletion pages are
 * static pages on the www host.
 */
static class LocationGA extends BeldelinConf {
	String pingUrl() {
		return getParam("httpHead") + "-sdk-api.sample-one.example";
	}

	String defaultCompany() {
		return "Sample Studio";
	}

	String loginType() {
		return "4";
	}

	String defaultLang() {
		return "en";
	}

	String acId() {
		return "1002";
	}

	String domain() {
		return "sample-one.example";
	}
	
	Url autoLoginUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" + serviceMethod + ".autologin&deviceType=android");
	}

	Url agreementUrl() {
		return newUrl("https://www.sample-one.example/terms.html");
	}


	Url privacyUrl() {
		return newUrl("https://www.sample-one.example/privacy.html");
	}

	Url getProductInfo() {
		return newUrl("https://pt-static.sample-one.example/config/" + getParam("package") + "/sdkinit.js");
	}

	Url getProductInfo1() {
		// Unlike getProductInfo, this uses a separate pt-2-static host.
		return newUrl("https://pt-2-static.sample-one.example/config/" + getParam("package") + "/sdkinit.js");
	}

	Url getPrivacyAgreementSwitchUrl(String packageName) {
		// Builds the path from the packageName argument, not from the stored package parameter, so
		// callers must pass the package themselves.
		return newUrl("https://pt-static.sample-one.example/config/" + packageName + "/privateswitch.js");
	}

	Url findAccountByDevice() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" +serviceMethod + ".findaccountbydevice&deviceType=android");
	}

	Url findAccountByInfo() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" +serviceMethod + ".findaccountbyinfo&deviceType=android");
	}
	Url findAccountLogin(){
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" +serviceMethod + ".findaccountlogin&deviceType=android");
	}
	Url findPswUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" +serviceMethod + ".findPassWd&deviceType=android");
	}

	Url registerRestUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" +serviceMethod + ".autoregist&deviceType=android");
	}
	
	Url conversGaAmount() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" + serviceMethod + ".conversion&deviceType=android");
	}

	Url mobileLoginUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" +serviceMethod + ".mobilelogin&deviceType=android");
	}

	Url emailLoginUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" +serviceMethod + ".emaillogin&deviceType=android");
	}

	Url officalLoginUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" +serviceMethod + ".officiallogin&deviceType=android");
	}
	Url officalRestUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" +serviceMethod + ".officialregist&deviceType=android");
	}
	
	Url getMobileCodeUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" + serviceMethod + ".getmobilecode&deviceType=android");
	}
	
	Url userCenterUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=usercenter.main&deviceType=android");
	}
	
	Url getEmailCodeUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" + serviceMethod + ".getemailcode&deviceType=android");
	}

	Url emailBindCodeUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act="+serviceMethod+".emailbind&deviceType=android");
	}
	
	Url payInterfaceUrl() {
		// Has no query string, so Url.s() adds ?sct=<millis> before the first stored parameter.
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/pay/proxy/");
	}

	Url trackReport() {
		return newUrl("https://pt-tracking.sample-one.example/");
	}
	Url webPaymentUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=services.main&deviceType=android");

	}

	Url userSetInheritPwdUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=user.setinherit&deviceType=android");
	}
	Url userNewServiceApiUrl() {
		return newUrl("https://"+getParam("httpHead")+"-push-api.sample-one.example/?act=push.init");
	}

	Url userGetCodeUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act="
				+ serviceMethod + ".getcode&deviceType=android");
	}

	Url userGetInheritPwdUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=user.getinherit&deviceType=android");
	}

	Url userCenterEmailUnbindUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act="+serviceMethod+".unbindmail&deviceType=android");
	}

	Url userCenterMobileUnbindUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act="+serviceMethod+".unbindphone&deviceType=android");
	}

	Url mobileCenterUrl() {
		return newUrl("https://"+getParam("httpHead")+"-mcenter.sample-one.example/");
	}

	Url userCenterEmailBindUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act="+serviceMethod+".bindmail&deviceType=android");

	}

	Url userCenterMobileBindUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act="+serviceMethod+".bindphone&deviceType=android");

	}
	

	Url getDefaultInfo() {
		return newUrl("https://pt-static.sample-one.example/sdkinit.js");

	}


	Url mobileBindCodeUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act="+serviceMethod+".mobilebind&deviceType=android");

	}
	Url officalBindUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act="+serviceMethod+".officialbind&deviceType=android");

	}
	Url emailUnbindUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act="+serviceMethod+".emailunbind&deviceType=android");
	}
	Url mobileUnbindUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act="+serviceMethod+".mobileunbind&deviceType=android");
	}
	Url officalUnbindUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act="+serviceMethod+".officialunbind&deviceType=android");
	}
	


	public Url getSubmitUserInfo() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act="+serviceMethod+".edituser&deviceType=android");

	}

	public Url getEditUserInfo() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act="+serviceMethod+".getuserinfo&deviceType=android");

	}

	public Url getMyOrdersInfo() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=usercenter.myorders&deviceType=android&");

	}
	
	public Url getPhoneRules(){
		return newUrl("https://pt-static.sample-one.example/config/" + getParam("package") + "/mobilecode.js");
	}

	Url getUnbindVerifyCodeUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act="+serviceMethod+".getverifycodebyuid&deviceType=android");
	}

	Url destoryUrl() {
		// Unlike destroyAccountUrl below, this is a static page with no query, so Url.s() would
		// add sct.
		return newUrl("https://www.sample-one.example/accountdel.html");
	}
	Url destroyAccountUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" + serviceMethod +".destroyapply&deviceType=android");
	}


	public Url thirdPartyLoginUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" + serviceMethod + ".thirdpartylogin&deviceType=android");
	}
	Url thridPartyUnbindUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" + serviceMethod + ".thirdpartyunbind&deviceType=android");
	}
	
	String googleplayInterfaceName() {
		return "google";
	}
	
	Url facebookLoginUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" + serviceMethod + ".facebooklogin&deviceType=android");
	}
	Url facebookBindUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" + serviceMethod + ".facebookbind&deviceType=android");
	}
	Url facebookUnbindUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" + serviceMethod + ".facebookunbind&deviceType=android");
	}
	public Url googleLoginUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" + serviceMethod + ".googlelogin&deviceType=android");
	}
	public Url googleBindUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" + serviceMethod + ".googlebind&deviceType=android");
	}
	Url googleUnbindUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" + serviceMethod + ".googleunbind&deviceType=android");
	}
	public Url twitterLoginUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" + serviceMethod + ".twitterlogin&deviceType=android");
	}
	//web(网页)
	public Url twitterWebLoginUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=services.twitterauth&deviceType=android");
	}
	public Url twitterBindUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" + serviceMethod + ".twitterbind&deviceType=android");
		
	}
	public Url twitterUnbindUrl() {
		return newUrl("https://"+getParam("httpHead")+"-sdk-api.sample-one.example/?act=" + serviceMethod + ".twitterunbind&deviceType=android");
	}
	
	public Url pushReportUrl() {
		return newUrl("https://pt-us-push-api.sample-one.example/?act=" + "push.report");
	}
	
	public Url pushUrl(String eventName) {
		// eventName goes in unencoded, and the host stays on this set's own domain, unlike
		// Location's push address.
		return newUrl("https://sdklogs.sample-one.example/sdkpush/?event_name=" + eventName);
	}
}
}
