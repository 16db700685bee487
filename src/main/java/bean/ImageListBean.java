package bean;

import android.graphics.Bitmap;

/**
 * One picture of the image grid, held as a decoded bitmap.
 */
public class ImageListBean {
	Bitmap image;

	/**
	 * The bitmap is held as passed; this bean never recycles it.
	 */
	public ImageListBean(Bitmap image) {
		super();
		this.image = image;
	}

	public Bitmap getImage() {
		return image;
	}

}
