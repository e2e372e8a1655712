package adview;

import java.util.ArrayList;

/**
 * The ad server's answer: the apps it promotes, as Gson reads them.
 */
public class PlayStoreResponse {
    /**
     * Null when the answer has no playstorelist field, since Gson leaves missing fields unset.
     */
    public ArrayList<PlayStore> playstorelist;

    public static class PlayStore {
        public String name;
        public String image;
        public String link;
    }
}
