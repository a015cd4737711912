package creative.tech.videopename.speed;

/**
 * Speed choice; only its listener is used (the trimming screen keeps one), no picker is shown.
 */
public class SpeedPicker {

    /**
     * Callback for a chosen speed, given as a position and a text.
     */
    public interface SpeedListener {
        void onSpeedSelected(int pos, String text);
    }
}
