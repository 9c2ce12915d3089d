/*
 * Drives the player activity's push bridge the way Unity scripts do, then checks what reaches the
 * "Unity" log. Each test starts a fresh activity and feeds it events through unityCalls, which
 * runs the main looper after every event so that posted callbacks finish in order. Each test then
 * filters the log by prefix or by ending. The stub PushAgent and TagManager keep tags and aliases
 * in SharedPreferences, so earlier events shape later results.
 */
package com.talvetec.safari;

import static com.talvetec.safari.UnityPlayerBridgeTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UmengPushTest {

    private Umeng2UnityActivity activity;

    @Before
    public void startPlayer() {
        activity = Robolectric.setupActivity(Umeng2UnityActivity.class);
    }

    /**
     * Returns every "Unity" message logged so far in the test, not only those from this call, so
     * callers must filter.
     */
    private List<String> unityCalls(int type, String... data) {
        for (String each : data) {
            activity.Unity2AndroidEvent(type, each);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return logged("Unity");
    }

    private static List<String> endingIn(List<String> messages, String ending) {
        return messages.stream().filter(msg -> msg.endsWith(ending)).collect(Collectors.toList());
    }

    @Test
    public void tagsAreAddedDeletedAndClearedEvenWithoutASecondFieldAndBadOpsAreSkipped() {
        // The four JSON results come from "1#vip", "1#gold", "2#vip" and "3" in turn, while "1",
        // "x#vip" and "" give none. The stub keeps tags in a TreeSet, so adding gold to vip reads
        // ["gold","vip"].
        List<String> log = unityCalls(1, "1#vip", "1", "x#vip", "", "1#gold", "2#vip", "3");
        // Cutting each message at its first brace drops whatever prefix the activity logs before
        // the JSON.
        assertEquals(List.of("{\"tags\":[\"vip\"]}", "{\"tags\":[\"gold\",\"vip\"]}", "{\"tags\":[\"gold\"]}",
                "{\"tags\":[]}"), endingIn(log, "}").stream()
                .map(msg -> msg.substring(msg.indexOf('{'))).collect(Collectors.toList()));
        // Besides the [] result above, a wrong-parameter message ending in "3" is expected.
        assertTrue(log.stream().anyMatch(msg -> msg.startsWith("set umeng tag parameter is wrong") && msg.endsWith("3")));
    }

    @Test
    public void exclusiveAliasReplacesTheOthersOfItsTypeAndIsRemovedOnce() {
        // Op 1 gives [player42] under type Ari, and later replaces every alias of that type, so
        // "1#player9" leaves just [player9].
        unityCalls(2, "1#player42");
        // Adds beside the existing alias rather than replacing it, giving [player42, player7].
        activity.SetUmengAlias("player7");
        // "2" and "#player9" give no alias result. The first "2#player9" removes player9. The
        // second finds nothing to remove, which the stub reports as a failure while the list stays
        // [].
        List<String> log = unityCalls(2, "1#player9", "2", "#player9", "2#player9", "2#player9");
        assertEquals(List.of("Ari aliases [player42]", "Ari aliases [player42, player7]", "Ari aliases [player9]",
                "Ari aliases []", "Ari aliases []"), log.stream().filter(msg -> msg.contains("Ari aliases"))
                .map(msg -> msg.substring(msg.indexOf("Ari aliases"))).collect(Collectors.toList()));
        // "delete alias success" and "delete alias failure" are both exactly 20 characters, so
        // substring(0, 20) keeps them whole and cuts whatever follows.
        assertEquals(List.of("delete alias success", "delete alias failure"), log.stream()
                .filter(msg -> msg.startsWith("delete alias")).map(msg -> msg.substring(0, 20)).collect(Collectors.toList()));
    }

    @Test
    public void onlyTheExactZeroDisablesPush() {
        // "0" disables and the empty string enables. The expected messages keep their leading and
        // trailing spaces.
        assertEquals(List.of(" disable umeng push success ", " enable umeng push success "),
                endingIn(unityCalls(3, "0", ""), "push success "));
    }

    @Test
    public void pushStateBeforeThePlayerStartsIsDropped() {
        // Made with new rather than through Robolectric, so this activity never ran onCreate. The
        // state call is expected to log no push result.
        new Umeng2UnityActivity().UmengPushState(true);
        assertTrue(endingIn(logged("Unity"), "push success ").isEmpty());
    }

    @Test
    public void inAppCardShowsItsLabelAndReportsItsClosingOnce() {
        unityCalls(4, "welcome");
        AlertDialog card = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(card.isShowing());
        assertEquals("welcome", shadowOf(card).getMessage().toString());
        // The Close button has no listener of its own, so the dialog dismisses itself. That
        // dismissal and the close callback are posted to the main looper, which is why the idle
        // follows.
        card.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing a dialog that is no longer showing does not fire onDismiss again, so exactly
        // one close message is expected.
        card.dismiss();
        assertEquals(1, endingIn(logged("Unity"), "welcome").stream()
                .filter(msg -> msg.startsWith("umeng in app message close")).count());
    }
}
