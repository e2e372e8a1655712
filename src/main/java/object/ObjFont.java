/*
 * Serializable holder for a single font name string, set once through the constructor.
 */
package object;

import java.io.Serializable;

public class ObjFont implements Serializable {

    public String fontName;

    public ObjFont(String fontName) {
        this.fontName = fontName;
    }
}
