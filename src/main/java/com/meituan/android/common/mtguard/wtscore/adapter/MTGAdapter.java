package com.meituan.android.common.mtguard.wtscore.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meituan.android.common.dfingerprint.c;
import com.meituan.android.common.dfingerprint.d;
import com.meituan.android.common.dfingerprint.e;
import com.meituan.android.common.mtguard.wtscore.plugin.collection.siua.SIUACallBack;
import com.meituan.android.common.mtguard.wtscore.plugin.detection.Env;
import com.meituan.android.common.mtguard.wtscore.plugin.encryption.WTCrypt;

import java.util.Map;

/**
 * abstract base class for Plantform
 */
public abstract class MTGAdapter {
    public Context mContext;
    public String mVN;
    public String mAppKey;
    public String mPicName;
    public String mSecName;

    /**
     * Stores the application context rather than the given one, so an Activity passed in is not
     * held. context must be non-null.
     */
    public MTGAdapter(Context context, String vn, String appkey, String picName, String secName) {
        this.mContext = context.getApplicationContext();
        this.mVN = vn;
        this.mAppKey = appkey;
        this.mPicName = picName;
        this.mSecName = secName;
    }


    /**
     * @param origin data to be encrypted
     * @param key key for the encryption
     * @return an object of type byte[]
     */
    public byte[] enc(byte[] origin, String key) {
        // The mode travels as the WTCrypt.MODE ordinal, and onCrypt compares it against the same
        // ordinals. Reordering the enum changes both sides together.
        return onCrypt(origin, key, WTCrypt.MODE.ENC.ordinal());
    }


    /**
     * @param secret data to be decrypted
     * @param key key for the decryption
     * @return an object of type byte[]
     */
    public byte[] dec(byte[] secret, String key) {
        return onCrypt(secret, key, WTCrypt.MODE.DEC.ordinal());
    }

    /**
     * @return an object of type boolean
     */
    public boolean emu() {
        // This check and the ones below count any nonzero onDetect result as detected.
        return onDetect(Env.EMU) != 0;
    }


    /**
     * @return an object of type boolean
     */
    public boolean root() {
        return onDetect(Env.ROOT) != 0;
    }


    /**
     * @return an object of type boolean
     */
    public boolean mal() {
        return onDetect(Env.MAL) != 0;
    }

    /**
     * @return an object of type boolean
     */
    public boolean rom() {
        return onDetect(Env.ROM) != 0;
    }


    /**
     * @return an object of type boolean
     */
    public boolean remote() {
        return onDetect(Env.REMOTE) != 0;
    }

    /**
     * detect system intregrity
     * @return an object of type boolean
     */
    public boolean pkgSig() {
        // Unlike the other checks, this one returns true only when onDetect returns 0.
        return onDetect(Env.SIG) == 0;
    }
    /**
     * detect system intregrity and force refresh all related data
     * @return an object of type boolean
     */
    public boolean pkgSig_force() {
        // see enum Env for details
        return onDetect(Env.SIG_FORCE) == 1;
    }


    /**
     * @return an object of type boolean
     */
    public boolean sandbox() {
        return onDetect(Env.SANDBOX) != 0;
    }


    /**
     * @return an object of type boolean
     */
    public boolean hook() {
        return onDetect(Env.XPOSED) != 0;
    }


    /**
     * @return an object of type boolean
     */
    public boolean debug() {
        return onDetect(Env.DEBUG) != 0;
    }

    /**
     * @return an object of type boolean
     */
    public boolean proxy() {
        return onDetect(Env.PROXY) != 0;
    }

    /**
     * @return an object of type boolean
     */
    public boolean camera() {
        return onDetect(Env.CAMERA) != 0;
    }

    /**
     * @return an object of type int
     */
    public int uiAutomatorCount() {
        // Returns the raw onDetect value as a count rather than a flag.
        return onDetect(Env.UI_COUNT);
    }


    /**
     * @param info which is an accroding for config interface
     * @param callBack which we post the device information
     * @param isImmediate if we post info immediately
     */
    public abstract void uploadDeviceInfo(e info, d callBack, boolean isImmediate);


    /**
     * @param info which is an accroding for config interface
     * @param callBack set the callback
     */
    public abstract void dfpdata(e info, c callBack);


    /**
     * @param info which is an accroding for config interface
     * @param callBack which we post the device information
     */
    public abstract void dfpid(e info, d callBack);


    /**
     * @param info which is an accroding for config interface
     * @return an object of type String
     */
    public abstract String dfpdata(e info);


    /**
     * @param method request method, e.g. get or post
     * @param url URI of the request
     * @param contentType Content-type
     * @param contentEncoding Content-encoding
     * @param reqBody request Body
     * @return an Map<String, String> object containing the split signature
     */
    public abstract Map<String, String> sig4babel(String method, String url, String contentType,
                                                  String contentEncoding, String verb,
                                                  byte[] reqBody);


    /**
     * @param method request method, e.g. get or post
     * @param url URI of the request
     * @param contentType Content-type
     * @param contentEncoding Content-encoding
     * @param reqBody request Body
     * @return an Map<String, String> object containing the split signature
     */
    public abstract Map<String, String> sig4webview(String method, String url, String contentType,
                                                    String contentEncoding, String verb,
                                                    byte[] reqBody);


    /**
     * @return siua or NULL is the operation failed
     */
    public abstract byte[] siua();
    /**
     * @param callback is a call back in form of SIUACallBack
     */
    public abstract void siua(SIUACallBack callback);


    /**
     * store data
     * @param key identifier for the data
     * @param data data in the form of byte[]
     * @param path path to the file used for storage
     * @return whether the data was stored
     */
    abstract public boolean encStore(String key, byte[] data, String path);
    /**
     * load data
     * @param key identifier for the stored data
     * @param path path to the file where the data is stored
     * @return an object of byte[]
     */
    abstract public byte[] encLoad(String key, String path);


    /**
     * check for ui action
     * @param view register the check for ui action
     */
    abstract public void uiAutomatorCheck(View view) ;
    /**
     * check for ui action
     * @param activity register the check for ui action
     */
    public abstract void uiAutomatorCheck(Activity activity);


    /**
     * @return bool of the status of the accessibility service
     */
    public abstract boolean accStatus();
    /**
     * @return return String object of infomation about the service
     */
    public abstract String accInfo();

    /**
     * Entry point for initialisation. The subclass decides whether and in what order the three
     * steps below run.
     */
    abstract public void onInit();

    abstract protected void beforeInit();

    abstract protected void doInit();

    abstract protected void afterInit();

    /**
     * mode is the WTCrypt.MODE ordinal passed by enc or dec. The subclass decides what any other
     * value does.
     */
    abstract protected byte[] onCrypt(byte[] origin, String key, int mode);

    /**
     * Most callers read nonzero as detected. SIG expects 0 and SIG_FORCE expects 1 for a true
     * result.
     */
    abstract protected int onDetect(Env status);
}
