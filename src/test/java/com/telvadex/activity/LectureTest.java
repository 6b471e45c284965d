/*
 * Drives the lecture screen, reached from the home tab's first button, and each of its four
 * sections through Robolectric, checking the URLs, screens and tracks each tap leads to.
 * openLecture logs in and opens that screen; openSection then taps one of its buttons and launches
 * the intent that tap started, so every section test begins from a fresh login. Audio is checked
 * through waitPlaying and the shared player field. Screens that start timer threads are built with
 * an ActivityController, and the threads alive before setup are removed from those alive after it,
 * so only that screen's timers are handed to leaveStopsTimers.
 */
package com.telvadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvadex.tools.SaveUtil;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 道德讲堂 and its sections, through the app's own screens against the stand-in. */
public class LectureTest extends AppTest {
	/** Logs in, opens 道德讲堂 from the home tab's first button. */
	static Activity_Gxjd openLecture() throws Exception {
		// 13800000001 with 123456 is the same login that StartTest expects to reach the home tab.
		return openFromHome(startLoggedIn("13800000001", "123456"), R.id.homeimg1);
	}

	/** Opens the section behind one of 道德讲堂's four buttons. */
	static <T extends Activity> T openSection(int button) throws Exception {
		// Each call repeats the whole login, so no two sections share an Activity_Gxjd; the button
		// must start an intent, or nextStarted has nothing to hand to launch.
		Activity_Gxjd gxjd = openLecture();
		gxjd.findViewById(button).performClick();
		return launch(nextStarted(gxjd));
	}

	/**
	 * The cast throws ClassCastException if the id names a view that is not a TextView, and a
	 * missing id gives a NullPointerException rather than an empty string.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void lectureShowsSlideAndRecommendationsAndOpensItsScreens() throws Exception {
		Activity_Gxjd gxjd = openLecture();
		// Two recommendation rows are expected; row index 1 below is the second one, which should
		// carry article 42, while the slide carries article 41.
		ListView rcm = filled(gxjd, R.id.ddjtrcmlistview, 2);
		ImageView slide = gxjd.findViewById(R.id.ddjtslideiv);
		// The slide image arrives asynchronously, so the click is made only once a drawable is
		// shown.
		waitUntil("the slide", () -> slide.getDrawable() != null);
		slide.performClick();
		assertEquals(StartTest.HOST + "/mc/article/41", nextStarted(gxjd).getStringExtra("url"));
		rcm.performItemClick(null, 1, 1);
		assertEquals(StartTest.HOST + "/mc/article/42", nextStarted(gxjd).getStringExtra("url"));

		// Buttons and screens are paired by index. ddjttv2 is expected to open Activity_Gmlg here,
		// while the songs test reaches the same screen through ddjtib2.
		int[] buttons = { R.id.ddjtib1, R.id.ddjttv2, R.id.ddjtib3, R.id.ddjttv4 };
		Class<?>[] screens = { Activity_Jdsd.class, Activity_Gmlg.class, Activity_Ddkm.class, Activity_Whzx.class };
		for (int i = 0; i < 4; i++) {
			gxjd.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(gxjd).getComponent().getClassName());
		}
	}

	@Test
	public void readingShowsFourOfEachSavesAllAndPlaysTracksInItsBar() throws Exception {
		Activity_Jdsd jdsd = openSection(R.id.ddjtib1);
		// Both lists show four rows, yet the SaveUtil cache under jdsdlist holds five videos and
		// five tracks, so display is capped at four while every fetched item is saved.
		filled(jdsd, R.id.jdsdv_listview, 4);
		ListView tracks = filled(jdsd, R.id.jdsds_listview, 4);
		assertEquals(5, new SaveUtil(jdsd).load2("jdsdlist", "vlist").size());
		assertEquals(5, new SaveUtil(jdsd).load2("jdsdlist", "slist").size());

		tracks.performItemClick(null, 1, 1);
		waitPlaying("track2.mp3");
		assertEquals("春晓", text(jdsd, R.id.jdsd_playingname));
		assertEquals("朗诵团", text(jdsd, R.id.jdsd_playingauthor));
		// The same stop button toggles playback: the first click pauses and the second resumes.
		jdsd.findViewById(R.id.jdsd_playingstopib).performClick();
		assertFalse(player.isPlaying());
		jdsd.findViewById(R.id.jdsd_playingstopib).performClick();
		assertTrue(player.isPlaying());

		SeekBar seek = jdsd.findViewById(R.id.jdsd_playingseekBar);
		// setProgress alone does not call onStopTrackingTouch, so the test calls the listener the
		// shadow holds, as a finished drag would.
		seek.setProgress(50);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		// A position of 100000 ms or more counts as having reached half way.
		waitUntil("the seek to half way", () -> player.getCurrentPosition() >= 100000);

		// Next moves from the second track to the third; last then moves back to the second.
		jdsd.findViewById(R.id.jdsd_playingnextib).performClick();
		waitPlaying("track3.mp3");
		assertEquals("将进酒", text(jdsd, R.id.jdsd_playingname));
		jdsd.findViewById(R.id.jdsd_playinglastib).performClick();
		waitPlaying("track2.mp3");
	}

	@Test
	public void readingVideoRowOpensPlayerAndBothMoreEntriesListAllSaved() throws Exception {
		Activity_Jdsd jdsd = openSection(R.id.ddjtib1);
		ListView videos = filled(jdsd, R.id.jdsdv_listview, 4);
		filled(jdsd, R.id.jdsds_listview, 4);
		videos.performItemClick(null, 2, 2);
		Intent play = nextStarted(jdsd);
		assertEquals(Activity_Mediaplayer.class.getName(), play.getComponent().getClassName());
		// The tapped position, 2, is expected to pass through unchanged as the index extra.
		assertEquals(2, play.getIntExtra("index", -1));
		assertEquals("千字文诵读", play.getStringExtra("title"));

		// The video "more" text and the track "more" button both open Activity_Moreplaylist, and
		// each is expected to list five rows, matching the five items saved earlier.
		jdsd.findViewById(R.id.jdsdv_moretv).performClick();
		Activity_Moreplaylist more = launch(nextStarted(jdsd));
		filled(more, R.id.moreplaylistview, 5);
		assertEquals("视频", text(more, R.id.moreplaylistlayouttitlename));
		jdsd.findViewById(R.id.jdsds_moreib).performClick();
		more = launch(nextStarted(jdsd));
		ListView all = filled(more, R.id.moreplaylistview, 5);
		// Row 4 is the fifth track, which the section itself does not show because it caps its
		// list at four.
		all.performItemClick(null, 4, 4);
		waitPlaying("track5.mp3");
		assertEquals("满江红", text(more, R.id.moreplaylist_playingname));
	}

	@Test
	public void videoPlayerPlaysChosenVideoSwitchesByRowAndToggles() throws Exception {
		Activity_Jdsd jdsd = openSection(R.id.ddjtib1);
		ListView videos = filled(jdsd, R.id.jdsdv_listview, 4);
		videos.performItemClick(null, 1, 1);
		Set<Thread> before = timers();
		// The screen is kept as a controller rather than launched, so leaveStopsTimers can drive
		// it.
		ActivityController<Activity_Mediaplayer> screen = Robolectric.buildActivity(Activity_Mediaplayer.class, nextStarted(jdsd)).setup();
		Set<Thread> itsTimers = timers();
		itsTimers.removeAll(before);
		Activity_Mediaplayer mp = screen.get();
		waitPlaying("video2.mp4");
		assertEquals("三字经诵读", text(mp, R.id.mplayer_titletv));
		// The player screen's own list holds five rows; tapping row 4 switches the playing video
		// from video2 to video5 and changes the title.
		filled(mp, R.id.mplayer_listview, 5).performItemClick(null, 4, 4);
		waitPlaying("video5.mp4");
		assertEquals("大学诵读", text(mp, R.id.mplayer_titletv));
		mp.findViewById(R.id.mplayerplaypauseib).performClick();
		assertFalse(player.isPlaying());
		mp.findViewById(R.id.mplayerplaypauseib).performClick();
		assertTrue(player.isPlaying());
		leaveStopsTimers(screen, itsTimers);
	}

	@Test
	public void songsAlbumOpensItsTracksWithOwnBarAndSingleTabPlays() throws Exception {
		Activity_Gmlg gmlg = openSection(R.id.ddjtib2);
		// The grid may not exist yet when the section opens, so both its presence and its two
		// albums are waited for.
		waitUntil("two albums", () -> {
			GridView grid = gmlg.findViewById(R.id.gmlg_gridview);
			return grid != null && grid.getAdapter().getCount() == 2;
		});
		((GridView) gmlg.findViewById(R.id.gmlg_gridview)).performItemClick(null, 0, 0);
		Set<Thread> before = timers();
		ActivityController<Activity_albumlist> screen = Robolectric.buildActivity(Activity_albumlist.class, nextStarted(gmlg)).setup();
		Set<Thread> itsTimers = timers();
		itsTimers.removeAll(before);
		Activity_albumlist album = screen.get();
		// The album screen is expected to show the tapped album's name as its title.
		assertEquals("红色经典", text(album, R.id.moreplaylistlayouttitlename));
		filled(album, R.id.moreplaylistview, 2).performItemClick(null, 0, 0);
		waitPlaying("track6.mp3");
		assertEquals("东方红", text(album, R.id.moreplaylist_playingname));
		// The album screen has its own playing bar; next moves from track6 to track7.
		album.findViewById(R.id.moreplaylist_playingnextib).performClick();
		waitPlaying("track7.mp3");
		assertEquals("南泥湾", text(album, R.id.moreplaylist_playingname));
		leaveStopsTimers(screen, itsTimers);

		gmlg.findViewById(R.id.gmlg_tabssingle).performClick();
		waitUntil("the single tab", () -> gmlg.findViewById(R.id.gmlg_listview) != null);
		// Row 3 of the single tab plays track9, the fourth of the four rows.
		filled(gmlg, R.id.gmlg_listview, 4).performItemClick(null, 3, 3);
		waitPlaying("track9.mp3");
		assertEquals("游击队歌", text(gmlg, R.id.gmlg_playingname));

		// back to the albums and to the single tab again, whose view is made anew
		gmlg.findViewById(R.id.gmlg_tabsalbum).performClick();
		waitUntil("the album tab", () -> gmlg.findViewById(R.id.gmlg_gridview) != null);
		gmlg.findViewById(R.id.gmlg_tabssingle).performClick();
		waitUntil("the single tab again", () -> gmlg.findViewById(R.id.gmlg_listview) != null);
		// Row 0 of the rebuilt list plays track6, the same first track as the album.
		filled(gmlg, R.id.gmlg_listview, 4).performItemClick(null, 0, 0);
		waitPlaying("track6.mp3");
	}

	/** Sets the seek bar as a drag does. */
	static void drag(Activity a, int seekBar) {
		// These are the same steps as the seek in the reading test, made available for screens
		// whose bar has no track loaded yet.
		SeekBar seek = a.findViewById(seekBar);
		seek.setProgress(50);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
	}

	@Test
	public void audioListsOpenedBeforeTheirListIsSavedTakeDragsAndPlayBeforeAnyTrack() throws Exception {
		// The list screen is built straight from extras (activity 1, type 2) instead of through a
		// section, so nothing has been saved for it yet; the drag must still not fail.
		Activity_Moreplaylist more = Robolectric.buildActivity(Activity_Moreplaylist.class,
				new Intent(context(), Activity_Moreplaylist.class).putExtra("activity", 1).putExtra("type", 2)).setup().get();
		drag(more, R.id.moreplaylist_playingseekBar);
		// The album screen is built with id 1 and the same subtitle as the first album, and a drag
		// is made before any of its two rows is tapped.
		Activity_albumlist album = Robolectric.buildActivity(Activity_albumlist.class,
				new Intent(context(), Activity_albumlist.class).putExtra("id", 1).putExtra("subtitle", "红色经典")).setup().get();
		filled(album, R.id.moreplaylistview, 2);
		drag(album, R.id.moreplaylist_playingseekBar);
		album.findViewById(R.id.moreplaylist_playingstopib).performClick();
		// player is expected to be still null: neither the drags nor the stop button started any
		// playback.
		assertNull(player);
	}

	/** A video-and-article section: lists, a row of each, and "more" of each whose rows play or open. */
	void videoAndArticleSection(int button, int firstVideo, int firstArticle) throws Exception {
		// firstVideo and firstArticle are the numbers carried by each list's first row, and the
		// second rows are expected to be one higher; for ddjtib3 that means videos 6 and 7 and
		// articles 43 and 44.
		Activity section = openSection(button);
		ListView videos = filled(section, R.id.v_listview, 2);
		ListView articles = filled(section, R.id.p_listview, 2);
		articles.performItemClick(null, 0, 0);
		assertEquals(StartTest.HOST + "/mc/article/" + firstArticle, nextStarted(section).getStringExtra("url"));
		// A video row starts a player screen; launching it is what starts playback.
		videos.performItemClick(null, 0, 0);
		launch(nextStarted(section));
		waitPlaying("video" + firstVideo + ".mp4");

		section.findViewById(R.id.v_moreib).performClick();
		Activity_Moreplaylist more = launch(nextStarted(section));
		// Row 1 of the video "more" list opens a player for the next video number.
		filled(more, R.id.moreplaylistview, 2).performItemClick(null, 1, 1);
		launch(nextStarted(more));
		waitPlaying("video" + (firstVideo + 1) + ".mp4");
		section.findViewById(R.id.p_moretv).performClick();
		more = launch(nextStarted(section));
		filled(more, R.id.moreplaylistview, 2).performItemClick(null, 1, 1);
		assertEquals(StartTest.HOST + "/mc/article/" + (firstArticle + 1), nextStarted(more).getStringExtra("url"));
	}

	@Test
	public void modelsListsVideosAndArticlesAndTheirMoreLists() throws Exception {
		// The numbers continue after the lecture screen's own articles, 41 and 42.
		videoAndArticleSection(R.id.ddjtib3, 6, 43);
	}

	@Test
	public void cultureListsVideosAndArticlesAndTheirMoreLists() throws Exception {
		// This section's numbers follow those of ddjtib3: videos 8 and 9, articles 45 and 46.
		videoAndArticleSection(R.id.ddjtib4, 8, 45);
	}
}
