/*
 * Provides a help-center API whose constructor and methods do nothing and keep no state.
 */
package com.beldelin.kl;

import android.app.Activity;
import android.os.Bundle;

public class HelpsCenterWrap {
  public HelpsCenterWrap() {}

  public void setAppId(String appId) {}

  public void setLang(String lang) {}

  public void showHelp(Activity activity, Bundle params) {}
}
