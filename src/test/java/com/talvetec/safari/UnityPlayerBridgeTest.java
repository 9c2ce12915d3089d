/*
 * Checks the two ways into the bridge: the application's start, which registers the device, and
 * the player activity's set-up and Android-to-Unity call. Results are read from Robolectric's
 * captured log.
 */
package com.talvetec.safari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerBridgeTest {

    /**
     * Shared with UmengPushTest: gives the messages logged under one tag, oldest first.
     */
    static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void appStartRegistersTheDeviceAndKeepsItsToken() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Robolectric has already run onCreate once, so this second call makes two registrations.
        // The stub PushAgent stores the first token in SharedPreferences and hands the same one
        // back.
        app.onCreate();
        List<String> tokens = logged("Unity").stream().filter(msg -> msg.startsWith("umeng register success token is "))
                .collect(Collectors.toList());
        assertEquals(2, tokens.size());
        assertTrue(tokens.get(0).length() > "umeng register success token is ".length());
        assertEquals(tokens.get(0), tokens.get(1));
    }

    @Test
    public void playerActivityStartSetsUpThePushAgent() {
        Robolectric.setupActivity(Umeng2UnityActivity.class);
        // The stub agent logs only once debug mode is on, so the list starts with "debug mode on".
        assertEquals(List.of("debug mode on", "app start", "resource package com.talvetec.safari"), logged("UmengPush"));
    }

    @Test
    public void androidToUnityHandsTheFixedMessageToTheScene() {
        Robolectric.setupActivity(Umeng2UnityActivity.class).Android2UnityEvent(5, "done");
        // Tags are matched exactly, so "unity" and "Unity" are separate logs.
        assertTrue(logged("unity").contains("Android2UnityEvent type=5 data=done"));
        // The message is fixed: neither type 5 nor "done" reaches it.
        assertTrue(logged("Unity").contains("UnitySendMessage object=AppMain method=HandlerMethedName message=parameter"));
    }
}
