/*
 * Tests comment lists, article pages and media lists on several screens. Each test starts from a
 * stored login and moves between screens with the AppTest helpers. Comments are read as
 * Item_Zcts_hdkt_comm rows straight from the adapter, with the newest expected at row 0.
 * postNineMore then posts past the backend's first page to check that no row is lost.
 */
package com.telvadex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvadex.tools.Item_Media;
import com.telvadex.tools.Item_Zcts_hdkt_comm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 党团建设, 企业文化, 员工关爱 and article comments, through the app's own screens against the stand-in. */
public class CommentTest extends AppTest {
	/**
	 * Uses StartTest's HOST, so expected URLs are built the same way as in the other tests.
	 */
	static final String HOST = StartTest.HOST;

	static Item_Zcts_hdkt_comm comment(ListView list, int row) {
		return (Item_Zcts_hdkt_comm) list.getAdapter().getItem(row);
	}

	static boolean firstComment(ListView list, String content) {
		// Returns false on an empty list instead of reading row 0; it is true only when the top
		// row has exactly this text.
		return list.getAdapter().getCount() > 0 && comment(list, 0).getcomm().equals(content);
	}

	/** Posts nine more comments through the screen's own popup; the list then holds more than the stand-in's default page of ten. */
	static void postNineMore(Activity screen, ListView list, int open, int edit, int send) throws InterruptedException {
		int before = list.getAdapter().getCount();
		// Each round opens the popup, types, sends and waits for that text at row 0 before the
		// next round, so the posts arrive in order and each one is seen.
		for (int n = 1; n <= 9; n++) {
			String text = "第" + n + "条";
			screen.findViewById(open).performClick();
			((EditText) screen.findViewById(edit)).setText(text);
			screen.findViewById(send).performClick();
			waitUntil(text + " on top", () -> firstComment(list, text));
		}
		// With 3 rows before, 12 are required, which a list reloaded with only ten rows would
		// fail.
		assertEquals("every comment is listed", before + 9, list.getAdapter().getCount());
	}

	@Test
	public void careTabsFillWithCoversAndRowOpensArticle() throws Exception {
		// homeimg4 on the home tab opens Activity_Ygga.
		Activity_Ygga ygga = openFromHome(startLoggedIn("13800000001", "123456"), R.id.homeimg4);
		ListView list = ygga.findViewById(R.id.ygga_jkbd_list);
		int[] tabs = { R.id.ygga_jkbd_zuixintv, R.id.ygga_jkbd_xinlitv, R.id.ygga_jkbd_jibingtv, R.id.ygga_jkbd_quweitv };
		String[] titles = { "春季养生小常识", "工作压力怎样排解", "流感预防要点", "办公室里的小运动" };// the last one's date is short
		for (int i = 0; i < 4; i++) {
			ygga.findViewById(tabs[i]).performClick();
			final String title = titles[i];
			// The same ListView serves every tab, so each tab must replace its content with
			// exactly one row whose imgtype is 1 and whose title matches.
			waitUntil("tab " + (i + 1) + " with its cover", () -> list.getAdapter().getCount() == 1
					&& ((Item_Media) list.getAdapter().getItem(0)).getimgtype() == 1
					&& title.equals(((Item_Media) list.getAdapter().getItem(0)).getmediatitle()));
		}
		// Row 0 of the last tab must start Activity_webview with the article's URL in the "url"
		// extra.
		list.performItemClick(null, 0, 0);
		Intent page = nextStarted(ygga);
		assertEquals(Activity_webview.class.getName(), page.getComponent().getClassName());
		assertEquals(HOST + "/mc/article/54", page.getStringExtra("url"));
	}

	@Test
	public void commentScreenListsArticleCommentsAndPostsOne() throws Exception {
		startLoggedIn("13800000001", "123456");
		// The comment screen is built directly with id 51 and both title extras after logging in,
		// so new comments are posted as that member, whose name row 0 must show.
		Intent intent = new Intent(context(), Activity_zcts_hdkt_comm.class)
				.putExtra("id", 51).putExtra("title", "员工关爱").putExtra("subtitle", "春季养生小常识");
		Activity_zcts_hdkt_comm comm = Robolectric.buildActivity(Activity_zcts_hdkt_comm.class, intent).setup().get();
		assertEquals("春季养生小常识", ((TextView) comm.findViewById(R.id.zcts_hdkt_comm_subtitletv)).getText().toString());
		ListView list = comm.findViewById(R.id.zcts_hdkt_comm_listview);
		// A seeded comment must be the bottom row once at least two rows have loaded, so newer
		// comments sit above it.
		waitUntil("the seeded comments", () -> list.getAdapter().getCount() >= 2
				&& comment(list, list.getAdapter().getCount() - 1).getcomm().equals("很实用的提醒"));

		comm.findViewById(R.id.zcts_hdkt_comm_commet).performClick();
		((EditText) comm.findViewById(R.id.zcts_hdkt_commpop_et)).setText("支持一下");
		// Tapping the popup's title view sends the comment.
		comm.findViewById(R.id.zcts_hdkt_commpop_titletv).performClick();
		waitUntil("the new comment on top", () -> firstComment(list, "支持一下"));
		assertEquals("张伟", comment(list, 0).getname());
		postNineMore(comm, list, R.id.zcts_hdkt_comm_commet, R.id.zcts_hdkt_commpop_et, R.id.zcts_hdkt_commpop_titletv);
	}

	@Test
	public void partyListsPlayVideosAlsoFromItsMoreListAndMoreArticlesOpenTheArticle() throws Exception {
		Activity_Dtjs dtjs = openFromHome(startLoggedIn("13800000001", "123456"), R.id.homeimg2);
		// Both lists must hold exactly two rows before any click.
		ListView videos = filled(dtjs, R.id.hdgsv_listview, 2);
		filled(dtjs, R.id.hdgsp_listview, 2);
		// Row 1 plays video32.mp4 in the screen it launches; waitPlaying checks the newest player
		// and its data source.
		videos.performItemClick(null, 1, 1);
		launch(nextStarted(dtjs));
		waitPlaying("video32.mp4");

		// The video more link opens Activity_Moreplaylist, whose row 0 plays video31.mp4.
		dtjs.findViewById(R.id.hdgsv_moretv).performClick();
		Activity_Moreplaylist more = launch(nextStarted(dtjs));
		filled(more, R.id.moreplaylistview, 2).performItemClick(null, 0, 0);
		launch(nextStarted(more));
		waitPlaying("video31.mp4");

		// The article more button opens the same list class, and its row 1 starts
		// Activity_CommWebView with 56 as the int "id" extra.
		dtjs.findViewById(R.id.hdgsp_moreib).performClick();
		more = launch(nextStarted(dtjs));
		filled(more, R.id.moreplaylistview, 2).performItemClick(null, 1, 1);
		Intent page = nextStarted(more);
		assertEquals(Activity_CommWebView.class.getName(), page.getComponent().getClassName());
		assertEquals(56, page.getIntExtra("id", 0));
	}

	@Test
	public void cultureListsAndMoreListsFillAndRowsPlayOrOpenTheArticle() throws Exception {
		// hometx3 opens Activity_Qywh, whose lists use the same view ids as Activity_Dtjs.
		Activity_Qywh qywh = openFromHome(startLoggedIn("13800000001", "123456"), R.id.hometx3);
		ListView videos = filled(qywh, R.id.hdgsv_listview, 2);
		ListView articles = filled(qywh, R.id.hdgsp_listview, 2);
		videos.performItemClick(null, 0, 0);
		launch(nextStarted(qywh));
		waitPlaying("video33.mp4");
		// The video more list is only checked to fill. The article more list's row 1 must pass
		// both the URL and the title extras.
		qywh.findViewById(R.id.hdgsv_moreib).performClick();
		filled(launch(nextStarted(qywh)), R.id.moreplaylistview, 2);
		qywh.findViewById(R.id.hdgsp_moretv).performClick();
		Activity_Moreplaylist more = launch(nextStarted(qywh));
		filled(more, R.id.moreplaylistview, 2).performItemClick(null, 1, 1);
		Intent page = nextStarted(more);
		assertEquals(Activity_CommWebView.class.getName(), page.getComponent().getClassName());
		assertEquals(HOST + "/mc/article/58", page.getStringExtra("url"));
		assertEquals("企业文化", page.getStringExtra("title"));

		// Row 0 of the article list opens article 57 in Activity_CommWebView, whose like count
		// must reach 2 from the backend.
		articles.performItemClick(null, 0, 0);
		Activity_CommWebView web = launch(nextStarted(qywh));
		assertEquals(HOST + "/mc/article/57", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		TextView likes = web.findViewById(R.id.commbar_praisetv);
		waitUntil("the like count", () -> likes.getText().toString().equals("2"));
	}

	@Test
	public void partyArticleLikesCommentsAndOpensItsCommentList() throws Exception {
		// hometx2 also opens Activity_Dtjs, as homeimg2 does in the test above.
		Activity_Dtjs dtjs = openFromHome(startLoggedIn("13800000001", "123456"), R.id.hometx2);
		filled(dtjs, R.id.hdgsp_listview, 2).performItemClick(null, 0, 0);
		Activity_CommWebView web = launch(nextStarted(dtjs));
		TextView likes = web.findViewById(R.id.commbar_praisetv);
		// The count is read only once it is non-empty, since parseInt throws on empty text; the
		// like must then raise it by exactly one.
		waitUntil("the like count", () -> likes.getText().length() > 0);
		int before = Integer.parseInt(likes.getText().toString());
		web.findViewById(R.id.commbar_praiseib).performClick();
		waitUntil("a raised like count", () -> likes.getText().toString().equals(String.valueOf(before + 1)));

		web.findViewById(R.id.commbar_entertv).performClick();
		assertEquals(View.VISIBLE, web.findViewById(R.id.popcomm_layout).getVisibility());
		// An empty comment is refused with a toast straight away, so it is checked without
		// waiting.
		web.findViewById(R.id.popcomm_titletv).performClick();
		assertEquals("请输入要评论的内容", ShadowToast.getTextOfLatestToast());
		((EditText) web.findViewById(R.id.popcomm_enteret)).setText("压力要及时排解");
		web.findViewById(R.id.popcomm_titletv).performClick();
		waitUntil("the comment posted", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

		// The detail button opens Activity_Comm, whose top row must be the comment just posted,
		// with imgtype 1.
		web.findViewById(R.id.commbar_detailib).performClick();
		Activity_Comm comm = launch(nextStarted(web));
		ListView list = comm.findViewById(R.id.comm_lv);
		waitUntil("the comment with its portrait", () -> firstComment(list, "压力要及时排解") && comment(list, 0).getimgtype() == 1);
		// On Activity_Comm the enter button opens the popup, and a comment posted from there must
		// appear at the top without leaving the screen.
		comm.findViewById(R.id.commbar_enterib).performClick();
		((EditText) comm.findViewById(R.id.popcomm_enteret)).setText("说得好");
		comm.findViewById(R.id.popcomm_titletv).performClick();
		waitUntil("the refreshed list", () -> firstComment(list, "说得好"));
		postNineMore(comm, list, R.id.commbar_enterib, R.id.popcomm_enteret, R.id.popcomm_titletv);
	}
}
