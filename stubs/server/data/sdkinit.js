{
 "version": "1",
 "product_struct": {"default": {"default": "us"}},
 "location_struct": {"us": "pt-us", "sgp": "pt-sgp"},
 "product_area_struct": {"1001": {"default": "US"}},
 "product_setting": {
  "default": {
   "language": {"us": "en"},
   "facebook_login": "1", "google_login": "1", "sms_login": "1", "account_login": "1", "auto_login": "1",
   "twitter_login": "1", "email_login": "1", "offical_login": "1", "regist_interface": "1",
   "login_interface": "1", "login_sort": "1#a,2#o,3#m,4#e,5#g,6#f,7#t",
   "is_wform_show": "0", "is_bbs_show": "0", "is_official_auto": "0",
   "sdk_company_text": "Sample Studio",
   "bind_interface_tip": "Bind your account to keep your progress safe.",
   "regist_interface_tip": "Create an account for {package}.",
   "login_interface_tip": "Choose how to sign in.",
   "bindmobile_interface_tip": "Bind a mobile number.",
   "credit_interface_tip": "",
   "usercenter_interface_tip": "",
   "conversion_interface_tip": "Turn your guest account into a full account.",
   "usercenter": {}, "usercenter_ext_list": [],
   "regist_account_type": "0", "autologin_exprise_time": "7", "auto_conversion_time_limit": "30",
   "vouch_age_limit": "18", "vouch_age_dialog": "1"
  },
  "1001": {"product_area_info": {"US": {"nodecode": "us"}, "SGP": {"nodecode": "sgp"}}}
 }
}
