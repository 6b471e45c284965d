/*
 * Callback that receives the slide image list and the position of the clicked item.
 */
package com.telvadex.myinterface;

import com.telvadex.newobject.SlideImage;

import java.util.List;

public interface SlideImageClickListener {
	void onClick(List<SlideImage> slideimgList,int pos);
}
