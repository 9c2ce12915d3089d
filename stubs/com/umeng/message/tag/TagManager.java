// Stand-in for the Umeng push SDK's TagManager: it changes this device's tag set in the device's
// record that PushAgent keeps, and reports the tags after each change.
package com.umeng.message.tag;

import android.content.SharedPreferences;

import com.umeng.message.common.inter.ITagManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class TagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    private final SharedPreferences device;

    public TagManager(SharedPreferences device) {
        this.device = device;
    }

    public void add(TCallBack callBack, String... tags) {
        Set<String> all = tags();
        all.addAll(Arrays.asList(tags));
        save(all, callBack);
    }

    public void delete(TCallBack callBack, String... tags) {
        Set<String> all = tags();
        all.removeAll(Arrays.asList(tags));
        save(all, callBack);
    }

    public void reset(TCallBack callBack) {
        save(new TreeSet<String>(), callBack);
    }

    private Set<String> tags() {
        return new TreeSet<>(device.getStringSet("tags", Collections.<String>emptySet()));
    }

    /**
     * Every change here succeeds at once on the device. The real TagManager sends it to Umeng's
     * server and may report failure.
     */
    private void save(Set<String> tags, TCallBack callBack) {
        device.edit().putStringSet("tags", tags).apply();
        JSONObject json = new JSONObject(Collections.singletonMap("tags", new JSONArray(tags)));
        callBack.onMessage(true, new ITagManager.Result(json.toString()));
    }
}
