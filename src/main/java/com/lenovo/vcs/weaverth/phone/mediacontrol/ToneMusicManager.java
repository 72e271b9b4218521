/*
 * Plays a looping ring-back tune from a raw resource on the voice-call stream and routes it to the
 * speaker or the earpiece. startTone checks the ring volume and whether a player exists, then
 * startPlayer builds and starts the MediaPlayer. stopTone releases the player and restores the
 * speakerphone state that startPlayer recorded in MediaController. The player field is the shared
 * state: it is set under this object's lock and cleared by stopTone or onError, and isPlaying
 * reports whether it is non-null.
 */
package com.lenovo.vcs.weaverth.phone.mediacontrol;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.io.IOException;

public class ToneMusicManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static String TAG = "ToneMusicManager";
    private Context context = null;
    private MediaPlayer player = null;

    public ToneMusicManager(Context context) {
        this.context = context;
    }

    private void startPlayer() {
        Logger.info(TAG, "really start tone");
        AudioManager audioManager = MediaController.getInstance(this.context).getAudioManager();
        // Recorded before playback and before startTone changes routing, so stopTone can put the
        // earlier speakerphone choice back.
        MediaController.setSavedSpeakerPhoneStatus(audioManager.isSpeakerphoneOn());
        // The lock keeps player creation from interleaving with stopTone and onError, which change
        // the same field.
        synchronized (this) {
            AssetFileDescriptor afd = null;
            try {
                // The resource lives inside a larger file, so setDataSource below needs the
                // descriptor's start offset and length, not just the descriptor.
                afd = this.context.getResources().openRawResourceFd(R.raw.aesthete);
				if (afd == null) {
					Logger.error(TAG, "Error when open ring back music file !");
				} else {
					this.player = new MediaPlayer();
					this.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					// The voice-call stream makes the tone follow in-call volume and routing
					// rather than media volume.
					this.player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
					// With looping on, playback does not reach completion on its own, so
					// onCompletion is not called during normal play.
					this.player.setLooping(true);
					this.player.setOnErrorListener(this);
					this.player.setOnCompletionListener(this);
					// prepare is synchronous. A failure here throws into the catch below, which
					// frees the half-built player.
					this.player.prepare();
					this.player.start();
				}
				if (afd != null) {
					try {
						afd.close();
					} catch (IOException er) {
						Logger.info(TAG, "Error when close asset file descriptor", er);
					}
				}
            } catch (Exception ex) {
                // Resetting, releasing and clearing the field frees the player and makes isPlaying
                // report false after a failed start.
                if (this.player != null) {
                    this.player.reset();
                    this.player.release();
                    this.player = null;
                }
                Logger.info(TAG, "Tone player init fail.", ex);
				if (afd != null) {
					try {
						afd.close();
					} catch (IOException er) {
						Logger.info(TAG, "Error when close asset file descriptor", er);
					}
				}
            } catch (Throwable tr) {
				if (afd != null) {
					try {
						afd.close();
					} catch (IOException er) {
						Logger.info(TAG, "Error when close asset file descriptor", er);
					}
				}
				throw tr;
            }
        }
    }

    public void startTone() {
        Logger.info(TAG, "try to start tone..");
        AudioManager as = (AudioManager) this.context.getSystemService("audio");
        // A ring stream volume of 0 suppresses the tone. A null audio manager skips this check
        // and the tone plays anyway.
        if (as == null || as.getStreamVolume(AudioManager.STREAM_RING) != 0) {
            // Prevents a second MediaPlayer from replacing the one held in the field.
            if (isPlaying()) {
                Logger.info(TAG, "Already tone, return");
            } else {
                startPlayer();
                // A wired headset keeps the tone off the loudspeaker; otherwise the speaker is
                // turned on.
                if (MediaController.isWiredHeadsetOn(this.context)) {
                    MediaController.getInstance(this.context).setSpeakerphone(false, false);
                } else {
                    MediaController.getInstance(this.context).setSpeakerphone(true, false);
                }
            }
            return;
        }
        Logger.info(TAG, "System volume 0, donot tone.");
    }

    public void stopTone() {
        synchronized (this) {
            // A no-op when no tone was started or onError already cleared the player. In that case
            // the speakerphone state is not restored either.
            if (this.player != null) {
                this.player.stop();
                this.player.release();
                this.player = null;
                MediaController.getInstance(this.context).setSpeakerphone(MediaController.getSavedSpeakerPhoneStatus(), false);
            }
        }
    }

    /**
     * "Playing" here means only that a player object exists. After onError releases the player,
     * the field is cleared and this returns false.
     */
    public boolean isPlaying() {
        return this.player != null;
    }

    public void mute() {
        Logger.info(TAG, "mute tone music.");
        // Dereferences player without a check, so call it only while isPlaying is true. The volume
        // scale runs from 0.0 to 1.0.
        this.player.setVolume(0.0f, 0.0f);
    }

    public void unmute() {
        Logger.info(TAG, "unMute tone music.");
        // 0.5 sets each channel to half of full scale, not back to 1.0.
        this.player.setVolume(0.5f, 0.5f);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.debug(TAG, "tone player completion.");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.warn(TAG, "tone player error, mp:" + mp + ",errorType:" + what + ",extra:" + extra);
        if (mp != null) {
            // The errored player is released here, and this.player is cleared below.
            mp.reset();
            mp.release();
        }
        synchronized (this) {
            // Clears the field only if it still holds the errored player, so a player created
            // since by a new startTone is not dropped.
            if (this.player == mp) {
                this.player = null;
            }
        }
        // Returning false tells MediaPlayer the error was not handled, which makes it call
        // onCompletion as well.
        return false;
    }
}
