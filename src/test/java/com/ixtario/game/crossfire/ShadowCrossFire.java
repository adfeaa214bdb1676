/*
 * A Robolectric shadow that takes the place of CrossFire's calls to the game's native side, so
 * tests can run the activity without them. Each replaced method appends one string, its name and
 * then its arguments, to one static list, and tests read that list afterwards with contains. The
 * list is shared by every activity and every test, so a test must clear it before it builds
 * CrossFire, as ShareTest does in its setup.
 */
package com.ixtario.game.crossfire;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Records the calls CrossFire makes to the game's native side. */
@Implements(CrossFire.class)
public class ShadowCrossFire extends ShadowActivity {

	/**
	 * Static and never cleared here, so entries pile up across tests until a test clears it. Each
	 * entry is the method name, then its arguments separated by spaces.
	 */
	public static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected void jnicallback(int payFlag) {
		calls.add("jnicallback " + payFlag);
	}

	@Implementation
	protected void updateCandyCountgame(int iCandy) {
		calls.add("updateCandyCountgame " + iCandy);
	}

	@Implementation
	protected void updateCandyCountres(int iCandy) {
		calls.add("updateCandyCountres " + iCandy);
	}

	@Implementation
	protected void updateMessageTag(boolean flag) {
		calls.add("updateMessageTag " + flag);
	}

	@Implementation
	protected void goLeiDaV(int iLeida) {
		calls.add("goLeiDaV " + iLeida);
	}

	@Implementation
	protected void reGoLeiDaV(int iLeida) {
		calls.add("reGoLeiDaV " + iLeida);
	}

	@Implementation
	protected void goRevenge(boolean flag) {
		calls.add("goRevenge " + flag);
	}

	@Implementation
	protected void reRevenge(boolean flag) {
		calls.add("reRevenge " + flag);
	}

	@Implementation
	protected void checkVsMsg(int iLeida) {
		calls.add("checkVsMsg " + iLeida);
	}

	/**
	 * Both arguments are recorded in order, so quitGame(1, 0) adds "quitGame 1 0".
	 */
	@Implementation
	protected void quitGame(int p0, int p1) {
		calls.add("quitGame " + p0 + " " + p1);
	}

	@Implementation
	protected void setMusicEnable(int enable) {
		calls.add("setMusicEnable " + enable);
	}

	@Implementation
	protected void openGameMessageBox(int isOnline) {
		calls.add("openGameMessageBox " + isOnline);
	}

	@Implementation
	protected void openResultMessageBox(int isOnline) {
		calls.add("openResultMessageBox " + isOnline);
	}

	/**
	 * Recorded with no argument. ShareTest expects this entry once the share popup has opened.
	 */
	@Implementation
	protected void SavePic() {
		calls.add("SavePic");
	}
}
