/*
 * Stores account, profile, update and first-launch values in the app's default SharedPreferences
 * through one private put helper per type, each opening its own editor and calling apply. Each
 * getter that reads a key passes a fixed default, so a value never written reads back as that
 * default. Several public names are aliases that delegate to one setter or getter for the same
 * key.
 */
package org.normelor.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences. init must run first (BaseApplication.onCreate). Setters
 * and getters that differ only in name share one key, e.g. setPhoto, setPhotoUrl and
 * setUserAvatar all write what getAvatarUrl reads.
 */
public class PreferencesUtils{

    private static final String KEY_TOKEN = "token";
    /** Token expiry in epoch ms; the user counts as logged in while it is in the future. */
    private static final String KEY_EXPIRE_TIME = "expire_time";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_AVATAR_URL = "avatar_url";
    private static final String KEY_AVATAR_PATH = "avatar_path";
    private static final String KEY_SHAKE_STATE = "shake_state";
    private static final String KEY_HAS_NEW_VERSION = "has_new_version";
    private static final String KEY_NEW_VERSION_NAME = "new_version_name";
    /**
     * True until the first-launch flow (guide, then login) is left; LoginActivity clears it
     * through setHomeActivityFlag(false).
     */
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_LOGIN_STATE = "login_state";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_USER_ACCOUNT = "user_account";
    private static final String KEY_SHOT_PATH = "shot_path";
    private static final String KEY_TASK_IDS = "task_ids";

    /**
     * Null until init runs; every put and get goes through it.
     */
    private static SharedPreferences preferences;

    public static void init(Context context){
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A null value removes the key, so the matching getter then returns its default.
     */
    private static void putString(String key, String value){
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter right after a setter sees the new value; a separate editor per call means two
        // setters are two separate writes, not one atomic change.
        preferences.edit().putString(key, value).apply();
    }

    private static void putLong(String key, long value){
        preferences.edit().putLong(key, value).apply();
    }

    private static void putInt(String key, int value){
        preferences.edit().putInt(key, value).apply();
    }

    private static void putBoolean(String key, boolean value){
        preferences.edit().putBoolean(key, value).apply();
    }

    /* token */
    public static void setToken(String token){
        // Every token alias below funnels here, so all of them overwrite one stored value.
        putString(KEY_TOKEN, token);
    }

    public static void saveToken(String token){
        setToken(token);
    }

    public static void setUserToken(String token){
        setToken(token);
    }

    public static String getToken(){
        return preferences.getString(KEY_TOKEN, "");
    }

    /* expiry */
    public static void setExpireTime(long expireTime){
        putLong(KEY_EXPIRE_TIME, expireTime);
    }

    public static void setTokenExpireTime(long expireTime){
        setExpireTime(expireTime);
    }

    public static void saveExpireTime(long expireTime){
        setExpireTime(expireTime);
    }

    public static long getExpireTime(){
        // 0 when never set, so any comparison with the current time treats it as already passed.
        return preferences.getLong(KEY_EXPIRE_TIME, 0L);
    }

    public static long getLoginExpireTime(){
        return getExpireTime();
    }

    /* user id */
    public static void setUserId(long userId){
        putLong(KEY_USER_ID, userId);
    }

    public static void saveUserId(int userId){
        // The int is widened to long, so getUserId returns the same number, e.g. 42 reads back as
        // 42L.
        setUserId(userId);
    }

    public static long getUserId(){
        return preferences.getLong(KEY_USER_ID, 0L);
    }

    /* email */
    public static void setEmail(String email){
        putString(KEY_EMAIL, email);
    }

    public static void saveEmail(String email){
        setEmail(email);
    }

    public static void setUserEmail(String email){
        setEmail(email);
    }

    public static String getEmail(){
        return preferences.getString(KEY_EMAIL, "");
    }

    /* mobile */
    public static void setMobileNumber(String mobile){
        putString(KEY_MOBILE, mobile);
    }

    public static void saveMobileNumber(String mobile){
        setMobileNumber(mobile);
    }

    public static void setUserPhone(String mobile){
        setMobileNumber(mobile);
    }

    public static String getMobile(){
        return preferences.getString(KEY_MOBILE, "");
    }

    /* username */
    public static void setUsername(String username){
        putString(KEY_USERNAME, username);
    }

    public static void saveUsername(String username){
        setUsername(username);
    }

    public static void setUserName(String username){
        setUsername(username);
    }

    public static String getUsername(){
        return preferences.getString(KEY_USERNAME, "");
    }

    /* nickname */
    public static void setNickName(String nickName){
        putString(KEY_NICKNAME, nickName);
    }

    public static void setNickname(String nickName){
        setNickName(nickName);
    }

    public static void setUserNickname(String nickName){
        setNickName(nickName);
    }

    public static String getNickName(){
        return preferences.getString(KEY_NICKNAME, "");
    }

    /* avatar url */
    public static void setPhotoUrl(String url){
        putString(KEY_AVATAR_URL, url);
    }

    public static void setPhoto(String url){
        setPhotoUrl(url);
    }

    public static void setUserAvatar(String url){
        setPhotoUrl(url);
    }

    public static String getAvatarUrl(){
        return preferences.getString(KEY_AVATAR_URL, "");
    }

    /* downloaded avatar file */
    public static void setPhotoPath(String path){
        // The local file path of the avatar, kept under its own key apart from the URL so both can
        // be stored.
        putString(KEY_AVATAR_PATH, path);
    }

    public static String getLocalAvatarPath(){
        return preferences.getString(KEY_AVATAR_PATH, "");
    }

    /* shake: 1 on (default), 0 off */
    public static void setShakeState(int state){
        putInt(KEY_SHAKE_STATE, state);
    }

    public static int getShakeState(){
        // A never-set shake state reads as 1, so shake starts on until setShakeState(0) is called.
        return preferences.getInt(KEY_SHAKE_STATE, 1);
    }

    /* version update */
    public static void setHasNewVersion(boolean hasNewVersion){
        // Paired with setNewVersionName, but each is written by its own call, so one may be set
        // without the other.
        putBoolean(KEY_HAS_NEW_VERSION, hasNewVersion);
    }

    public static boolean hasNewVersion(){
        return preferences.getBoolean(KEY_HAS_NEW_VERSION, false);
    }

    public static void setNewVersionName(String versionName){
        putString(KEY_NEW_VERSION_NAME, versionName);
    }

    public static String getNewVersionName(){
        return preferences.getString(KEY_NEW_VERSION_NAME, "");
    }

    /**
     * The channel the update check runs under.
     */
    public static String getUpdateChannel(){
        // A fixed string, not read from preferences, so no setter here can change it.
        return "Magiclens";
    }

    /* first launch */
    public static boolean isFirstLaunch(){
        // Defaults to true, so it reports true on a fresh install or after app data is cleared,
        // until setHomeActivityFlag, which writes this same key, stores false.
        return preferences.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public static void setHomeActivityFlag(boolean flag){
        putBoolean(KEY_FIRST_LAUNCH, flag);
    }

    /* other account state */
    public static void setLoginState(int state){
        // Stored as an int; the boolean overload maps true to 1 and false to 0 on the same key.
        putInt(KEY_LOGIN_STATE, state);
    }

    public static void setLoginState(boolean isLogin){
        setLoginState(isLogin ? 1 : 0);
    }

    public static void setUserType(int userType){
        putInt(KEY_USER_TYPE, userType);
    }

    public static void setUserAccount(String account){
        putString(KEY_USER_ACCOUNT, account);
    }

    /** Path of the last screenshot Unity saved. */
    public static void setShotPath(String path){
        putString(KEY_SHOT_PATH, path);
    }

    /** Download task ids as a JSON array. */
    public static void saveTaskIds(String json){
        // Stored as given; the string is not checked to be JSON here.
        putString(KEY_TASK_IDS, json);
    }
}
