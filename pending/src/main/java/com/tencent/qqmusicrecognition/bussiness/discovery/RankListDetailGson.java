package com.tencent.qqmusicrecognition.bussiness.discovery;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencent.component.song.SongInfo;
import kotlin.Metadata;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

@Metadata(
   mv = {1, 4, 1},
   d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u000b\n\u0002\u0010\b\n\u0002\b\u000f\n\u0002\u0018\u0002\n\u0002\b\u001c\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b \b\u0007\u0018\u00002\u00020\u0001:\u0002bcB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010a\u001a\u00020\u0004H\u0016R\u001e\u0010\u0003\u001a\u00020\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001e\u0010\t\u001a\u00020\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u0006\"\u0004\b\u000b\u0010\bR\u001e\u0010\f\u001a\u00020\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u0006\"\u0004\b\u000e\u0010\bR\u001e\u0010\u000f\u001a\u00020\u00108\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u001e\u0010\u0015\u001a\u00020\u00108\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0012\"\u0004\b\u0017\u0010\u0014R\u0016\u0010\u0018\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\b\n\0\u001a\u0004\b\u0019\u0010\u0006R\u001e\u0010\u001a\u001a\u00020\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u0006\"\u0004\b\u001c\u0010\bR\u0016\u0010\u001d\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\b\n\0\u001a\u0004\b\u001e\u0010\u0006R \u0010\u001f\u001a\u0004\u0018\u00010 8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b!\u0010\"\"\u0004\b#\u0010$R\u001e\u0010%\u001a\u00020\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b&\u0010\u0006\"\u0004\b'\u0010\bR\u0016\u0010(\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\b\n\0\u001a\u0004\b)\u0010\u0006R\u001e\u0010*\u001a\u00020\u00108\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b+\u0010\u0012\"\u0004\b,\u0010\u0014R\u001e\u0010-\u001a\u00020\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b.\u0010\u0006\"\u0004\b/\u0010\bR\u001e\u00100\u001a\u00020\u00108\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b1\u0010\u0012\"\u0004\b2\u0010\u0014R\u001e\u00103\u001a\u00020\u00108\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b4\u0010\u0012\"\u0004\b5\u0010\u0014R\u001e\u00106\u001a\u00020\u00108\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b7\u0010\u0012\"\u0004\b8\u0010\u0014R\u001e\u00109\u001a\u00020\u00108\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b:\u0010\u0012\"\u0004\b;\u0010\u0014R&\u0010<\u001a\n\u0012\u0004\u0012\u00020>\u0018\u00010=8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b?\u0010@\"\u0004\bA\u0010BR&\u0010C\u001a\n\u0012\u0004\u0012\u00020D\u0018\u00010=8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bE\u0010@\"\u0004\bF\u0010BR\u001e\u0010G\u001a\n\u0012\u0004\u0012\u00020\u0010\u0018\u00010=8\u0006X\u0087\u0004\u00a2\u0006\b\n\0\u001a\u0004\bH\u0010@R\u001e\u0010I\u001a\u00020\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bJ\u0010\u0006\"\u0004\bK\u0010\bR\u001e\u0010L\u001a\u00020\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bM\u0010\u0006\"\u0004\bN\u0010\bR\u001e\u0010O\u001a\u00020\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bP\u0010\u0006\"\u0004\bQ\u0010\bR\u001e\u0010R\u001a\u00020\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bS\u0010\u0006\"\u0004\bT\u0010\bR\u001e\u0010U\u001a\u00020\u00108\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bV\u0010\u0012\"\u0004\bW\u0010\u0014R\u001e\u0010X\u001a\u00020\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bY\u0010\u0006\"\u0004\bZ\u0010\bR\u001e\u0010[\u001a\u00020\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\\\u0010\u0006\"\u0004\b]\u0010\bR\u001e\u0010^\u001a\u00020\u00108\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b_\u0010\u0012\"\u0004\b`\u0010\u0014\u00a8\u0006d"},
   d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/discovery/RankListDetailGson;", "", "()V", "abt", "", "getAbt", "()Ljava/lang/String;", "setAbt", "(Ljava/lang/String;)V", "adJumpUrl", "getAdJumpUrl", "setAdJumpUrl", "bannerText", "getBannerText", "setBannerText", "cityId", "", "getCityId", "()I", "setCityId", "(I)V", "cornerMark", "getCornerMark", "setCornerMark", "frontPicUrl", "getFrontPicUrl", "h5JumpUrl", "getH5JumpUrl", "setH5JumpUrl", "headerUrl", "getHeaderUrl", "history", "Lcom/tencent/qqmusicrecognition/bussiness/discovery/RankListDetailGson$History;", "getHistory", "()Lcom/tencent/qqmusicrecognition/bussiness/discovery/RankListDetailGson$History;", "setHistory", "(Lcom/tencent/qqmusicrecognition/bussiness/discovery/RankListDetailGson$History;)V", "intro", "getIntro", "setIntro", "itemPicUrl", "getItemPicUrl", "listenNum", "getListenNum", "setListenNum", "period", "getPeriod", "setPeriod", "provId", "getProvId", "setProvId", "rankId", "getRankId", "setRankId", "rankType", "getRankType", "setRankType", "recType", "getRecType", "setRecType", "songDetailList", "", "Lcom/tencent/qqmusicrecognition/bussiness/discovery/RankListDetailGson$RankSongInfo;", "getSongDetailList", "()Ljava/util/List;", "setSongDetailList", "(Ljava/util/List;)V", "songInfoList", "Lcom/tencent/component/song/SongInfo;", "getSongInfoList", "setSongInfoList", "subRankIds", "getSubRankIds", "title", "getTitle", "setTitle", "titleDetail", "getTitleDetail", "setTitleDetail", "titleShare", "getTitleShare", "setTitleShare", "tjreport", "getTjreport", "setTjreport", "totalNum", "getTotalNum", "setTotalNum", "updateTime", "getUpdateTime", "setUpdateTime", "updateTips", "getUpdateTips", "setUpdateTips", "updateType", "getUpdateType", "setUpdateType", "toString", "History", "RankSongInfo", "app_release"}
)
public final class RankListDetailGson {
   @Expose
   @SerializedName(
      value = "cityId"
   )
   private int cityId;
   @Expose
   @SerializedName(
      value = "provId"
   )
   private int provId;
   @Expose
   @SerializedName(
      value = "topId"
   )
   private int rankId;
   @Expose
   private int recType;
   @Expose
   @SerializedName(
      value = "topType"
   )
   private int rankType;
   @Expose
   private int updateType;
   @Expose
   private String title = "";
   @Expose
   private String titleDetail = "";
   @Expose
   private String titleShare = "";
   @Expose
   private String bannerText = "";
   @Expose
   private String updateTips = "";
   @Expose
   private String intro = "";
   @Expose
   private int cornerMark;
   @Expose
   private String period = "";
   @Expose
   private String updateTime = "";
   @Expose
   private RankListDetailGson.History history;
   @Expose
   private int listenNum;
   @Expose
   private int totalNum;
   @Expose
   @SerializedName(
      value = "song"
   )
   private List<RankListDetailGson.RankSongInfo> songDetailList;
   @Expose
   @SerializedName(
      value = "songInfoList"
   )
   private List<? extends SongInfo> songInfoList;
   @Expose
   @SerializedName(
      value = "mbFrontPicUrl"
   )
   private final String itemPicUrl;
   @Expose
   @SerializedName(
      value = "frontPicUrl"
   )
   private final String frontPicUrl;
   @Expose
   @SerializedName(
      value = "mbHeadPicUrl"
   )
   private final String headerUrl;
   @Expose
   @SerializedName(
      value = "subTopIds"
   )
   private final List<Integer> subRankIds;
   @Expose
   private String h5JumpUrl;
   @Expose
   private String adJumpUrl;
   @Expose
   private String tjreport;
   @Expose
   @SerializedName(
      value = "abt"
   )
   private String abt;

   public final int getRankId() {
      return this.rankId;
   }

   public final void setRankId(int rankId) {
      this.rankId = rankId;
   }

   public final int getRecType() {
      return this.recType;
   }

   public final void setRecType(int recType) {
      this.recType = recType;
   }

   public final int getRankType() {
      return this.rankType;
   }

   public final void setRankType(int rankType) {
      this.rankType = rankType;
   }

   public final int getUpdateType() {
      return this.updateType;
   }

   public final void setUpdateType(int updateType) {
      this.updateType = updateType;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setTitle(String title) {
      Intrinsics.checkNotNullParameter(title, "<set-?>");
      this.title = title;
   }

   public final String getTitleDetail() {
      return this.titleDetail;
   }

   public final void setTitleDetail(String titleDetail) {
      Intrinsics.checkNotNullParameter(titleDetail, "<set-?>");
      this.titleDetail = titleDetail;
   }

   public final String getTitleShare() {
      return this.titleShare;
   }

   public final void setTitleShare(String titleShare) {
      Intrinsics.checkNotNullParameter(titleShare, "<set-?>");
      this.titleShare = titleShare;
   }

   public final String getBannerText() {
      return this.bannerText;
   }

   public final void setBannerText(String bannerText) {
      Intrinsics.checkNotNullParameter(bannerText, "<set-?>");
      this.bannerText = bannerText;
   }

   public final String getUpdateTips() {
      return this.updateTips;
   }

   public final void setUpdateTips(String updateTips) {
      Intrinsics.checkNotNullParameter(updateTips, "<set-?>");
      this.updateTips = updateTips;
   }

   public final String getIntro() {
      return this.intro;
   }

   public final void setIntro(String intro) {
      Intrinsics.checkNotNullParameter(intro, "<set-?>");
      this.intro = intro;
   }

   public final int getCornerMark() {
      return this.cornerMark;
   }

   public final void setCornerMark(int cornerMark) {
      this.cornerMark = cornerMark;
   }

   public final String getPeriod() {
      return this.period;
   }

   public final void setPeriod(String period) {
      Intrinsics.checkNotNullParameter(period, "<set-?>");
      this.period = period;
   }

   public final String getUpdateTime() {
      return this.updateTime;
   }

   public final void setUpdateTime(String updateTime) {
      Intrinsics.checkNotNullParameter(updateTime, "<set-?>");
      this.updateTime = updateTime;
   }

   public final RankListDetailGson.History getHistory() {
      return this.history;
   }

   public final void setHistory(RankListDetailGson.History history) {
      this.history = history;
   }

   public final int getListenNum() {
      return this.listenNum;
   }

   public final void setListenNum(int listenNum) {
      this.listenNum = listenNum;
   }

   public final int getTotalNum() {
      return this.totalNum;
   }

   public final void setTotalNum(int totalNum) {
      this.totalNum = totalNum;
   }

   public final List<RankListDetailGson.RankSongInfo> getSongDetailList() {
      return this.songDetailList;
   }

   public final void setSongDetailList(List<RankListDetailGson.RankSongInfo> songDetailList) {
      this.songDetailList = songDetailList;
   }

   public final List<SongInfo> getSongInfoList() {
      return (List)this.songInfoList;
   }

   public final void setSongInfoList(List<? extends SongInfo> songInfoList) {
      this.songInfoList = songInfoList;
   }

   public final String getItemPicUrl() {
      return this.itemPicUrl;
   }

   public final String getFrontPicUrl() {
      return this.frontPicUrl;
   }

   public final String getHeaderUrl() {
      return this.headerUrl;
   }

   public final List<Integer> getSubRankIds() {
      return this.subRankIds;
   }

   public final String getH5JumpUrl() {
      return this.h5JumpUrl;
   }

   public final void setH5JumpUrl(String h5JumpUrl) {
      Intrinsics.checkNotNullParameter(h5JumpUrl, "<set-?>");
      this.h5JumpUrl = h5JumpUrl;
   }

   public final String getAdJumpUrl() {
      return this.adJumpUrl;
   }

   public final void setAdJumpUrl(String adJumpUrl) {
      Intrinsics.checkNotNullParameter(adJumpUrl, "<set-?>");
      this.adJumpUrl = adJumpUrl;
   }

   public final String getTjreport() {
      return this.tjreport;
   }

   public final void setTjreport(String tjreport) {
      Intrinsics.checkNotNullParameter(tjreport, "<set-?>");
      this.tjreport = tjreport;
   }

   public final String getAbt() {
      return this.abt;
   }

   public final void setAbt(String abt) {
      Intrinsics.checkNotNullParameter(abt, "<set-?>");
      this.abt = abt;
   }

   public final int getCityId() {
      return this.cityId;
   }

   public final void setCityId(int cityId) {
      this.cityId = cityId;
   }

   public final int getProvId() {
      return this.provId;
   }

   public final void setProvId(int provId) {
      this.provId = provId;
   }

   @Override
   public final String toString() {
      StringBuilder builder = (new StringBuilder()).append("RankListDetailGson(rankId=").append(this.rankId).append(", recType=").append(this.recType).append(", rankType=").append(this.rankType).append(", updateType=").append(this.updateType).append(", title='").append(this.title).append("', titleDetail='").append(this.titleDetail).append("', titleShare='").append(this.titleShare).append("', bannerText='").append(this.bannerText).append("', updateTips='").append(this.updateTips).append("', intro='").append(this.intro).append("', cornerMark=").append(this.cornerMark).append(", period='").append(this.period).append("', updateTime='").append(this.updateTime).append("', history=").append(this.history).append(", listenNum=").append(this.listenNum).append(", totalNum=").append(this.totalNum).append(", songDetailList=").append(this.songDetailList).append(", itemPicUrl='").append(this.itemPicUrl).append("', headerUrl='").append(this.headerUrl).append("', subRankIds=").append(this.subRankIds).append(", h5JumpUrl='").append(this.h5JumpUrl).append("', adJumpUrl='");
      builder.append(this.adJumpUrl).append("', tjreport='").append(this.tjreport).append("', abt=").append(this.abt).append(')');
      return builder.toString();
   }

   public RankListDetailGson() {
      this.songDetailList = (List)EmptyList.INSTANCE;
      this.songInfoList = (List)EmptyList.INSTANCE;
      this.itemPicUrl = "";
      this.frontPicUrl = "";
      this.headerUrl = "";
      this.subRankIds = (List)EmptyList.INSTANCE;
      this.h5JumpUrl = "";
      this.adJumpUrl = "";
      this.tjreport = "";
      this.abt = "";
   }

   @Metadata(
      mv = {1, 4, 1},
      d1 = {"\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0010\u0011\n\u0002\u0010\b\n\u0002\b\b\n\u0002\u0010\u000b\n\0\b\u0007\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u000e\u001a\u00020\u000fR*\u0010\u0003\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00060\u00050\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR$\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\u00060\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\b\"\u0004\b\r\u0010\n\u00a8\u0006\u0010"},
      d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/discovery/RankListDetailGson$History;", "", "()V", "subPeriod", "", "", "", "getSubPeriod", "()Ljava/util/List;", "setSubPeriod", "(Ljava/util/List;)V", "year", "getYear", "setYear", "isValid", "", "app_release"}
   )
   public static final class History {
      @Expose
      private List<Integer> year;
      @Expose
      private List<Integer[]> subPeriod;

      public final List<Integer> getYear() {
         return this.year;
      }

      public final void setYear(List<Integer> year) {
         Intrinsics.checkNotNullParameter(year, "<set-?>");
         this.year = year;
      }

      public final List<Integer[]> getSubPeriod() {
         return this.subPeriod;
      }

      public final void setSubPeriod(List<Integer[]> subPeriod) {
         Intrinsics.checkNotNullParameter(subPeriod, "<set-?>");
         this.subPeriod = subPeriod;
      }

      public final boolean isValid() {
         List<Integer> year = this.year;
         if (year != null && this.subPeriod != null && !year.isEmpty() && !this.subPeriod.isEmpty() && year.size() <= this.subPeriod.size()) {
            return true;
         }

         return false;
      }

      public History() {
         this.year = (List)EmptyList.INSTANCE;
         this.subPeriod = (List)EmptyList.INSTANCE;
      }
   }

   @Metadata(
      mv = {1, 4, 1},
      d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\r\b\u0007\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002R\u0016\u0010\u0003\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0007\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0006R\u0016\u0010\t\u001a\u00020\n8\u0006X\u0087D\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u0016\u0010\r\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u0006R\u0016\u0010\u000f\u001a\u00020\n8\u0006X\u0087D\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\fR\u0016\u0010\u0011\u001a\u00020\n8\u0006X\u0087D\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\fR\u0016\u0010\u0013\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0006R\u0016\u0010\u0015\u001a\u00020\n8\u0006X\u0087D\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\f\u00a8\u0006\u0017"},
      d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/discovery/RankListDetailGson$RankSongInfo;", "", "()V", "rank", "", "getRank", "()I", "rankType", "getRankType", "rankValue", "", "getRankValue", "()Ljava/lang/String;", "recType", "getRecType", "singerMid", "getSingerMid", "singerName", "getSingerName", "songId", "getSongId", "title", "getTitle", "app_release"}
   )
   public static final class RankSongInfo {
      @Expose
      private final String rankValue;
      @Expose
      private int rank;
      @Expose
      private int recType;
      @Expose
      private int songId;
      @Expose
      private int rankType;
      @Expose
      private final String title;
      @Expose
      private final String singerName;
      @Expose
      private final String singerMid;

      public final String getRankValue() {
         return this.rankValue;
      }

      public final int getRank() {
         return this.rank;
      }

      public final int getRankType() {
         return this.rankType;
      }

      public final int getRecType() {
         return this.recType;
      }

      public final int getSongId() {
         return this.songId;
      }

      public final String getTitle() {
         return this.title;
      }

      public final String getSingerName() {
         return this.singerName;
      }

      public final String getSingerMid() {
         return this.singerMid;
      }

      public RankSongInfo() {
         this.rankValue = "";
         this.title = "";
         this.singerName = "";
         this.singerMid = "";
      }
   }
}
