/*
 * Starts registration with the Umeng push service as soon as the application process is created.
 * The callbacks only log the outcome: the device token on success, or the two failure strings
 * otherwise.
 */
package com.talvetec.safari;

import android.app.Application;
import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PushAgent mPushAgent = PushAgent.getInstance(this);
        Log.d("Unity", "register umeng upsh start-------------");
        // Registration runs asynchronously, and onCreate returns before either callback fires.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.d("Unity", "umeng register success token is " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d("Unity", "umeng register faild\ufffd\ufffdarg 1 " + s + " arg2" + s1);
            }
        });
    }
}
