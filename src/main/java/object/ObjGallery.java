/*
 * Serializable record of one file path and its selected flag, which starts false.
 */
package object;

import java.io.Serializable;

public class ObjGallery implements Serializable {
    public String path;
    public boolean selected = false;

}
