/*
 * Exposes methods to page script in a WebView shown inside a dialog, letting the page close the
 * dialog, go back, start a download, open mail, SMS or browser intents, show a toast and upload an
 * image. Every bridged method first calls trusted() and returns silently when the current page
 * fails it. Intents are started directly from the given Context, while goBack posts its WebView
 * work to the view's thread.
 */
package com.torlaria.platform.android.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.common.download.BeldelinDownloadManager;

/**
 * JavaScript在本地的接口,供H5页面调用
 * 
 */
public class JavaScriptInterface{
	private Context mContext;

	private WebView mWebView;

	/**
	 * The URL the dialog first opened; trusted() uses it as the fallback page and allowed host,
	 * and goBack uses it to decide when to close.
	 */
	private String mUrl;

	private Dialog mDialog;
	/** The page now shown; the view's client sets it when a page starts. */
	public volatile String pageUrl;

	/** Local pages, and pages on the opened page's host or the SDK's domain, may use the bridge. */
	protected boolean trusted() {
		// Until the client reports a page start, pageUrl is null and the check judges the opening
		// URL instead.
		Uri page = Uri.parse(pageUrl == null ? mUrl : pageUrl);
		String host = page.getHost(), domain = BeldelinConf.getParam("domain");
		// With domain example.com, host a.example.com passes through endsWith, while
		// badexample.com fails because the dot is required; two null hosts count as equal under
		// TextUtils.equals.
		return "file".equals(page.getScheme()) || TextUtils.equals(host, Uri.parse(mUrl).getHost())
				|| (host != null && !TextUtils.isEmpty(domain) && (host.equals(domain) || host.endsWith("." + domain)));
	}

	protected JavaScriptInterface(Context context,Dialog dialog,WebView webView,String url) {
		mContext = context;
		mWebView = webView;
		mUrl = url;
		mDialog = dialog;
	}

	@JavascriptInterface
	public void goBack(){
		if (!trusted()) return;
		// Called on the script bridge thread; the WebView may only be used on its own thread.
		mWebView.post(new Runnable() {
			public void run() {
				if (mWebView.canGoBack() && !mWebView.getUrl().contains(mUrl)) {
					mWebView.goBack();
				}else {
					mDialog.dismiss();
				}
			}
		});
	}

	@JavascriptInterface
	public void installApk(String url,String param,String path,String name,String imgPath){
		if (!trusted()) return;
		// Every script-supplied string is passed on unchanged.
		BeldelinDownloadManager.getInstance().start(mContext, url, param, path, name, imgPath);
	}

	@JavascriptInterface
	public void beldelinClose(){
		if (!trusted()) return;
		mDialog.dismiss();
	}
	
	@JavascriptInterface
	public void mailsend(String to,String cc,String bcc,String subject,String mailbody){
		if (!trusted()) return;

		// A recipient is required; cc, bcc, subject and body are only added when non-empty.
		if(TextUtils.isEmpty(to)){
			return;
		}

        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL,new String[]{to});

        //抄送人
        if(!TextUtils.isEmpty(cc)){
            email.putExtra(Intent.EXTRA_CC,new String[]{cc});
        }
        //密送人
        if(!TextUtils.isEmpty(bcc)){
            email.putExtra(Intent.EXTRA_BCC,new String[]{bcc});
        }		

		if(!TextUtils.isEmpty(subject)){
			email.putExtra(Intent.EXTRA_SUBJECT,subject);
		}
		if(!TextUtils.isEmpty(mailbody)){
			email.putExtra(Intent.EXTRA_TEXT, mailbody);
		}
		// The rfc822 type selects apps that handle mail messages.
		email.setType("message/rfc822");
		Intent.createChooser(email, "Choose Email Client");
		mContext.startActivity(email);
	}

	/**
	 * 收件人邮箱  toList，标题 subject，内容 value
	 */
	@JavascriptInterface
	public void mailto(String toList,String subject,String value){
		if (!trusted()) return;
		if(TextUtils.isEmpty(toList)){
			return;
		}
		// SENDTO with a mailto: URI targets mail apps; toList is appended exactly as the page gave
		// it.
		Intent intent=new Intent(Intent.ACTION_SENDTO);
		// 需要注意，email必须以"mailto:"为前缀
		intent.setData(Uri.parse("mailto:"+toList));
		if(!TextUtils.isEmpty(subject)){
			intent.putExtra(Intent.EXTRA_SUBJECT,subject);
		}
		if(!TextUtils.isEmpty(value)){
			intent.putExtra(Intent.EXTRA_TEXT, value);
		}
		mContext.startActivity(intent);
	}

	@JavascriptInterface  
    public void openWebUrl(String urlStr) {  
		if (!trusted()) return;
		if(urlStr == null || "".equals(urlStr)){
			return;
		}
		// Whichever app handles ACTION_VIEW for the URI's scheme opens it.
		Uri uri = Uri.parse(urlStr);  
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
        mContext.startActivity(intent);  
    }


    @JavascriptInterface
    public void sendSms(String numbers,String body){
        if (!trusted()) return;
        // The body is required, but the number is optional, so an empty numbers string opens the
        // composer with no address.
        if(body == null || "".equals(body)){
            return;
        }
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        //numbers 为发送短信的目标手机号
        if(!TextUtils.isEmpty(numbers)){
            smsIntent.putExtra("address",numbers);
        }
        smsIntent.putExtra("sms_body",body);
        smsIntent.setType("vnd.android-dir/mms-sms");
        mContext.startActivity(smsIntent);
    }

	@JavascriptInterface
	public void sendSms(String body){
		if (!trusted()) return;
		if(body == null || "".equals(body)){
			return;
		}
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.putExtra("sms_body",body);
		smsIntent.setType("vnd.android-dir/mms-sms");
		mContext.startActivity(smsIntent);
	}

	@JavascriptInterface
	public void showMessage(String text){
		if (!trusted()) return;
		BeldelinToastUtil.showMessage(mContext, text);
	}

	@JavascriptInterface
	public void uploadImg(String url, final String jsName){
		if (!trusted()) return;
		// The uploader is registered and launched through BeldelinActivityUtil.start, which works
		// on a background thread.
		BeldelinActivityUtil.start(mContext, new ImgUploader(url){

			@Override
			public void onComplete(String info) {
				// The result is spliced into script text as the literal argument to
				// window[jsName], so info must already be a valid script expression, such as a
				// quoted string or JSON.
				mWebView.loadUrl("javascript:window."+jsName+"("+info+")");
			}
		});
	}
}
