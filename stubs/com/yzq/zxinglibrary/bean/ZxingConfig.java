// Stand-in for the barcode scanner's settings (stubs/, see README).
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {
    private boolean showAlbum = true;

    /** Whether the scanner offers to pick the code from a picture. */
    public void setShowAlbum(boolean showAlbum) {
        this.showAlbum = showAlbum;
    }
}
