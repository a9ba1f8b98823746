package cn.ke51.manager.component.player;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs the Player walks through, in the order they were added, and which of them is playing.
 */
public class PlayList {

    private final List<Song> mSongs = new ArrayList<>();
    private int mPlayingIndex = -1;

    public void addSong(Song song) {
        mSongs.add(song);
    }

    /**
     * Makes sure a song is current (the first one when none is yet).
     *
     * @return false when the list is empty
     */
    public boolean prepare() {
        if (mSongs.isEmpty()) {
            return false;
        }
        if (mPlayingIndex < 0 || mPlayingIndex >= mSongs.size()) {
            mPlayingIndex = 0;
        }
        return true;
    }

    public Song getCurrentSong() {
        return mPlayingIndex < 0 || mPlayingIndex >= mSongs.size() ? null : mSongs.get(mPlayingIndex);
    }

    public int getPlayingIndex() {
        return mPlayingIndex;
    }

    public int getNumOfSong() {
        return mSongs.size();
    }

    /**
     * @param isLoop whether the first song follows the last
     */
    public boolean hasNext(boolean isLoop) {
        if (mSongs.isEmpty()) {
            return false;
        }
        return isLoop || mPlayingIndex + 1 < mSongs.size();
    }

    /** Moves to the following song, back to the first after the last. */
    public Song next() {
        if (mSongs.isEmpty()) {
            return null;
        }
        mPlayingIndex = (mPlayingIndex + 1) % mSongs.size();
        return mSongs.get(mPlayingIndex);
    }
}
