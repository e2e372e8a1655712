/*
 * Serializable holder pairing one color code string with a flag saying whether it is currently
 * selected.
 */
package object;

import java.io.Serializable;

public class ObjColorCode implements Serializable {

    public boolean selected = false;
    public String colorCode;

    public ObjColorCode(String colorCode, boolean selected) {
        this.colorCode = colorCode;
        this.selected = selected;
    }
}
