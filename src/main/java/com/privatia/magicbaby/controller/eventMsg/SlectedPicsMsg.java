/*
 * Message wrapping one ImageBucket; the only constructor takes the bucket, and the setter can swap
 * it afterwards.
 */
package com.privatia.magicbaby.controller.eventMsg;

import com.privatia.magicbaby.widget.picSelected.ImageBucket;

public class SlectedPicsMsg {

	private ImageBucket imageBucket;

	public SlectedPicsMsg(ImageBucket imageBucket) {
		this.imageBucket = imageBucket;
	}

	public ImageBucket getImageBucket() {
		return imageBucket;
	}

	public void setImageBucket(ImageBucket imageBucket) {
		this.imageBucket = imageBucket;
	}
}
