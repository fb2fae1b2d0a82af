package cafe.adriel.androidaudioconverter.model;

/**
 * Stand-in for AndroidAudioConverter's target formats; each carries its file extension.
 */
public enum AudioFormat {
    /**
     * MP3 is the only constant in this stub; the library's enum also lists other formats such as
     * AAC and WAV.
     */
    MP3;

    public String getFormat() {
        return name().toLowerCase();
    }
}
