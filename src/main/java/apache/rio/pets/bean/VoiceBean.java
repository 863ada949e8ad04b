/*
 * Name and asset path are fixed at construction; only the playing flag changes. It starts false,
 * CDListAdapter sets it when a clip starts, and it is read when the row binds.
 */
package apache.rio.pets.bean;

/**
 * A voice of the list: its name, its clip (an asset path) and whether it plays now.
 */
public class VoiceBean {
    private final String name;
    private final String path;
    private boolean playing;

    public VoiceBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
