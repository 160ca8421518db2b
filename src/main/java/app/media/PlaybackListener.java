/*
 * Callbacks reporting that playback started, paused, resumed, stopped or ended.
 */
package app.media;

public interface PlaybackListener {

    void onPlayPause();

    void onPlayEnd();
    
    void onPlayResume();

	void onPlayStart();
	
	void onPlayStop();
}
