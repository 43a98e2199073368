/*
 * Plays short sound effects through one SoundPool, with each sound kept under a string key.
 * loadSounds must run first: it loads each raw resource and stores the returned sound ID under its
 * key. playSound looks up that key and plays only when the key exists and preferences report sound
 * as enabled. The pool and its audio attributes are built lazily on first use. release frees the
 * pool and empties the key map, so playSound then finds no keys and does nothing.
 */
package com.pribevel.images

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.pribevel.emojiquiz2.R

/**
 * Apart from the lazy pool, the only state is soundIds. The Context is used only to load raw
 * resources.
 */
class SoundManager(
    private val context: Context,
    private val preferencesManager: AppPreferences
) {

    // === AUDIO ATTRIBUTES ===============================================

    /**
     * Audio attributes configured for game sound effects.
     *
     * Uses:
     * - **Usage**: `USAGE_GAME`
     * - **ContentType**: `CONTENT_TYPE_MUSIC`
     *
     * Lazily initialized on first use.
     *
     * @see AudioAttributes
     */
    private val audioAttributes by lazy {
        AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
    }

    // === SOUND POOL =====================================================

    /**
     * Android SoundPool instance for low-latency audio playback.
     *
     * Configured with:
     * - **MaxStreams**: 2 (allows up to 2 concurrent sounds)
     * - **AudioAttributes**: [audioAttributes]
     *
     * Lazily initialized on first use.
     *
     * @see SoundPool
     */
    private val soundPool by lazy {
        // With only two streams, starting a third sound while two are playing makes SoundPool stop
        // one of them. playSound gives every sound the same priority of 0.
        SoundPool.Builder()
            .setMaxStreams(2)
            .setAudioAttributes(audioAttributes)
            .build()
    }

    // === SOUND ID REGISTRY ==============================================

    /**
     * Maps sound key names to the sound IDs returned by SoundPool after loading.
     *
     * @see loadSounds
     * @see playSound
     */
    private val soundIds = mutableMapOf<String, Int>()

    // === SOUND LOADING ==================================================

    /**
     * Loads a raw sound resource into the SoundPool with priority 1.
     *
     * @param resId Raw resource ID to load
     * @return Sound ID for playback
     * @see SoundPool.load
     */
    private fun loadSound(resId: Int): Int {
        // load returns an ID right away but decodes the sound in the background. A play call made
        // before decoding finishes produces no sound. Each call loads a new copy, so running
        // loadSounds twice loads everything again, and the map keeps only the newer IDs.
        return soundPool.load(context, resId, 1)
    }

    /**
     * Loads all game sounds into the SoundPool and registers each
     * under its key in [soundIds].
     *
     * @see loadSound
     */
    fun loadSounds() {
        // These keys must match the strings callers pass to playSound, for example "reward" from
        // PurchaseManager. A key that is not registered here is ignored there without any error.
        soundIds["cheering"] = loadSound(R.raw.sound_cheering)

        soundIds["click"] = loadSound(R.raw.sound_tap)

        soundIds["correct"] = loadSound(R.raw.sound_correct)
        soundIds["correct2"] = loadSound(R.raw.sound_correct2)

        soundIds["wrong"] = loadSound(R.raw.sound_wrong)
        soundIds["wrong2"] = loadSound(R.raw.sound_wrong2)

        soundIds["locked"] = loadSound(R.raw.sound_locked)
        // PurchaseManager plays "reward" on every successful coin, unlock and premium grant.
        soundIds["reward"] = loadSound(R.raw.sound_reward)

        // Load clear letters sound and register it
        soundIds["clearLetters"] = loadSound(R.raw.sound_clear_letters)

        soundIds["achievement"] = loadSound(R.raw.sound_achievement)

        soundIds["hint"] = loadSound(R.raw.sound_hint)
        // A key written a second time replaces its ID, so every key here refers to exactly one
        // loaded sound.
        soundIds["drop"] = loadSound(R.raw.sound_drop)
    }

    // === SOUND PLAYBACK =================================================

    /**
     * Plays a previously loaded sound by key name.
     *
     * Plays only if the key is registered in [soundIds] and sound is enabled
     * in the user preferences; otherwise does nothing.
     *
     * **Playback Parameters**:
     * - `leftVolume`: 0.5f
     * - `rightVolume`: 0.5f
     * - `priority`: 0
     * - `loop`: 0 (no looping)
     * - `rate`: 1.0f (normal playback speed)
     *
     * @param soundKey Key name of sound to play (e.g., "clearLetters")
     * @see soundIds
     */
    fun playSound(soundKey: String) {
        // Check if sound is registered
        if (soundIds.containsKey(soundKey) && preferencesManager.isSoundWork()) {
            // Play the sound with standard parameters
            soundPool.play(
                soundIds[soundKey]!!,   // Sound ID
                0.5f,                   // Left volume
                0.5f,                   // Right volume
                0,                      // Priority (standard)
                0,                      // Loop count (0 = no loop)
                1.0f                    // Playback rate (1.0 = normal speed)
            )
        }
    }

    // === RESOURCE CLEANUP ===============================================

    /**
     * Releases the SoundPool and clears the sound ID registry.
     *
     * @see SoundPool.release
     */
    fun release() {
        // Release SoundPool native resources
        soundPool.release()

        // Clear the sound ID registry
        soundIds.clear()
    }
}
