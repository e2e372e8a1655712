/*
 * Serializable record of one sticker path and its selected flag, which starts false.
 */
package object;

import java.io.Serializable;

public class ObjSticker implements Serializable {
    public String path;
    public boolean selected = false;
}
