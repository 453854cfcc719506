/*
 * Stand-in for GalleryFinal's PhotoInfo, written from this app's calls: a picked or taken
 * photo, read through getPhotoPath (a local file path).
 */
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
