/*
 * Maps the selected songs into listen-song info, adds them to the given room through the
 * repository, then reports one exposure event for each source found among them.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song

import com.tencent.qqmusicrecognition.base.mvvm.IUseCase
import com.tencent.qqmusicrecognition.bussiness.listen.data.ListenSongRepository
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.mapper.AddSongWrapper2ListenSongInfoMapper
import com.tencent.qqmusicrecognition.common.GsonResponse
import com.tencent.qqmusicrecognition.extensions.ReportExtKt.reportExposure

class AddSongUseCase : IUseCase {

    /**
     * Reporting runs only after the repository call returns, whatever the response says. Each
     * source fires at most once: three "myFav" songs plus one "search" song give two reports.
     */
    suspend fun addSongs(songs: List<AddSongWrapper>, roomId: String): GsonResponse = songs
        .map { AddSongWrapper2ListenSongInfoMapper().map(it) }
        .run { ListenSongRepository.addSongList(roomId, this) }
        .also {
            // Report which sources the added songs came from.
            if (songs.any { song -> song.source == "myFav" }) {
                reportExposure(1000140)
            }
            // These checks are separate ifs, not else-if, so a mixed list reports every source it
            // contains.
            if (songs.any { song -> song.source == "myBoost" }) {
                reportExposure(1000141)
            }
            if (songs.any { song -> song.source == "history" }) {
                reportExposure(1000142)
            }
            if (songs.any { song -> song.source == "search" }) {
                reportExposure(1000139)
            }
        }
}
