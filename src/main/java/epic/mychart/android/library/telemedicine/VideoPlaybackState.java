package epic.mychart.android.library.telemedicine;

/*
 * The different playback states that the videos can be in
 */
public enum VideoPlaybackState
{
    /**
     * The numbers are wire values; getEnum must stay in step with them when a state is added.
     */
    Undefined(-1),
    Play(0),
    PauseBothOriginator(1),
    PauseBoth(2),
    PauseVideoOriginator(3),
    PauseVideo(4),
    PauseAudioOriginator(5),
    PauseAudio(6),
    Privacy(7),
    PrivacyAndMute(8);

    private int value;

    VideoPlaybackState(int inValue)
    {
        this.value = inValue;
    }
    /**
     * Get enum that coincides with integer or Undefined if not found
     * @param value the numeric value as text
     * @return enum
     */
    public static VideoPlaybackState getEnum(String value)
    {
        // Text that is not an integer, including null, maps to Undefined instead of throwing.
        try
        {
            return getEnum(Integer.valueOf(value));
        } catch (NumberFormatException e)
        {
            return Undefined;
        }
    }

    public static VideoPlaybackState getEnum(int value)
    {
        switch (value)
        {
            case 0:
                return Play;
            case 1:
                return PauseBothOriginator;
            case 2:
                return PauseBoth;
            case 3:
                return PauseVideoOriginator;
            case 4:
                return PauseVideo;
            case 5:
                return PauseAudioOriginator;
            case 6:
                return PauseAudio;
            case 7:
                return Privacy;
            case 8:
                return PrivacyAndMute;
            default:
                return Undefined;
        }
    }

    public int getValue()
    {
        return value;
    }
}
