/*
 * Holds the detail of one rank list as read from JSON by Gson. This covers numeric ids and
 * counters, display strings, picture and jump links, a nested History of years and sub-periods,
 * and two song lists. Gson builds each object through the no-arg constructors, so every String and
 * list field with a default starts empty rather than null. A field keeps that default when its key
 * is absent. Getters and setters only read and write fields, with no checks or copies.
 * History.isValid is the one method that derives a result from the data.
 */
package com.tencent.qqmusicrecognition.bussiness.rank;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencent.blackkey.common.frameworks.moduler.NotProguard;
import com.tencent.component.song.SongInfo;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fields are public and are also reached through getters and setters that hold no logic, so a
 * write made through either path is seen by the other.
 */
@NotProguard
public final class RankListDetailGson {
  @Expose
  @SerializedName("cityId")
  public int cityId;
  
  @Expose
  public int cornerMark;
  
  /**
   * Has no default, so it stays null unless the JSON carries a history object.
   */
  @Expose
  @Nullable
  public History history;
  
  @Expose
  public int listenNum;
  
  @Expose
  @SerializedName("provId")
  public int provId;
  
  /**
   * Filled from the key topId, not rankId, so renaming this field does not change parsing, but
   * editing the annotation does.
   */
  @Expose
  @SerializedName("topId")
  public int rankId;
  
  /**
   * Filled from the key topType.
   */
  @Expose
  @SerializedName("topType")
  public int rankType;
  
  @Expose
  public int recType;
  
  @Expose
  public int totalNum;
  
  @Expose
  public int updateType;
  
  @Expose
  @NotNull
  public String title = "";
  
  @Expose
  @NotNull
  public String titleDetail = "";
  
  @Expose
  @NotNull
  public String titleShare = "";
  
  @Expose
  @NotNull
  public String bannerText = "";
  
  @Expose
  @NotNull
  public String updateTips = "";
  
  @Expose
  @NotNull
  public String intro = "";
  
  @Expose
  @NotNull
  public String period = "";
  
  @Expose
  @NotNull
  public String updateTime = "";
  
  /**
   * Filled from the key song, one RankSongInfo per entry. It is marked nullable and has a public
   * setter, so readers must handle both null and an empty list.
   */
  @Expose
  @SerializedName("song")
  @Nullable
  public List<RankSongInfo> songDetailList = CollectionsKt.emptyList();
  
  /**
   * Elements may be any SongInfo subtype; getSongInfoList hands the list back typed as
   * List<SongInfo>.
   */
  @Expose
  @SerializedName("songInfoList")
  @Nullable
  public List<? extends SongInfo> songInfoList = CollectionsKt.emptyList();
  
  /**
   * Filled from mbFrontPicUrl, a different key from the frontPicUrl read into the next field.
   * Mixing the two up swaps the pictures.
   */
  @Expose
  @SerializedName("mbFrontPicUrl")
  @NotNull
  public final String itemPicUrl;
  
  @Expose
  @SerializedName("frontPicUrl")
  @NotNull
  public final String frontPicUrl;
  
  /**
   * Filled from mbHeadPicUrl. It has no setter and is final, so only the constructor or Gson
   * writes it.
   */
  @Expose
  @SerializedName("mbHeadPicUrl")
  @NotNull
  public final String headerUrl;
  
  /**
   * Filled from subTopIds; like the picture fields it has a getter but no setter.
   */
  @Expose
  @SerializedName("subTopIds")
  @Nullable
  public final List<Integer> subRankIds;
  
  /**
   * The four link and report strings below are not final and not given inline defaults; the
   * constructor is what keeps them from starting as null.
   */
  @Expose
  @NotNull
  public String h5JumpUrl;
  
  @Expose
  @NotNull
  public String adJumpUrl;
  
  @Expose
  @NotNull
  public String tjreport;
  
  @Expose
  @SerializedName("abt")
  @NotNull
  public String abt;
  
  /**
   * Gson calls this no-arg constructor before copying JSON values, so these defaults are what a
   * field holds when its key is missing.
   */
  public RankListDetailGson() {
    // Final fields are set here, not inline, so values written by Gson are not constant-folded away.
    this.itemPicUrl = "";
    this.frontPicUrl = "";
    this.headerUrl = "";
    this.subRankIds = CollectionsKt.emptyList();
    this.h5JumpUrl = "";
    this.adJumpUrl = "";
    this.tjreport = "";
    this.abt = "";
  }
  
  @NotNull
  public final String getAbt() {
    return this.abt;
  }
  
  @NotNull
  public final String getAdJumpUrl() {
    return this.adJumpUrl;
  }
  
  @NotNull
  public final String getBannerText() {
    return this.bannerText;
  }
  
  public final int getCityId() {
    return this.cityId;
  }
  
  public final int getCornerMark() {
    return this.cornerMark;
  }
  
  @NotNull
  public final String getFrontPicUrl() {
    return this.frontPicUrl;
  }
  
  @NotNull
  public final String getH5JumpUrl() {
    return this.h5JumpUrl;
  }
  
  @NotNull
  public final String getHeaderUrl() {
    return this.headerUrl;
  }
  
  /**
   * Returns null when no history was parsed; a non-null History can still be empty, which isValid
   * reports.
   */
  @Nullable
  public final RankListDetailGson.History getHistory() {
    return this.history;
  }
  
  @NotNull
  public final String getIntro() {
    return this.intro;
  }
  
  @NotNull
  public final String getItemPicUrl() {
    return this.itemPicUrl;
  }
  
  public final int getListenNum() {
    return this.listenNum;
  }
  
  @NotNull
  public final String getPeriod() {
    return this.period;
  }
  
  public final int getProvId() {
    return this.provId;
  }
  
  public final int getRankId() {
    return this.rankId;
  }
  
  public final int getRankType() {
    return this.rankType;
  }
  
  public final int getRecType() {
    return this.recType;
  }
  
  @Nullable
  public final List<RankSongInfo> getSongDetailList() {
    return this.songDetailList;
  }
  
  /**
   * Returns the same list object through an unchecked cast, with no copy. Changes made through the
   * result show up in the field.
   */
  @Nullable
  public final List<SongInfo> getSongInfoList() {
    return (List)this.songInfoList;
  }
  
  @Nullable
  public final List<Integer> getSubRankIds() {
    return this.subRankIds;
  }
  
  @NotNull
  public final String getTitle() {
    return this.title;
  }
  
  @NotNull
  public final String getTitleDetail() {
    return this.titleDetail;
  }
  
  @NotNull
  public final String getTitleShare() {
    return this.titleShare;
  }
  
  @NotNull
  public final String getTjreport() {
    return this.tjreport;
  }
  
  public final int getTotalNum() {
    return this.totalNum;
  }
  
  @NotNull
  public final String getUpdateTime() {
    return this.updateTime;
  }
  
  @NotNull
  public final String getUpdateTips() {
    return this.updateTips;
  }
  
  public final int getUpdateType() {
    return this.updateType;
  }
  
  public final void setAbt(@NotNull String abt) {
    this.abt = abt;
  }
  
  public final void setAdJumpUrl(@NotNull String adJumpUrl) {
    this.adJumpUrl = adJumpUrl;
  }
  
  public final void setBannerText(@NotNull String bannerText) {
    this.bannerText = bannerText;
  }
  
  public final void setCityId(int cityId) {
    this.cityId = cityId;
  }
  
  public final void setCornerMark(int cornerMark) {
    this.cornerMark = cornerMark;
  }
  
  public final void setH5JumpUrl(@NotNull String h5JumpUrl) {
    this.h5JumpUrl = h5JumpUrl;
  }
  
  public final void setHistory(@Nullable RankListDetailGson.History history) {
    this.history = history;
  }
  
  public final void setIntro(@NotNull String intro) {
    this.intro = intro;
  }
  
  public final void setListenNum(int listenNum) {
    this.listenNum = listenNum;
  }
  
  public final void setPeriod(@NotNull String period) {
    this.period = period;
  }
  
  public final void setProvId(int provId) {
    this.provId = provId;
  }
  
  public final void setRankId(int rankId) {
    this.rankId = rankId;
  }
  
  public final void setRankType(int rankType) {
    this.rankType = rankType;
  }
  
  public final void setRecType(int recType) {
    this.recType = recType;
  }
  
  public final void setSongDetailList(@Nullable List<RankSongInfo> songDetailList) {
    this.songDetailList = songDetailList;
  }
  
  /**
   * Accepts a list of any SongInfo subtype; the getter later exposes it as List<SongInfo>.
   */
  public final void setSongInfoList(@Nullable List<? extends SongInfo> songInfoList) {
    this.songInfoList = songInfoList;
  }
  
  public final void setTitle(@NotNull String title) {
    this.title = title;
  }
  
  public final void setTitleDetail(@NotNull String titleDetail) {
    this.titleDetail = titleDetail;
  }
  
  public final void setTitleShare(@NotNull String titleShare) {
    this.titleShare = titleShare;
  }
  
  public final void setTjreport(@NotNull String tjreport) {
    this.tjreport = tjreport;
  }
  
  public final void setTotalNum(int totalNum) {
    this.totalNum = totalNum;
  }
  
  public final void setUpdateTime(@NotNull String updateTime) {
    this.updateTime = updateTime;
  }
  
  public final void setUpdateTips(@NotNull String updateTips) {
    this.updateTips = updateTips;
  }
  
  public final void setUpdateType(int updateType) {
    this.updateType = updateType;
  }
  
  @Override
  @NotNull
  public String toString() {
    // The output leaves out cityId, provId, frontPicUrl and songInfoList. History has no toString
    // of its own, so it prints in Object's default form.
    StringBuilder stringBuilder = new StringBuilder("RankListDetailGson(rankId=").append(this.rankId).append(", recType=").append(this.recType).append(", rankType=").append(this.rankType).append(", updateType=").append(this.updateType).append(", title='").append(this.title).append("', titleDetail='").append(this.titleDetail).append("', titleShare='").append(this.titleShare).append("', bannerText='").append(this.bannerText).append("', updateTips='").append(this.updateTips).append("', intro='").append(this.intro).append("', cornerMark=").append(this.cornerMark).append(", period='").append(this.period).append("', updateTime='").append(this.updateTime).append("', history=").append(this.history).append(", listenNum=").append(this.listenNum).append(", totalNum=").append(this.totalNum).append(", songDetailList=").append(this.songDetailList).append(", itemPicUrl='").append(this.itemPicUrl);
    stringBuilder.append("', headerUrl='").append(this.headerUrl).append("', subRankIds=").append(this.subRankIds).append(", h5JumpUrl='").append(this.h5JumpUrl).append("', adJumpUrl='").append(this.adJumpUrl).append("', tjreport='").append(this.tjreport).append("', abt=").append(this.abt).append(')');
    return stringBuilder.toString();
  }
  
  /**
   * Nested object of the history key: a list of years and a parallel list of sub-period arrays.
   */
  @NotProguard
  public static final class History {
    @Expose
    @NotNull
    public List<Integer> year = CollectionsKt.emptyList();
    
    /**
     * Each element is a boxed Integer array. isValid only checks that there are at least as many
     * arrays as years, not what each array holds.
     */
    @Expose
    @NotNull
    public List<Integer[]> subPeriod = CollectionsKt.emptyList();
    
    @NotNull
    public final List<Integer[]> getSubPeriod() {
      return this.subPeriod;
    }
    
    @NotNull
    public final List<Integer> getYear() {
      return this.year;
    }
    
    // Every year needs a matching sub-period entry.
    public final boolean isValid() {
      // The null checks cover fields set to null despite the annotations. For example, 2 years
      // with 3 sub-periods gives true, and 3 years with 2 sub-periods gives false. Either list
      // being empty also gives false.
      return this.year != null && this.subPeriod != null && !this.year.isEmpty() && !this.subPeriod.isEmpty()
          && this.year.size() <= this.subPeriod.size();
    }
    
    public final void setSubPeriod(@NotNull List<Integer[]> subPeriod) {
      this.subPeriod = subPeriod;
    }
    
    public final void setYear(@NotNull List<Integer> year) {
      this.year = year;
    }
  }
  
  /**
   * One entry of the song key. The int fields are public and writable, while the String fields are
   * final and exposed only through getters.
   */
  @NotProguard
  public static final class RankSongInfo {
    @Expose
    public int rank;
    
    @Expose
    public int rankType;
    
    @Expose
    public int recType;
    
    @Expose
    public int songId;
    
    /**
     * The four String fields default to empty in the constructor and are replaced only by Gson
     * when the matching key is present.
     */
    @Expose
    @NotNull
    public final String rankValue;
    
    @Expose
    @NotNull
    public final String title;
    
    @Expose
    @NotNull
    public final String singerName;
    
    @Expose
    @NotNull
    public final String singerMid;
    
    /**
     * Runs before Gson fills the object, the same pattern as the outer class's constructor.
     */
    public RankSongInfo() {
      this.rankValue = "";
      this.title = "";
      this.singerName = "";
      this.singerMid = "";
    }
    
    public final int getRank() {
      return this.rank;
    }
    
    public final int getRankType() {
      return this.rankType;
    }
    
    @NotNull
    public final String getRankValue() {
      return this.rankValue;
    }
    
    public final int getRecType() {
      return this.recType;
    }
    
    @NotNull
    public final String getSingerMid() {
      return this.singerMid;
    }
    
    @NotNull
    public final String getSingerName() {
      return this.singerName;
    }
    
    public final int getSongId() {
      return this.songId;
    }
    
    @NotNull
    public final String getTitle() {
      return this.title;
    }
  }
}
