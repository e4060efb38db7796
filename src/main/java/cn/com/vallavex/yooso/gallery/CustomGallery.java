package cn.com.vallavex.yooso.gallery;

public class CustomGallery {
	
    /**
     * if is it seleted flag
     */
    public boolean isSeleted = false;

    /**
     * Storage path of the image; null until assigned.
     */
    public String sdcardPath;
}
