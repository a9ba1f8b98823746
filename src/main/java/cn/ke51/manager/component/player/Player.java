/*
 * Plays a queue of raw-resource songs, one at a time, through a single shared MediaPlayer.
 * getInstance lazily builds the one Player, and songs reach its PlayList through addSong or
 * setPlayList. play() asks the list to prepare, then loads the current song's resource URI and
 * starts it synchronously. When a song finishes, onCompletion either advances and plays the next
 * song, or, when the finished song was the last index, releases the MediaPlayer and clears the
 * singleton so that the next getInstance starts over.
 */
package cn.ke51.manager.component.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

public class Player implements MediaPlayer.OnCompletionListener {
    private static final String TAG = "Player";

    private MediaPlayer mPlayer;
    private Context mContext;
    private PlayList mPlayList;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * Player to other threads.
     */
    private static volatile Player sInstance;

    private Player(Context context) {
        mPlayer = new MediaPlayer();
        mPlayList = new PlayList();
        mPlayer.setOnCompletionListener(this);
        mContext = context;
    }

    /**
     * Once an instance exists, the context passed on later calls is ignored; the first caller's
     * context is kept until releasePlayer clears the instance.
     */
    public static Player getInstance(Context context) {
        if (sInstance == null) {
            synchronized (Player.class) {
                if (sInstance == null) {
                    sInstance = new Player(context);
                }
            }
        }
        return sInstance;
    }

    public boolean play() {
        if (mPlayList.prepare()) {
            Song currentSong = mPlayList.getCurrentSong();
            try {
                // Reset returns the player to the idle state, which is required before a new data
                // source can be set after an earlier song.
                mPlayer.reset();
                mPlayer.setDataSource(mContext,
                        Uri.parse("android.resource://" + mContext.getPackageName() + "/" + currentSong.getResId()));
                mPlayer.prepare();
                mPlayer.start();
                Log.i(TAG, "is playing " + currentSong.getName());
                return true;
            } catch (IOException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public void setPlayList(PlayList playList) {
        // Null is replaced with an empty list so that mPlayList stays non-null for addSong and
        // play.
        mPlayList = playList == null ? new PlayList() : playList;
    }

    public void addSong(Song song) {
        if (song == null) return;
        mPlayList.addSong(song);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Example: with 3 songs, finishing index 2 releases the player, while finishing index 0
        // moves on to index 1 if hasNext allows it.
        if (mPlayList.getPlayingIndex() == mPlayList.getNumOfSong() - 1) {
            releasePlayer();
        } else if (mPlayList.hasNext(true)) {
            mPlayList.next();
            play();
        }
    }

    /**
     * Fields are nulled here and sInstance is cleared, so the next getInstance call builds a
     * fresh player.
     */
    private void releasePlayer() {
        mPlayer.reset();
        mPlayer.release();
        mPlayList = null;
        mPlayer = null;
        mContext = null;
        sInstance = null;
    }
}
