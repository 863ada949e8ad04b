/*
 * Keeps one static MediaPlayer shared by all callers. a always releases the previous player before
 * it builds a new one, so at most one clip plays. c frees it and leaves the field null.
 */
package e.j.a.d;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The app's one MediaPlayer.
 */
public class f_2 {

    private static MediaPlayer player;

    /** Stops and frees the player. */
    public static void c() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Plays the clip in place of whatever played before. */
    public static void a(AssetFileDescriptor afd, MediaPlayer.OnCompletionListener listener) throws IOException {
        c();
        player = new MediaPlayer();
        player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        // The descriptor is closed here, once setDataSource has received it.
        afd.close();
        player.setOnCompletionListener(listener);
        // prepare is synchronous and may throw IOException; the new player then stays in the field
        // unstarted, and the next c or a releases it.
        player.prepare();
        player.start();
    }
}
