// Stand-in for the Kotlin Android Extensions' synthetic view properties of activity_video_player
// (the compiler plugin needs the Android Gradle build): each property finds its view by id.
@file:Suppress("ObjectPropertyName")

package kotlinx.android.synthetic.main.activity_video_player

import android.app.Activity
import com.tencent.qqmusicrecognition.R

/**
 * Each access searches the view tree again, with no cache, unlike the plugin, which caches views
 * per activity; the !! makes a view missing from the current layout throw at the point of access.
 */
val Activity.iv_back: android.widget.ImageView get() = findViewById(R.id.iv_back)!!
val Activity.iv_close1: android.widget.ImageView get() = findViewById(R.id.iv_close1)!!
val Activity.iv_full_screen: android.widget.ImageView get() = findViewById(R.id.iv_full_screen)!!
val Activity.iv_more: android.widget.ImageView get() = findViewById(R.id.iv_more)!!
val Activity.iv_play_next: android.widget.ImageView get() = findViewById(R.id.iv_play_next)!!
val Activity.iv_play_pre: android.widget.ImageView get() = findViewById(R.id.iv_play_pre)!!
val Activity.iv_play_state: android.widget.ImageView get() = findViewById(R.id.iv_play_state)!!
val Activity.iv_share: android.widget.ImageView get() = findViewById(R.id.iv_share)!!
val Activity.rl_center: android.widget.RelativeLayout get() = findViewById(R.id.rl_center)!!
val Activity.rl_mask: android.widget.RelativeLayout get() = findViewById(R.id.rl_mask)!!
val Activity.rl_progress: android.widget.RelativeLayout get() = findViewById(R.id.rl_progress)!!
val Activity.rl_top: android.widget.RelativeLayout get() = findViewById(R.id.rl_top)!!
val Activity.rl_video_player_bottom: android.widget.RelativeLayout get() = findViewById(R.id.rl_video_player_bottom)!!
val Activity.rl_video_recommend: android.widget.RelativeLayout get() = findViewById(R.id.rl_video_recommend)!!
val Activity.rv_video_list: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_video_list)!!
val Activity.sb_progress: android.widget.SeekBar get() = findViewById(R.id.sb_progress)!!
val Activity.tv_progress: android.widget.TextView get() = findViewById(R.id.tv_progress)!!
val Activity.tv_related_video: android.widget.TextView get() = findViewById(R.id.tv_related_video)!!
val Activity.tv_singer: android.widget.TextView get() = findViewById(R.id.tv_singer)!!
val Activity.tv_song_info: android.widget.TextView get() = findViewById(R.id.tv_song_info)!!
val Activity.tv_song_name: android.widget.TextView get() = findViewById(R.id.tv_song_name)!!
val Activity.tv_title: android.widget.TextView get() = findViewById(R.id.tv_title)!!
val Activity.tv_title_landscape: android.widget.TextView get() = findViewById(R.id.tv_title_landscape)!!
val Activity.video_view: com.tencent.qqmusicrecognition.bussiness.video.widget.VideoView get() = findViewById(R.id.video_view)!!
