/*
 * Drives the drama player features. A view step creates a platform view, then method calls move
 * between episodes, pause and resume, unlock paid episodes and control card and draw views.
 * Results are read from the messages sent to Flutter and from the DJXSdk log. showDrama opens
 * drama 7 at episode 1 with 3 free episodes: indices up to 3 play and later ones hit the lock.
 * Assertions depend on message order in host.toFlutter and on log positions, which relies on each
 * test starting with a fresh host.
 */
package com.lorrano.wadt23;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DramaTest extends HostTestBase {

    private void showDrama() throws InterruptedException {
        // djId 7, startNum 1, freeNum 3. As the index tests show, episodes 1 to 3 play directly
        // and episode 4 onward brings up the lock popup.
        step("{'view':'my-player-view','id':1,'args':{'djId':7,'startNum':1,'freeNum':3}}");
    }

    private String lastPlayerAction() {
        // Reads the playerAction of the latest videoPlayerAction message. It throws a
        // NullPointerException if none was sent yet.
        return sent("videoPlayerAction").get("playerAction").getAsString();
    }

    @Test
    public void playerViewPlaysItsDramaAndDisposeClearsTheActivity() throws InterruptedException {
        showDrama();
        JsonObject play = sent("videoPlayerAction");
        assertEquals("7", play.get("djId").getAsString());
        assertEquals("1", play.get("curPlayNum").getAsString());
        // Showing the view records the drama id on the activity, and disposing it resets the id to
        // 0.
        assertEquals(7, main().dramaId);
        // Moving to locked episode 4 before disposing means disposal is checked while the lock
        // flow is open.
        call("setCurrentDramaIndex", "{'dramaIndex':4}");
        step("{'dispose':1}");
        // The fragment is destroyed once, by its removal, before its widget.
        List<String> log = log("DJXSdk");
        // Only the last three DJXSdk entries are compared, so entries from starting and playing
        // don't matter.
        assertEquals(List.of("destroy detail fragment", "destroy widget", "destroy widget"), log.subList(log.size() - 3, log.size()));
        assertEquals(0, main().dramaId);
        assertNull(main().unlockCallback);
        assertNull(main().dramaWidget);
    }

    @Test
    public void playDJOnAResumedFragmentPausesThenResumesIt() throws InterruptedException {
        showDrama();
        // Clearing the outbox after the view is shown leaves only the messages caused by playDJ.
        host.toFlutter.clear();
        call("playDJ", "{}");
        // On a resumed fragment, playDJ sends pause and then playContinue, exactly two messages.
        assertEquals("pause", host.toFlutter.get(0).get("playerAction").getAsString());
        assertEquals("playContinue", host.toFlutter.get(1).get("playerAction").getAsString());
        assertEquals(2, host.toFlutter.size());
    }

    @Test
    public void playDJAndPauseDJOnAFragmentThatIsNotResumedResumeAndPauseItOnce() throws InterruptedException {
        showDrama();
        // Pausing the activity leaves the fragment not resumed. playDJ then sends a single
        // playContinue and pauseDJ a single pause, two messages in total.
        host.main.pause();
        host.toFlutter.clear();
        call("playDJ", "{}");
        assertEquals("playContinue", lastPlayerAction());
        call("pauseDJ", "{}");
        assertEquals("pause", lastPlayerAction());
        assertEquals(2, host.toFlutter.size());
    }

    @Test
    public void pauseDJAlwaysEndsPaused() throws InterruptedException {
        showDrama();
        // endsWith is used because player messages come before the reply in the step output.
        assertTrue(call("pauseDJ", "{}").endsWith("reply pauseDJ: success true"));
        assertEquals("pause", lastPlayerAction());
        // A second pauseDJ on a player that is already paused still ends with pause.
        call("pauseDJ", "{}");
        assertEquals("pause", lastPlayerAction());
    }

    @Test
    public void setCurrentDramaIndexPlaysAFreeEpisodeAndLocksAPaidOne() throws InterruptedException {
        showDrama();
        // Index 2 is within freeNum 3, so it plays right away.
        call("setCurrentDramaIndex", "{'dramaIndex':2}");
        assertEquals("2", sent("videoPlayerAction").get("curPlayNum").getAsString());
        call("setCurrentDramaIndex", "{'dramaIndex':4}");
        // Index 4 is past freeNum, so showLockPop carries androidDjIndex 4. The last player action
        // is playerPageChange, not a play.
        assertEquals(4, sent("showLockPop").get("androidDjIndex").getAsInt());
        assertEquals("playerPageChange", lastPlayerAction());
    }

    @Test
    public void unlockDJAsksForTheAdThenPlaysTheEpisode() throws InterruptedException {
        showDrama();
        call("setCurrentDramaIndex", "{'dramaIndex':5}");
        // The rewardEcpm of 120 reaches the custom ad log. customAdCallback is the second-to-last
        // message, and the last play is episode 5.
        call("unlockDJ", "{'unlockNum':2,'rewardEcpm':'120'}");
        assertTrue(log("DJXSdk").contains("custom ad shown, ecpm 120"));
        List<JsonObject> sent = host.toFlutter;
        assertEquals("customAdCallback", sent.get(sent.size() - 2).get("action").getAsString());
        assertEquals("5", sent("videoPlayerAction").get("curPlayNum").getAsString());
        // Episode 6 plays without another lock, since unlocking 2 episodes from 5 covers 5 and 6.
        call("setCurrentDramaIndex", "{'dramaIndex':6}");
        assertEquals("6", sent("videoPlayerAction").get("curPlayNum").getAsString());
    }

    @Test
    public void cancelUnlockDJEndsTheFlowWithoutPlaying() throws InterruptedException {
        showDrama();
        call("setCurrentDramaIndex", "{'dramaIndex':4}");
        // Cancelling confirms the unlock with cancel=true and sends no customAdCallback.
        // playerPageChange stays the last action, so nothing plays.
        assertEquals("reply cancelUnlockDJ: success true", call("cancelUnlockDJ", "{}"));
        assertTrue(log("DJXSdk").contains("unlock confirm 1 cancel=true"));
        assertNull(sent("customAdCallback"));
        assertEquals("playerPageChange", lastPlayerAction());
    }

    @Test
    public void cardPlayerActionPausesEveryOtherCardAndPlaysOnlyTheOneNamed() throws InterruptedException {
        // With no card views, the call still replies success true.
        assertEquals("reply cardPlayerAction: success true", call("cardPlayerAction", "{'action':'play'}"));
        step("{'view':'my-card-player-view','id':2,'args':{'djId':11}}");
        step("{'view':'my-card-player-view','id':3,'args':{'djId':12}}");
        assertEquals(2, main().dramaElements.size());
        call("cardPlayerAction", "{'action':'play','djId':'12'}");
        // Log positions 2 to 4 assume two earlier DJXSdk entries. Every card is paused, the named
        // one included, and then only card 12 plays.
        assertEquals(List.of("card 11 pause", "card 12 pause", "card 12 play"), log("DJXSdk").subList(2, 5));
        call("cardPlayerAction", "{'action':'pause','djId':'12'}");
        // A pause naming card 12 must not play it.
        assertFalse(log("DJXSdk").subList(5, 8).contains("card 12 play"));
        // Disposing view 2 removes its element, leaving one.
        step("{'dispose':2}");
        assertEquals(1, main().dramaElements.size());
    }

    @Test
    public void drawPlayerActionPlaysAndPausesTheDrawView() throws InterruptedException {
        // Before a draw view exists the call replies false, unlike cardPlayerAction with no cards.
        assertEquals("reply drawPlayerAction: success false", call("drawPlayerAction", "{'action':'play'}"));
        step("{'view':'my-draw-player-view','id':4,'args':{}}");
        call("drawPlayerAction", "{'action':'pause'}");
        // Pause and play show up as the user-visible hint of the widget's second fragment.
        assertFalse(main().drawWidget.getFragment2().getUserVisibleHint());
        assertEquals("reply drawPlayerAction: success true", call("drawPlayerAction", "{'action':'play'}"));
        assertTrue(main().drawWidget.getFragment2().getUserVisibleHint());
        step("{'dispose':4}");
        assertNull(main().drawWidget);
    }

    @Test
    public void privacyPolicyAgreedWithAdStatus0StartsTheDramaSdk() throws InterruptedException {
        // With adStatus '0', the drama SDK starts with the csjAppId given and flag 0.
        call("privacyPolicyAgreed", "{'adStatus':'0','csjAppId':'csj0','channel':'c','umAppId':'u'}");
        assertTrue(log("DJXSdk").contains("start appId=csj0 flag=0"));
    }
}
