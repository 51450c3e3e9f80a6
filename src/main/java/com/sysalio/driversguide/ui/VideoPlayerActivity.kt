package com.sysalio.driversguide.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.sysalio.driversguide.databinding.ActivityVideoPlayerBinding
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.t
import com.google.android.exoplayer2.upstream.o
import com.google.android.exoplayer2.util.f0

/**
 * Plays a video for a given path.
 */
class VideoPlayerActivity : Activity() {

    private lateinit var binding: ActivityVideoPlayerBinding

    private fun buildPlayer(url: String): Player {
        // Create a player instance.
        val player = SimpleExoPlayer.Builder(this).build()

        val dataSourceFactory =
            o(this, f0.a(this, applicationInfo.name))

        val mediaSource = t
            .a(dataSourceFactory)
            .a(Uri.parse(url))
        player.a(mediaSource)

        return player
    }

    // Return parameters after video is played
    override fun finish() {
        val returnIntent = Intent()
        // Position and length are read before the player is released below; after release these
        // values may no longer be meaningful.
        returnIntent.putExtra("playerPositionMs", binding.videoPlayerView.player?.A())
        returnIntent.putExtra("videoLengthMs", binding.videoPlayerView.player?.t())
        setResult(RESULT_OK, returnIntent)
        // The player is released here, whether finish is called by the user or when playback ends.
        binding.videoPlayerView.player?.a()
        super.finish()
    }

    // The player is also released when the activity is destroyed without finish, such as on rotation.
    override fun onDestroy() {
        if (!isFinishing) {
            binding.videoPlayerView.player?.a()
        }
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without a path extra no player is created, and finish then returns null position and
        // length extras.
        intent.getStringExtra(STRING_PATH_KEY)?.let { videoPath: String ->
            val player = buildPlayer(videoPath)
            binding.videoPlayerView.player = player
            // Playback starts as soon as the media is ready, with no user action.
            binding.videoPlayerView.player?.a(true)
            binding.videoPlayerView.player?.a(
                object : Player.EventListener {
                    override fun a(playWhenReady: Boolean, playbackState: Int) {
                        // Reaching the end of the video closes the activity, which returns the
                        // final position as the result.
                        if (playbackState == Player.STATE_ENDED) {
                            finish()
                        }
                    }
                }
            )
        }
    }

    companion object {
        const val STRING_PATH_KEY = "Video Path"
    }
}
