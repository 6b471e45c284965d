/*
 * Drives app classes directly through their public calls, outside any screen. These include list
 * adapters, the list fetchers, the image download task, a chat view builder, the JSON reply
 * decoder, file and preference storage, a log keeper, a step detector and the JSON round trips of
 * data objects. Images are real PNG files of chosen sizes written with ImageIO, so the size of the
 * bitmap an ImageView ends up showing tells which source was bound. A 7x5 file stands apart from
 * R.drawable.rcmpic1, which the tests expect at 160x120. Shared state lives in the app context's
 * SharedPreferences and files, read back through the same context().
 */
package com.telvadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvadex.adapter.Adapter_Jtdt;
import com.telvadex.adapter.Adapter_Jtdtcomm;
import com.telvadex.adapter.Adapter_Jxcb;
import com.telvadex.adapter.Adapter_Ttfc;
import com.telvadex.adapter.Adapter_Zcts_hdkt_comm;
import com.telvadex.adapter.Adapter_Zj;
import com.telvadex.asynctask.AddArticle;
import com.telvadex.asynctask.AddMusic;
import com.telvadex.asynctask.AddVideo;
import com.telvadex.asynctask.FetchimgTask;
import com.telvadex.asynctask.TaskContainer;
import com.telvadex.newobject.Article;
import com.telvadex.newobject.SlideImage;
import com.telvadex.tools.ChatViewManager;
import com.telvadex.tools.Filetools;
import com.telvadex.tools.Item_Jtdt;
import com.telvadex.tools.Item_Jtdtcomm;
import com.telvadex.tools.Item_Jxcb;
import com.telvadex.tools.Item_Media;
import com.telvadex.tools.Item_Zcts_hdkt_comm;
import com.telvadex.tools.Item_Zj;
import com.telvadex.tools.Item_ttfc;
import com.telvadex.tools.Jsondecode;
import com.telvadex.tools.LogUtils;
import com.telvadex.tools.Stepcounter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;

/** The parts no screen of this program calls, driven through their own public calls. */
public class PartsTest extends AppTest {

	/** A real w x h PNG at path, as the app's image cache would hold it. */
	static String png(String path, int w, int h) throws Exception {
		// The parent folders are created first because ImageIO.write fails on a missing directory;
		// the image is a blank RGB picture whose only meaningful property is its size.
		File f = new File(path);
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
		return path;
	}

	/** Width x height of the bitmap an image view shows, or null when it shows none. */
	static String shown(View row, int id) {
		// The cast assumes a BitmapDrawable; any other drawable type throws. No drawable, or one
		// without a bitmap, gives null.
		BitmapDrawable d = (BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable();
		return d == null || d.getBitmap() == null ? null : d.getBitmap().getWidth() + "x" + d.getBitmap().getHeight();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void adaptersBindTextsAndTheImageTheirItemTypeNames() throws Exception {
		// The 7x5 size is chosen to differ from every resource image used below.
		String file = png(context().getCacheDir() + "/row.png", 7, 5);
		Context c = context();

		// The item with 1 and a file path is expected to show the file (7x5); the item with 0 and
		// a resource id is expected to show the resource (160x120).
		Adapter_Jxcb jxcb = new Adapter_Jxcb(Arrays.asList(new Item_Jxcb("2016-03-01", 1, file, 0, "精心策划"),
				new Item_Jxcb("2016-03-02", 0, null, R.drawable.rcmpic1, "认真组织")), R.layout.jxcbitemlayout, c);
		View row = jxcb.getView(0, null, null);
		assertEquals("2016-03-01|精心策划|7x5", text(row, R.id.jxcbitemtime) + "|" + text(row, R.id.jxcbitemtext) + "|" + shown(row, R.id.jxcbitemimg));
		// Passing the first row back as convertView checks that a reused row binds the new item's
		// image.
		assertEquals("160x120", shown(jxcb.getView(1, row, null), R.id.jxcbitemimg));

		// Three image sources are covered: a resource with 0, a file with 1, and a file with 5,
		// which is expected to show no avatar at all.
		Adapter_Zj zj = new Adapter_Zj(Arrays.asList(new Item_Zj(R.drawable.rcmpic1, 0, 2, "王教授", "心理学", "从事职工心理辅导", null),
				new Item_Zj(0, 1, 2, "赵医生", "保健", "职业健康", file), new Item_Zj(0, 5, 2, "孙老师", "法律", "劳动法", file)),
				R.layout.zjitemlayout, c);
		row = zj.getView(0, null, null);
		assertEquals("王教授|心理学|从事职工心理辅导|160x120", text(row, R.id.zjnametv) + "|" + text(row, R.id.zjlytv) + "|"
				+ text(row, R.id.zjjjtv) + "|" + shown(row, R.id.zjtxiv));
		// zjshib is expected to be hidden for the first item.
		assertEquals(View.GONE, row.findViewById(R.id.zjshib).getVisibility());
		assertEquals("7x5", shown(zj.getView(1, row, null), R.id.zjtxiv));
		// The row reused here last showed the 7x5 file, so a null result shows the type-5 item
		// cleared it.
		assertNull("another type shows no stale avatar", shown(zj.getView(2, row, null), R.id.zjtxiv));

		// Item_Jtdt takes an already decoded Bitmap, so its size shows through unchanged.
		Adapter_Jtdt jtdt = new Adapter_Jtdt(Arrays.asList(new Item_Jtdt("道德讲堂", "第一讲", "2016-03-03", BitmapFactory.decodeFile(file))),
				R.layout.jtdtitemlayout, c);
		row = jtdt.getView(0, null, null);
		assertEquals("2016-03-03|道德讲堂|第一讲|7x5", text(row, R.id.jtdtitemtime) + "|" + text(row, R.id.jtdtitemtitle) + "|"
				+ text(row, R.id.jtdtitemsubtitle) + "|" + shown(row, R.id.jtdtitemimg));

		// As with Item_Jxcb, the article with 1 shows its file and the one with 0 shows its
		// resource.
		Adapter_Ttfc ttfc = new Adapter_Ttfc(Arrays.asList(new Article(1, 1, 0, 1, 0, "首页推荐", "职工运动会", "十二个项目", null, "2016-03-01", file),
				new Article(2, 1, 0, 0, R.drawable.rcmpic1, "首页推荐", "读书月", "两本新书", null, "2016-03-02", null)), R.layout.ttfcitemlayout, c);
		row = ttfc.getView(0, null, null);
		assertEquals("职工运动会|十二个项目|2016-03-01|7x5", text(row, R.id.ttfcitemtitle) + "|" + text(row, R.id.ttfcitemsubtitle) + "|"
				+ text(row, R.id.ttfcitemtime) + "|" + shown(row, R.id.ttfcitemimg));
		assertEquals("160x120", shown(ttfc.getView(1, row, null), R.id.ttfcitemimg));

		// The items differ in their last three ints, and only the second item's row is expected to
		// show the praise layout.
		Adapter_Zcts_hdkt_comm comm = new Adapter_Zcts_hdkt_comm(Arrays.asList(new Item_Zcts_hdkt_comm(0, R.drawable.icondefault, null, "张伟", "好", 0, 1, 0),
				new Item_Zcts_hdkt_comm(0, R.drawable.icondefault, null, "李娜", "妙", 2, 2, 1)), R.layout.zcts_hdkt_comm_itemlayout, c);
		row = comm.getView(0, null, null);
		assertEquals(View.GONE, row.findViewById(R.id.comm_praiselayout).getVisibility());
		assertEquals("a reused row shows the praise again", View.VISIBLE, comm.getView(1, row, null).findViewById(R.id.comm_praiselayout).getVisibility());
	}

	@Test
	public void addersWithoutACapShowEveryFetchedRow() throws Exception {
		// The login is stored before the fetchers run.
		startLoggedIn("13800000001", "123456");
		ListView music = new ListView(context()), articles = new ListView(context()), videos = new ListView(context());
		for (ListView lv : new ListView[] { music, articles, videos }) {
			lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// The fourth argument, -1, is the case under test: the lists must fill to every fetched
		// row, giving five music rows, three articles and five videos.
		new AddMusic(context(), music, 12, -1, false, null, null).dowork();
		new AddArticle(context(), articles, 1, -1, false, null, null).dowork();
		new AddVideo(context(), videos, 12, -1, false, null, null).dowork();
		waitUntil("every row", () -> music.getAdapter().getCount() == 5 && articles.getAdapter().getCount() == 3
				&& videos.getAdapter().getCount() == 5);
	}

	@Test
	public void aFailedImageDownloadStillReportsToItsHandler() throws Exception {
		// An ephemeral port is bound and then closed, so the download below targets a port with
		// nothing listening.
		int closedPort;
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		final Message[] got = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The copy is needed because the Looper recycles the Message once handleMessage
				// returns.
				got[0] = Message.obtain(msg);
			}
		};
		// The pairs give the image URL, file name, save folder and index the task works from; the
		// empty strings and 2 are passed to TaskContainer as they stand.
		new FetchimgTask().execute(new TaskContainer("", "", handler, Arrays.<NameValuePair>asList(new BasicNameValuePair("imgurl",
				"http://127.0.0.1:" + closedPort + "/icon.png"), new BasicNameValuePair("picname", "icon"),
				new BasicNameValuePair("savepath", context().getCacheDir() + "/"), new BasicNameValuePair("index", "0")), 2));
		waitUntil("the download's report", () -> got[0] != null);
		// arg1 of 3 is the report this test expects for a download that could not connect.
		assertEquals(3, got[0].arg1);
	}

	@Test
	public void jtdtcommShowsTheHeartByCountAndItsLikeReachesTheStandIn() throws Exception {
		startLoggedIn("13800000001", "123456");
		final Message[] got = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = Message.obtain(msg);
			}
		};
		// The first item has a count of 1 and the second a count of 0; the trailing ints are 1 and
		// 2.
		Adapter_Jtdtcomm adapter = new Adapter_Jtdtcomm(Arrays.asList(new Item_Jtdtcomm(R.drawable.rcmpic1, "张伟", "讲得很好", 1, "2016-03-01", 1),
				new Item_Jtdtcomm(R.drawable.rcmpic1, "李娜", "受益匪浅", 0, "2016-03-02", 2)), R.layout.jtdtcommitemlayout, context(), handler);
		// The second item is bound first so that its row, showing 0 and a 32x32 heart, can be
		// reused for the first.
		View row = adapter.getView(1, null, null);
		assertEquals("李娜|受益匪浅|0|32x32", text(row, R.id.jtdtcommitemnametv) + "|" + text(row, R.id.jtdtcommitemcommtv) + "|"
				+ text(row, R.id.jtdtcommitemcommnumtv) + "|" + shown(row, R.id.jtdtcommitemcommib));
		row = adapter.getView(0, row, null);
		assertEquals("1", text(row, R.id.jtdtcommitemcommnumtv));

		row.findViewById(R.id.jtdtcommitemcommib).performClick();
		waitUntil("the like reply", () -> got[0] != null);
		// The like is expected to come back as what 302 with a JSON body whose status is 0.
		assertEquals(302, got[0].what);
		assertEquals(0, new JSONObject((String) got[0].obj).getInt("status"));
	}

	@Test
	public void chatAddsQuestionWithTheUsersAvatarAndAnswersOfBothTypes() throws Exception {
		// The user's avatar is 6x6 and the file under external storage is 4x4; the doctor image is
		// 9x5.
		String icon = png(context().getCacheDir() + "/icon", 6, 6);
		context().getSharedPreferences("personinfo", Context.MODE_PRIVATE).edit().putString("iconpath", icon).commit();
		png(Environment.getExternalStorageDirectory() + "/CareStaffCatch/icondefault", 4, 4);
		String doctor = png(context().getCacheDir() + "/doctor.png", 9, 5);
		LinearLayout layout = new LinearLayout(context());

		ChatViewManager chat = new ChatViewManager(context());
		chat.createQuestionView(1, null, "膝盖疼怎么办", layout);
		chat.createAnswerView(1, doctor, "请少走楼梯", layout);
		chat.createAnswerView(0, doctor, "已为您转给专家", layout);

		// Each create call adds one child view, in call order.
		assertEquals(3, layout.getChildCount());
		// The question row shows the avatar stored under personinfo, not the null passed in.
		assertEquals("膝盖疼怎么办|6x6", text(layout.getChildAt(0), R.id.chattocontenttv) + "|" + shown(layout.getChildAt(0), R.id.chattotxiv));
		// A 9x5 file is expected to be shown as 5x5, a square of its shorter side, for the type-1
		// answer.
		assertEquals("请少走楼梯|5x5", text(layout.getChildAt(1), R.id.chatfromcontenttv) + "|" + shown(layout.getChildAt(1), R.id.chatfromtxiv));
		// The type-0 answer ignores the image passed in and shows the 4x4 file under
		// CareStaffCatch.
		assertEquals("已为您转给专家|4x4", text(layout.getChildAt(2), R.id.chatfromcontenttv) + "|" + shown(layout.getChildAt(2), R.id.chatfromtxiv));
	}

	static SharedPreferences prefs(String name) {
		return context().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void jsondecodeCachesStatusZeroRepliesOfTypes5To11AndReturnsTheStatus() {
		// The Context constructor lets saveresponse write preferences; a status-0 type-5 reply
		// stores its three values as strings under step_count.
		Jsondecode jd = new Jsondecode(context());
		assertEquals(0, jd.saveresponse(5, "{\"status\":0,\"msg\":\"\",\"data\":{\"step_count\":\"1200\",\"today_step\":\"300\",\"step_max\":\"5000\"}}"));
		assertEquals("1200|300|5000", prefs("step_count").getString("step_count", null) + "|" + prefs("step_count").getString("today_step", null)
				+ "|" + prefs("step_count").getString("step_max", null));

		// For type 9, self goes to yesrank, the company list's size to yesph, and each row to
		// yesph1, yesph2 and so on, counting from 1.
		assertEquals(0, jd.saveresponse(9, "{\"status\":0,\"msg\":\"\",\"data\":{\"self\":{\"company_ranking\":2,\"step_number\":8000,"
				+ "\"praise_number\":3,\"member_name\":\"张伟\"},\"company\":[{\"member_name\":\"李娜\",\"step_number\":9000,"
				+ "\"praise_number\":5,\"step_id\":11},{\"member_name\":\"张伟\",\"step_number\":8000,\"praise_number\":3,\"step_id\":12}]}}"));
		SharedPreferences self = prefs("yesrank");
		assertEquals("2|8000|3|张伟", self.getInt("rank", 0) + "|" + self.getLong("stepnum", 0) + "|" + self.getInt("praisenum", 0) + "|" + self.getString("name", null));
		assertEquals(2, prefs("yesph").getInt("total", 0));
		SharedPreferences first = prefs("yesph1");
		assertEquals("李娜|9000|5|11", first.getString("name", null) + "|" + first.getLong("stepnum", 0) + "|" + first.getInt("praisenum", 0) + "|" + first.getInt("step_id", 0));
		assertEquals(12, prefs("yesph2").getInt("step_id", 0));

		// Type 10 stores the company list's size under totalrank and its rows under totalrank1
		// onwards.
		assertEquals(0, jd.saveresponse(10, "{\"status\":0,\"msg\":\"\",\"data\":{\"company\":[{\"total_number\":123456,\"member_name\":\"王强\"}]}}"));
		assertEquals("1|123456|王强", prefs("totalrank").getInt("total", 0) + "|" + prefs("totalrank1").getLong("totalnum", 0) + "|" + prefs("totalrank1").getString("name", null));

		// For type 11, created_at is kept only up to the date, so "2016-03-01 10:00:00" is stored
		// as 2016-03-01.
		assertEquals(0, jd.saveresponse(11, "{\"status\":0,\"msg\":\"\",\"data\":{\"total\":1,\"data\":[{\"id\":7,\"title\":\"道德讲堂\","
				+ "\"describe\":\"第一讲\",\"created_at\":\"2016-03-01 10:00:00\",\"img\":\"http://h/a.png\"}]}}"));
		SharedPreferences jtdt = prefs("jtdt0");
		assertEquals("1|7|道德讲堂|第一讲|2016-03-01|http://h/a.png", prefs("jtdttotal").getInt("total", 0) + "|" + jtdt.getInt("id", 0) + "|"
				+ jtdt.getString("title", null) + "|" + jtdt.getString("describe", null) + "|" + jtdt.getString("time", null) + "|" + jtdt.getString("imgurl", null));

		// For type 11, jtdttotal records the rows held, 1, not the reply's total of 3; jtdt0 is
		// overwritten, and a date without a time is kept as it is.
		assertEquals("a page shorter than its total caches what it holds", 0, jd.saveresponse(11, "{\"status\":0,\"msg\":\"\",\"data\":{\"total\":3,"
				+ "\"data\":[{\"id\":8,\"title\":\"第二讲\",\"describe\":\"诚信\",\"created_at\":\"2016-3-2\",\"img\":\"\"}]}}"));
		assertEquals("1|8|2016-3-2", prefs("jtdttotal").getInt("total", 0) + "|" + prefs("jtdt0").getInt("id", 0) + "|" + prefs("jtdt0").getString("time", null));
		// A reply that is not JSON, or one whose data lacks the expected fields, returns -1.
		assertEquals("an unreadable reply is no success", -1, jd.saveresponse(5, "<html>502</html>"));
		assertEquals(-1, jd.saveresponse(5, "{\"status\":0,\"msg\":\"\",\"data\":{}}"));

		// A non-zero status is returned as it is, and the earlier cached 1200 stays.
		assertEquals(4, jd.saveresponse(5, "{\"status\":4,\"msg\":\"\",\"data\":{\"step_count\":\"1\",\"today_step\":\"1\",\"step_max\":\"1\"}}"));
		assertEquals("a failed reply caches nothing", "1200", prefs("step_count").getString("step_count", null));
		// Without a Context, type 1 still returns the reply's status.
		assertEquals(3, new Jsondecode().saveresponse(1, "{\"status\":3,\"msg\":\"\",\"data\":null}"));
	}

	@Test
	public void jsondecodeFlattensReplyTypes2And3IntoPairs() {
		Jsondecode jd = new Jsondecode();
		// Type 2 keeps only status and msg.
		assertEquals("[status=1, msg=错误]", jd.getlist(2, "{\"status\":1,\"msg\":\"错误\",\"data\":null}").toString());
		// Type 3 appends total and then each row's fields, suffixed with the row's index; img
		// comes out as imgurl.
		assertEquals("[status=0, msg=成功, total=2, content0=好, imgurl0=http://h/1.png, created_at0=2016-03-01, "
				+ "content1=妙, imgurl1=http://h/2.png, created_at1=2016-03-02]",
				jd.getlist(3, "{\"status\":0,\"msg\":\"成功\",\"data\":{\"total\":2,\"data\":[{\"content\":\"好\",\"img\":\"http://h/1.png\","
						+ "\"created_at\":\"2016-03-01\"},{\"content\":\"妙\",\"img\":\"http://h/2.png\",\"created_at\":\"2016-03-02\"}]}}").toString());
		assertEquals("a failure is not unpacked", 2, jd.getlist(3, "{\"status\":5,\"msg\":\"失败\",\"data\":null}").size());
		// Type 4 is not handled and gives null.
		assertNull(jd.getlist(4, "{\"status\":0,\"msg\":\"\",\"data\":null}"));
	}

	@Test
	public void filetoolsSavesAndLoadsPairListsInAFileAndInPreferences() {
		Filetools ft = new Filetools(context());
		List<NameValuePair> pairs = Arrays.asList(new BasicNameValuePair("name", "张伟"), new BasicNameValuePair("score", "10"));
		// savelist_wr keeps a list in a named file; loadlist returns it in the same order, and
		// gives null for a name never saved.
		assertTrue(ft.savelist_wr("pairs", pairs));
		assertEquals(pairs.toString(), ft.loadlist("pairs").toString());
		assertNull("nothing saved", ft.loadlist("never"));
		List<NameValuePair> blank = Arrays.asList(new BasicNameValuePair("name", ""), new BasicNameValuePair("score", "10"));
		ft.savelist_wr("blank", blank);
		// An empty value survives the round trip.
		assertEquals(blank.toString(), ft.loadlist("blank").toString());

		// The s-prefixed calls keep pairs in preferences; sloadlist needs every asked key present,
		// or returns null.
		ft.ssavelist("info", pairs);
		assertEquals(pairs.toString(), ft.sloadlist("info", Arrays.asList("name", "score")).toString());
		assertEquals("张伟", ft.sloaditem("info", "name"));
		assertNull("one missing key gives no list", ft.sloadlist("info", Arrays.asList("name", "dept")));
		ft.ssavelist("info", null);
		// Saving null clears the entry, after which sloaditem gives an empty string rather than
		// null.
		assertEquals("", ft.sloaditem("info", "name"));
	}

	@Test
	public void logUtilsKeepsSavesAndReloadsLogLines() {
		LogUtils lu = new LogUtils(context());
		// With several arguments, a line reads as time, then tag, then method, a colon and the
		// remaining arguments, each followed by a comma, and ends with CRLF.
		lu.addlogs("Service_StepCounter", "recount", "a", "b");
		lu.addlogs("plain line");
		assertEquals(2, lu.getlogs().size());
		assertTrue(lu.getlogs().get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,Service_StepCounter,recount:a,b,\r\n"));
		// A new LogUtils sees only what was saved, so it is empty until savelogs is called.
		assertEquals("nothing saved yet", 0, new LogUtils(context()).getlogs().size());

		lu.savelogs();
		assertEquals(lu.getlogs(), new LogUtils(context()).getlogs());
		lu.clearlogs();
		// clearlogs also empties what was saved, as a fresh instance shows.
		assertEquals(0, new LogUtils(context()).getlogs().size());
	}

	@Test
	public void stepcounterCountsTheStepsOfAWalkAndIgnoresWobbles() throws Exception {
		Stepcounter counter = new Stepcounter();
		// A step wave rises to 13.5 and falls to 7; a wobble stays between 9.6 and 10.4.
		float[] step = {11f, 12.5f, 13.5f, 12f, 10f, 8f, 7f, 9.8f, 9.6f};
		float[] wobble = {9.9f, 10.2f, 10.4f, 10.1f, 9.8f, 9.6f};
		int steps = 0;
		// Even passes feed a step then a wobble, and odd passes a step only: fifteen waves in all,
		// of which exactly the ten steps must count.
		for (int i = 0; i < 10; i++) {
			for (float[] wave : i % 2 == 0 ? new float[][] {step, wobble} : new float[][] {step}) {
				for (float v : wave) {
					steps += counter.DetectorNewStep(v) ? 1 : 0;
				}
				Thread.sleep(60);
			}
		}
		assertEquals(10, steps);
	}

	@Test
	public void dataObjectsKeepTheirFieldsThroughJson() {
		Article article = new Article(3, 1, 5, 1, 7, "首页推荐", "读书月", "两本新书", "http://h/a.png", "2016-03-02", "/sd/a");
		Article articleBack = new Article();
		articleBack.fromJson(article.toJson());
		// Article is compared through toString, SlideImage and Item_ttfc through toJson.
		assertEquals(article.toString(), articleBack.toString());

		SlideImage slide = new SlideImage(2, 1, 0, 1, 1, 7, "读书月", "http://h/s.png", "http://h/mc/article/2", "2016-03-01", "2016-03-02", "首页轮播", "/sd/s");
		SlideImage slideBack = new SlideImage();
		slideBack.fromJson(slide.toJson());
		assertEquals(slide.toJson(), slideBack.toJson());

		Item_Media media = new Item_Media("/sd/m", "讲座", "12:30", 7, 1, "http://h/m.png", 4, "王教授", "http://h/m.mp4");
		Item_Media mediaBack = new Item_Media();
		mediaBack.fromJson(media.toJson());
		assertEquals(media.toString(), mediaBack.toString());

		// a null string field, which toJson leaves out, reads back as null and the rest still arrives
		SlideImage blankSlide = new SlideImage();
		slide.fromJson(blankSlide.toJson());
		assertEquals(blankSlide.toJson(), slide.toJson());
		Item_Media shortMedia = new Item_Media("/sd/n", null, "08:00", 7, 0);
		media.fromJson(shortMedia.toJson());
		assertEquals(shortMedia.toString(), media.toString());

		Item_ttfc ttfc = new Item_ttfc(1, 7, "标题", "副标题", "2016-03-01", "/sd/t");
		// The values set after construction must survive the JSON round trip as well.
		ttfc.setItemid(9);
		ttfc.setItemurl("http://h/t.png");
		Item_ttfc ttfcBack = new Item_ttfc();
		ttfcBack.fromJson(ttfc.toJson());
		assertEquals(ttfc.toJson(), ttfcBack.toJson());
	}
}
