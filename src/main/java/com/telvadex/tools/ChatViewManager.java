/*
 * Builds chat bubbles. Each call inflates one item layout, fills in its text and round avatar, and
 * appends it to the given LinearLayout, so bubbles appear in call order. The user's own avatar
 * path is read once from the personinfo preferences in the constructor, so an instance does not
 * see a later change to it.
 */
package com.telvadex.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvadex.activity.R;
import com.telvadex.myview.CircleImageView;

public class ChatViewManager {

	private LayoutInflater inflater;
	private Context mContext;

	private String myiconpath;

	public ChatViewManager(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);

		SharedPreferences sp = context.getSharedPreferences("personinfo",
				Context.MODE_PRIVATE);
		myiconpath = sp.getString("iconpath", null);
	}

	// 创建问题的View
	public void createQuestionView(int txtype, String bmpath, String questionStr,
			LinearLayout layout) {
		View view = inflater.inflate(R.layout.chattoitemlayout, null);

		TextView questionText = (TextView) view
				.findViewById(R.id.chattocontenttv);
		CircleImageView questioniv = (CircleImageView) view
				.findViewById(R.id.chattotxiv);

		questionText.setText(questionStr);
		// decodeFile gives null when the file cannot be decoded, and that null is what the avatar
		// is then set to.
		questioniv.setImageBitmap(BitmapFactory.decodeFile(myiconpath));

		layout.addView(view);

	}

	/**
	 * 
	 * @param txtype病例id是0，其他都是1
	 * @param bmpath
	 * @param answerStr
	 * @param layout
	 */
	public void createAnswerView(int txtype, String bmpath, String answerStr,
			LinearLayout layout) {

		View view = inflater.inflate(
				R.layout.chatfromitemlayout, null);

		TextView answerText = (TextView) view
				.findViewById(R.id.chatfromcontenttv);

		CircleImageView answeriv = (CircleImageView) view
				.findViewById(R.id.chatfromtxiv);

		answerText.setText(answerStr);
		// Only txtype 1 uses bmpath. Any other value, not only 0, shows the fixed icondefault file
		// from the CareStaffCatch folder on external storage.
		if(txtype == 1)
		{
			answeriv.setImageBitmap(BitmapUtils.cutbm(BitmapFactory.decodeFile(bmpath)));
		}
		else 
		{
			answeriv.setImageBitmap(BitmapFactory.decodeFile(new StringBuilder(Environment
					.getExternalStorageDirectory().toString())
					.append("/CareStaffCatch/")
					.append("icondefault")
					.toString()));
			
		}
		
		layout.addView(view);

	}

}
