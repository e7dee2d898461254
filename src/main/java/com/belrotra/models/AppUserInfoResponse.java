/*
 * Public-field holder for user info: gem count, name, email, three subscription ints and six app
 * text or link strings.
 */
package com.belrotra.models;

public class AppUserInfoResponse {
    public int gem;
    public String user_name, email;
    public int subs_ht_ft, subs_premium, subs_elite;
    public String app_faq, app_about_us, app_alternative_payment, app_telegram, app_facebook, app_instagram;
}
