/*
 * Checks where the game keeps its files: the download folder UpdateTools picks, the player data
 * SingleGameDataController saves and reloads, and FileHelper's card files. storage() sets the
 * card's mount state and the free blocks Robolectric reports for the card and the data directory,
 * before each call under test.
 */
package com.torbebex.ermj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.torbebex.ermj.file.FileHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Saved player data, the download folder and SD-card files. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	private static final int ROOM = 100000; // blocks of 4 KiB: about 390 MiB

	private Errenmajiang activity;
	private File sdCard;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(Errenmajiang.class).setup().get();
		sdCard = Environment.getExternalStorageDirectory();
	}

	private void storage(String cardState, int cardRoom, int phoneRoom) {
		ShadowEnvironment.setExternalStorageState(cardState);
		// The same count is given as free and as available blocks, so 0 means no room by either
		// measure.
		ShadowStatFs.registerStats(sdCard, ROOM, cardRoom, cardRoom);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), ROOM, phoneRoom, phoneRoom);
	}

	@Test
	public void downloadFolderIsTheCardThenThePhoneThenNone() {
		UpdateTools tools = UpdateTools.getInstance();
		storage(Environment.MEDIA_MOUNTED, ROOM, ROOM);
		// A mounted card with room comes first, and the app's data directory when the card is
		// full. With both full, or with the card unmounted even though it has room, the result is
		// null.
		assertEquals(sdCard.getAbsolutePath() + "/TorbebexGameDownload/", tools.getDownloadPath(activity));
		storage(Environment.MEDIA_MOUNTED, 0, ROOM);
		assertEquals(activity.getApplicationInfo().dataDir + "/TorbebexGameDownload/", tools.getDownloadPath(activity));
		storage(Environment.MEDIA_MOUNTED, 0, 0);
		assertNull(tools.getDownloadPath(activity));
		storage(Environment.MEDIA_UNMOUNTED, ROOM, ROOM);
		assertNull(tools.getDownloadPath(activity));
	}

	@Test
	public void savedPlayerDataIsReadBackOnceAndEmptyNumbersKeepTheirValue() throws Exception {
		storage(Environment.MEDIA_MOUNTED, ROOM, ROOM);
		SingleGameDataController data = SingleGameDataController.getInstance();
		data.setNickName("雀神");
		data.setScore(123456);
		data.setSiteId(7);
		data.saveSingleGameDataToXML();
		File saved = new File(sdCard, "TorbebexGameDownload/SingleData.xml");
		assertTrue(saved.exists());
		// init reads the saved XML and then deletes it, so it is read only once.
		// getLaunchFromLobby is true after such a read.
		data.init(activity);
		assertEquals("雀神", data.getNickName());
		assertEquals(123456, data.getScore());
		assertEquals(7, data.getSiteId());
		assertTrue(data.getLaunchFromLobby());
		assertFalse(saved.exists());

		FileOutputStream out = new FileOutputStream(saved);
		// An empty SiteId tag gives 100, not the 7 read before, while UserScore and UserAccount
		// are still read.
		out.write("<root><SiteId></SiteId><UserScore>5</UserScore><UserAccount>lobby</UserAccount></root>".getBytes("UTF-8"));
		out.close();
		data.init(activity);
		assertEquals(100, data.getSiteId());
		assertEquals(5, data.getScore());
		assertEquals("lobby", data.getAccount());

		// With the card unmounted, saving writes no file. init then resets the nickname to "" and
		// getLaunchFromLobby to false.
		storage(Environment.MEDIA_UNMOUNTED, ROOM, ROOM);
		data.setNickName("雀神");
		data.saveSingleGameDataToXML();
		assertFalse(saved.exists());
		data.init(activity);
		assertEquals("", data.getNickName());
		assertFalse(data.getLaunchFromLobby());
	}

	@Test
	public void sdCardFileIsWrittenAndReadBack() throws Exception {
		FileHelper.WriteFileData("save.txt", "东风 3");
		assertEquals("东风 3", FileHelper.ReadFileData("save.txt"));
		// A file that does not exist reads as an empty string.
		assertEquals("", FileHelper.ReadFileData("never.txt"));
	}
}
