// Stand-in for the Umeng push SDK's PushAgent, which can't be had here in the form this app calls:
// it does the push service's work for this device alone. The device's record (token, tags,
// aliases, on or off) lives in the app's SharedPreferences, as the push server would keep it.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.message.tag.TagManager;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class PushAgent {

    private static final String TAG = "UmengPush";
    private static PushAgent instance;

    private final Context context;
    private final SharedPreferences device;
    private final TagManager tagManager;
    private boolean debugMode;

    private PushAgent(Context context) {
        this.context = context;
        device = context.getSharedPreferences("umeng_push_device", Context.MODE_PRIVATE);
        tagManager = new TagManager(device);
    }

    /** The one agent of the app, made anew only for another application. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app)
            instance = new PushAgent(app);
        return instance;
    }

    /**
     * Unlike the real SDK, which registers with Umeng's server and answers later, this stub makes
     * a random token on the device, stores it and calls back at once.
     */
    public void register(IUmengRegisterCallback callback) {
        String token = device.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            device.edit().putString("token", token).apply();
        }
        log("registered with device token " + token);
        callback.onSuccess(token);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        log("debug mode on");
    }

    public void onAppStart() {
        log("app start");
    }

    public void setResourcePackageName(String packageName) {
        log("resource package " + packageName);
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        Set<String> aliases = aliases(type);
        aliases.add(alias);
        saveAliases(type, aliases, true, callback);
    }

    public void addExclusiveAlias(String alias, String type, UTrack.ICallBack callback) {
        saveAliases(type, new TreeSet<>(Collections.singleton(alias)), true, callback);
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        Set<String> aliases = aliases(type);
        saveAliases(type, aliases, aliases.remove(alias), callback);
    }

    public void enable(IUmengCallback callback) {
        setEnabled(true, callback);
    }

    public void disable(IUmengCallback callback) {
        setEnabled(false, callback);
    }

    private Set<String> aliases(String type) {
        return new TreeSet<>(device.getStringSet("alias." + type, Collections.<String>emptySet()));
    }

    private void saveAliases(String type, Set<String> aliases, boolean isSuccess, UTrack.ICallBack callback) {
        device.edit().putStringSet("alias." + type, aliases).apply();
        String message = type + " aliases " + aliases;
        log(message);
        callback.onMessage(isSuccess, message);
    }

    /**
     * Always reports success at once. The real enable and disable go through Umeng's server and
     * can call onFailure.
     */
    private void setEnabled(boolean enabled, IUmengCallback callback) {
        device.edit().putBoolean("enabled", enabled).apply();
        log("push " + (enabled ? "enabled" : "disabled"));
        callback.onSuccess();
    }

    private void log(String message) {
        if (debugMode)
            Log.d(TAG, message);
    }
}
