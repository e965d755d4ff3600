/*
 * Receives audio focus changes for the visit activity; the handler body is empty, so every focus
 * change is ignored.
 */
package epic.mychart.android.library.telemedicine.vidyo;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{
    final VidyoVisitActivity activity;

    AudioFocusListener(VidyoVisitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange)
    {

    }
}
