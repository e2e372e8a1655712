/*
 * Serializable record of one pattern path and its selected flag, which starts false.
 */
package object;

import java.io.Serializable;

public class ObjPattern implements Serializable {
    public String path;
    public boolean selected = false;
}
