package app.sytetec.utils;

/**
 * Marker for the screens and services that take part in the session flow (login, home, data
 * sync); it carries no methods of its own. It also names the app's picture folder.
 */
public interface ActivityListener {

    /** Sub-folders of the app's folder on external storage. */
    enum ImageDirectory {
        IMAGE_FILE("Images");

        public final String directory;

        ImageDirectory(String directory) {
            this.directory = directory;
        }
    }
}
