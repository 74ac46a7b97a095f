/*
 * Keeps ad unit IDs, a policy-read flag and a promoted app's image, text and link in one private
 * SharedPreferences file, with one getter and one setter per key. Getters fall back to fixed
 * defaults for keys never written. Every setter opens a fresh editor and commits before it
 * returns. The two fragments in this document read only the banner unit ID, inside their
 * adMobBannerAd methods.
 */
package com.elmerio.networksignalinfo;

import android.content.Context;
import android.content.SharedPreferences;

public class My_Prefs {
    /**
     * This is the preferences file name. Any instance built from any Context of the app opens the
     * same store, so a value set through one instance is seen by every other.
     */
    private final String DBNAME = "cafDatabase";
    private final String ADDMOB = "addmob";
    private final String ADDBUDDIES = "addbuddies";
    private final String ADDBANNER = "addbanner";
    /**
     * The key names are instance fields rather than static ones, so outside code needs a My_Prefs
     * object even to read this key name.
     */
    public final String POLICY_READ = "policy_read";
    private final String PROMOTEDAPPIMAGE = "promotedappimage";
    private final String PROMOTEDAPPURL = "promotedappurl";
    private final String SHOWBACKADS = "showbackads";
    private final String BACKCAMPAIGNAPPID = "backCampaignAppId";
    public final String PROMOTEDAPPDESC = "promotedappdesc";

    private SharedPreferences sharedPreferences;
    /**
     * Each setter replaces this editor, and it carries nothing from one call to the next.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    public My_Prefs(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        this.sharedPreferences = this.context.getSharedPreferences(DBNAME, Context.MODE_PRIVATE);
    }

    public String getAddmob() {
        // This placeholder is returned until setAddmob stores a real unit ID.
        return this.sharedPreferences.getString(ADDMOB, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
    }

    public void setAddmob(String admob) {
        this.editor = this.sharedPreferences.edit();
        this.editor.putString(ADDMOB, admob);
        // commit writes to disk on the calling thread and returns a success flag, which is dropped
        // here. Every setter follows this same three-step pattern.
        this.editor.commit();
    }

    public String getAddbuddies() {
        return this.sharedPreferences.getString(ADDBUDDIES, "");
    }

    public void setAddbuddies(String buddies) {
        this.editor = this.sharedPreferences.edit();
        this.editor.putString(ADDBUDDIES, buddies);
        this.editor.commit();
    }

    public String getAddbanner() {
        // The banner code in both fragments passes this result straight to AdView.setAdUnitId, so
        // the placeholder is used as the ID until setAddbanner runs.
        return this.sharedPreferences.getString(ADDBANNER, "YOUR_ADMOB_BANNER_UNIT_ID");
    }

    public void setAddbanner(String banner) {
        this.editor = this.sharedPreferences.edit();
        this.editor.putString(ADDBANNER, banner);
        this.editor.commit();
    }

    public boolean isPolicyRead() {
        // This is false until setPolicyRead(true) has been committed.
        return this.sharedPreferences.getBoolean(POLICY_READ, false);
    }

    public void setPolicyRead(boolean policy_read) {
        this.editor = this.sharedPreferences.edit();
        this.editor.putBoolean(POLICY_READ, policy_read);
        this.editor.commit();
    }

    public String getShowbackads() {
        return this.sharedPreferences.getString(SHOWBACKADS, "");
    }

    public void setShowbackads(String showbackads) {
        this.editor = this.sharedPreferences.edit();
        this.editor.putString(SHOWBACKADS, showbackads);
        this.editor.commit();
    }

    public String getPromotedappimage() {
        return this.sharedPreferences.getString(
                PROMOTEDAPPIMAGE,
                "http://promo.example/images/bannercallrecorder.png");
    }

    public void setPromotedappimage(String promotedappimage) {
        this.editor = this.sharedPreferences.edit();
        this.editor.putString(PROMOTEDAPPIMAGE, promotedappimage);
        this.editor.commit();
    }

    public String getPromotedappdesc() {
        return this.sharedPreferences.getString(PROMOTEDAPPDESC,
                "For recording your calls,Download the app Now!");
    }

    public void setPromotedappdesc(String promotedappdesc) {
        this.editor = this.sharedPreferences.edit();
        this.editor.putString(PROMOTEDAPPDESC, promotedappdesc);
        this.editor.commit();
    }

    public String getPromotedappurl() {
        return this.sharedPreferences
                .getString(
                        PROMOTEDAPPURL,
                        "https://play.google.com/store/apps/details?id=com.elmerio.callrecorder&hl=en");
    }

    public void setPromotedappurl(String promotedappurl) {
        this.editor = this.sharedPreferences.edit();
        this.editor.putString(PROMOTEDAPPURL, promotedappurl);
        this.editor.commit();
    }

    public String getBackCampaignAppId() {
        // The default is the string "1", not a number.
        return this.sharedPreferences.getString(BACKCAMPAIGNAPPID, "1");
    }

    public void setBackCampaignAppId(String backCampaignAppId) {
        this.editor = this.sharedPreferences.edit();
        this.editor.putString(BACKCAMPAIGNAPPID, backCampaignAppId);
        this.editor.commit();
    }
}
