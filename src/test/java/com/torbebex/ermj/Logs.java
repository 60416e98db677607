package com.torbebex.ermj;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What reached a stand-in, read from its log. */
final class Logs {

	private Logs() {
	}

	static List<String> of(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Waits up to 5 s for a timer's message to reach the game, then gives all that reached it. */
	static List<String> awaitGame(String message) throws InterruptedException {
		for (int i = 0; i < 50 && !of("Cocos2dxHelper").contains(message); i++) {
			Thread.sleep(100);
		}
		return of("Cocos2dxHelper");
	}
}
