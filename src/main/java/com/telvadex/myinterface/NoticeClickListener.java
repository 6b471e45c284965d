/*
 * Callback that receives the notice list and the position of the clicked item.
 */
package com.telvadex.myinterface;

import com.telvadex.newobject.NoticeText;

import java.util.List;

public interface NoticeClickListener {
	void onClick(List<NoticeText> noticeList,int pos);
}
