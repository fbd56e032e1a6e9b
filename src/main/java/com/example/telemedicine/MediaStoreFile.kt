/*
 * Maps a call role to a ringtone player: the caller gets the outgoing sound, the receiver gets the
 * incoming sound, and any other value gets null.
 */
package com.example.telemedicine

import android.content.Context
import android.media.MediaPlayer

object MediaStoreFile {
    fun getSoundEffectForCalling(context: Context?, callType: String): MediaPlayer? {
        val mMediaPlayer: MediaPlayer?
        if (callType == ConstantsData.callerUser) {
            mMediaPlayer = MediaPlayer.create(context, R.raw.outgoing_call)

        } else if (callType == ConstantsData.receiverUser){
            mMediaPlayer =MediaPlayer.create(context, R.raw.incoming_call)
        }else{
            mMediaPlayer=null
        }
        return mMediaPlayer
    }
}
