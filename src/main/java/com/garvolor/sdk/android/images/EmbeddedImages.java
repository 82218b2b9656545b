package com.garvolor.sdk.android.images;

/**
 * The processing logo shown while the SDK works, as bare base64 PNG data. A placeholder: one solid
 * blue square. The backend's appParameter "processingLogo" replaces it.
 */
public class EmbeddedImages {
    public static String pngData = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR4nGOQi1pBEmIY1TCqYfhqAACS2CAQ7TWBnAAAAABJRU5ErkJggg==";
}
