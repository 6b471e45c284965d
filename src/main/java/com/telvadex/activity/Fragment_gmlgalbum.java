/*
 * Shows music albums in a grid and downloads each album's cover with its own task. onCreateView
 * resets the shared maps list and asks music_special for up to 5000 albums (tag 1). The handler
 * turns the reply into maps and one placeholder grid item per album, then starts a FetchimgTask
 * for each album that has a cover URL. Each finished download (tag 11) swaps the placeholder at
 * its index for an item pointing to the saved file. Grid position, list index and maps index stay
 * equal, which the click listener relies on to open Activity_albumlist for the tapped album.
 */
package com.telvadex.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.telvadex.adapter.Adapter_Gmlgalbum;
import com.telvadex.asynctask.FetchimgTask;
import com.telvadex.asynctask.NetAsyncTask;
import com.telvadex.asynctask.TaskContainer;
import com.telvadex.tools.Item_Gmlgalbum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_gmlgalbum extends Fragment {
	private Activity context;
	private View view;
	private GridView gridView;
	/**
	 * Public and static, so the album records outlive this fragment instance; onCreateView assigns
	 * a fresh list on each view creation.
	 */
	public static List<Map<String, String>> maps;
	private List<Item_Gmlgalbum> list;

	private ProgressDialog progressDialog;
	private Adapter_Gmlgalbum adapter;

	/**
	 * Album count from the reply, later reset to the number of albums actually parsed.
	 */
	private int total;
	private String dirpath;
	private String bmpath;

	private TaskContainer tc;
	private NetAsyncTask aTask;

	private FetchimgTask fTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.gmlgalbumfglayout, null);
		gridView = (GridView) view.findViewById(R.id.gmlg_gridview);
		list = new ArrayList<Item_Gmlgalbum>();
		adapter = new Adapter_Gmlgalbum(list, R.layout.gmlgalbumitemlayout, context);
		gridView.setAdapter(adapter);
		maps = new ArrayList<Map<String, String>>();
		total = 0;
		gridView.setOnItemClickListener(itemClickListener);

		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载...");
		progressDialog.setCancelable(false);

		// Covers are saved here under the album's index as file name, so a later load writes over
		// earlier files with the same index.
		dirpath = Environment.getExternalStorageDirectory().toString() + "/CareStaffCatch/ddjt/gmlg/alnumpic/";
		// limit=5000 asks for up to 5000 albums in one request; tag 1 routes the reply to the
		// album branch of the handler.
		tc = new TaskContainer(getResources().getString(R.string.host_addr) + "/mc/music_special?limit=5000", "GET",
				handler, null, 1);
		aTask = new NetAsyncTask();
		aTask.execute(tc);
		progressDialog.show();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(context, Activity_albumlist.class);
			// position indexes maps directly because the grid items are built in maps order;
			// mediaid was stored as the text of an int and is turned back into one for the extra.
			intent.putExtra("id", Integer.valueOf(maps.get(position).get("mediaid")));
			intent.putExtra("subtitle", maps.get(position).get("name"));
			context.startActivity(intent);
		}
	};

	private Handler handler = new Handler() {
		int status;

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				if (null == msg.obj) {
					Toast.makeText(context, "请检查网络是否可用", Toast.LENGTH_SHORT).show();
					if (progressDialog.isShowing())
						progressDialog.dismiss();
				} else {
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						status = jsonObject.getInt("status");
						if (0 == status) {
							JSONObject dataObject = jsonObject.getJSONObject("data");
							total = dataObject.getInt("total");
							JSONArray dataArray = dataObject.getJSONArray("data");
							// total from the server bounds this loop; a shorter data array ends it
							// with a JSONException, and total is then set to the albums parsed.
							for (int i = 0; i < total; i++) {
								JSONObject tmpObject = dataArray.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								// Every field is kept as text; imgname is the index, used later as
								// the cover's file name, and savepath is the shared cover
								// directory.
								map.put("mediaid", String.valueOf(tmpObject.getInt("id")));
								map.put("name", tmpObject.getString("special_name"));
								map.put("describe", tmpObject.getString("describe"));
								map.put("author", tmpObject.getString("author"));
								map.put("imgurl", tmpObject.getString("cover_image"));
								map.put("time", tmpObject.getString("created_at"));
								map.put("imgname", "" + i);
								map.put("savepath", dirpath);
								maps.add(i, map);
							}
						} else
							Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Only the albums that parsed are shown; with none nothing else closes the dialog.
					total = maps.size();
					if (total == 0)
						progressDialog.dismiss();
					list.clear();
					for (int i = 0; i < total; i++) {
						Map<String, String> maptmp = maps.get(i);
						// Each album first gets a placeholder item with the default drawable, no
						// bitmap path and flag 0, replaced when its cover arrives.
						list.add(i, new Item_Gmlgalbum(R.drawable.album_jgpy, maptmp.get("name"), maptmp.get("author"),
								null, 0));
						List<NameValuePair> fetchlist = new ArrayList<NameValuePair>();
						// The text null and the empty string both mean no cover, so no download
						// starts for that album and the dialog is closed.
						if (maptmp.get("imgurl").equals("null")) {
							progressDialog.dismiss();
							continue;
						}
						if (maptmp.get("imgurl").equals("")) {
							progressDialog.dismiss();
							continue;
						}
						// download the cover image; the result comes back as message 11
						fetchlist.add(new BasicNameValuePair("imgurl", maptmp.get("imgurl")));
						fetchlist.add(new BasicNameValuePair("picname", maptmp.get("imgname")));
						fetchlist.add(new BasicNameValuePair("savepath", maptmp.get("savepath")));
						// The tag 11 reply is read with arg2 as this index to find the item to
						// replace in both list and maps.
						fetchlist.add(new BasicNameValuePair("index", String.valueOf(i)));
						// Tag 11 sends the download result back to this same handler.
						tc = new TaskContainer("", "", handler, fetchlist, 11);
						fTask = new FetchimgTask();
						fTask.execute(tc);
					}
					adapter.notifyDataSetChanged();
				}
			} else if (msg.what == 11) {
				// arg1 is the download outcome: 1 means the cover was saved, 2 and 3 get their own
				// toasts, anything else an unknown error toast.
				if (msg.arg1 == 1) {
					int index = msg.arg2;
					Map<String, String> map = maps.get(index);
					bmpath = map.get("savepath") + map.get("imgname");
					// The placeholder is replaced by an item with flag 1 and the path savepath
					// plus imgname, so the cover of the album at index 2 is the file named 2 in
					// the cover directory.
					list.remove(index);
					list.add(index, new Item_Gmlgalbum(R.drawable.album_jgpy, map.get("name"), map.get("author"), bmpath,
							1));
					adapter.notifyDataSetChanged();
				} else if (msg.arg1 == 2)
					Toast.makeText(context, "SD卡不可用", Toast.LENGTH_SHORT).show();
				else if (msg.arg1 == 3)
					Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(context, "unknown error", Toast.LENGTH_SHORT).show();
				// Any cover reply closes the dialog if it is still open, so the grid stops waiting
				// after the first download finishes, not the last.
				if (progressDialog.isShowing())
					progressDialog.dismiss();
			}
		};
	};
}
