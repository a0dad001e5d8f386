/*
 * Decides when and how far to cap the download length of online playback during a daily busy
 * window, measuring the cap in playback time at slice points that are converted to byte sizes.
 * init must run first for each track: it resets per-track state, loads remote config over the
 * defaults, works out whether the window and a non-high-quality bitrate apply, and restores the
 * suppression level kept in SharedPreferences. onTick is then polled and returns a new cap only
 * when the cap grows or is lifted. pauseLimit suppresses the cap after a stall and raises a
 * persisted level, and LimitReopenHandler re-enables the cap on the main thread after a delay that
 * grows with that level.
 */
package com.tencent.blackkey.backend.frameworks.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.blackkey.app.NetworkUtils;
import com.tencent.blackkey.backend.frameworks.network.manager.NetworkManager;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.common.frameworks.config.IConfigManager;
import com.tencent.blackkey.common.frameworks.config.NoParser;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.common.utils.GsonHelper;
import com.tencent.component.song.SongQualityUtil;
import com.tencent.qqmusic.mediaplayer.seek.SeekMap;
import com.tencent.qqmusic.qzdownloader.DownloadManager3;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class OnlinePlayerLimitStrategy {
    /**
     * Shared by every instance; init resets its time zone to the device default, so both parsing
     * and formatting use local wall-clock time.
     */
    private static final SimpleDateFormat peakTimeFormat = new SimpleDateFormat("HHmm", Locale.CHINA);
    private final SharedPreferences sp;
    /**
     * Set by pauseLimit and cleared by enableLimit or init; LimitReopenHandler reads it to choose
     * between lengthening the suppression and re-enabling the cap.
     */
    public boolean buffering;
    /**
     * Computed once per init, so a track that starts just before the window is not capped until
     * init runs again.
     */
    public boolean inPeakTime;
    /**
     * When set, calculateSize uses this table's byte offsets before falling back to the bitrate
     * estimate.
     */
    public SeekMap seekTable;
    /**
     * Strictly increasing playback positions in milliseconds; each one is a point where the cap
     * may be raised.
     */
    public ArrayList<Integer> slicePoints;
    /**
     * Normalized through SongQualityUtil in init and used only to decide whether the track counts
     * as high quality.
     */
    public int bitRate;
    /**
     * Index of the slice point computeLimitSize starts scanning from; it only moves forward until
     * init resets it to 0.
     */
    public int sliceIndex;
    /**
     * Last cap that onTick reported; it only grows, except for a single switch to -1 when limiting
     * is lifted.
     */
    public long lastLimitSize;
    private final Context context;
    private final DownloadManager3 downloader;
    private String peakStartTime;
    // 限制的起止时间
    private String peakEndTime;
    private boolean seekable;
    private boolean isHighQuality;
    // 是否开启流量梯度下载策略
    private boolean limitEnabled;
    // limit是否被抑制（发生卡顿时设为true，表示在抑制时段内取消limit）
    private boolean limitSuppressed;
    // 按网络类型的位掩码
    private int limitCondition;
    private double speedRatio;

    /**
     * Extra factor applied to the estimate in calculateSize; config values are only accepted above
     * 1.0.
     */
    private double bitrateCalcRatio;
    /**
     * 100 KiB added to every estimated size.
     */
    private int fixedOffset;

    /**
     * Three lead times in milliseconds, picked by network type in getNextSliceAheadTime.
     */
    private ArrayList<Integer> nextSliceAheadTimes;

    /**
     * reopenDelayBaseMs, reopenDelayFraction and reopenMaxLevel define the suppression delay as
     * base * fraction^level, with the level clamped to the maximum.
     */
    private int reopenDelayBaseMs;
    private double reopenDelayFraction;
    private int reopenMaxLevel;
    private LimitReopenHandler reopenHandler;

    public OnlinePlayerLimitStrategy(Context context, DownloadManager3 downloader) {
        this.context = context;
        // Keeping the level in preferences lets a suppression carry over to later instances and to
        // later init calls.
        this.sp = context.getSharedPreferences("LimitStrategy", Context.MODE_PRIVATE);
        this.downloader = downloader;
        // The handler is bound to the main looper, so reopen callbacks and the field changes they
        // make run on the main thread.
        this.reopenHandler = new LimitReopenHandler(this);
    }

    /**
     * Returns true only for a window that does not cross midnight. A start later than the end, a
     * null or empty bound, or a parse failure all give false.
     */
    private static boolean isInPeakTime(String peakStartTime, String peakEndTime) {
        boolean isInPeakNow = false;
        do {
            if (peakStartTime == null || peakStartTime.length() == 0 || peakEndTime == null || peakEndTime.length() == 0) {
                break;
            }

            // Left-pads to four digits, e.g. "900" becomes "0900", so that the string comparison
            // below orders times correctly.
            while (peakStartTime.length() < 4) {
                peakStartTime = "0" + peakStartTime;
            }
            while (peakEndTime.length() < 4) {
                peakEndTime = "0" + peakEndTime;
            }

            try {
                if (peakTimeFormat.parse(peakStartTime).after(peakTimeFormat.parse(peakEndTime))) {
                    break;
                }
            } catch (ParseException e) {
                break;
            }

            String curTime = peakTimeFormat.format(new Date());

            // Comparisons are strict, so with the window 2200 to 2300 the times 22:00 and 23:00
            // are outside it and 22:30 is inside.
            isInPeakNow = curTime.compareTo(peakStartTime) > 0 && curTime.compareTo(peakEndTime) < 0;

            String.format("%s in peak time [%s-%s] : %b", curTime, peakStartTime, peakEndTime, isInPeakNow);
        } while (false);

        return isInPeakNow;
    }

    // '20, 40, 80, 160, 320' => [ 20000, 40000, 80000, 160000, 320000 ]
    private static ArrayList<Integer> parseSlicePoints(String json) {
        // Splits on commas and keeps only entries that are larger than the last accepted one,
        // scaling seconds to milliseconds. For example "20,40,30,80" gives [20000, 40000, 80000].
        // Entries that are empty or fail to parse are skipped, and null gives an empty list.
        ArrayList<Integer> slicePoints = new ArrayList<>();
        if (json != null) {
            String[] items = json.split(",");
            int m = 0;
            for (String item : items) {
                try {
                    if (item == null || item.length() <= 0) {
                        continue;
                    }
                    int n = Integer.parseInt(item);
                    if (n <= m) {
                        continue;
                    }
                    m = n;
                    if (Integer.MAX_VALUE == n) {
                        slicePoints.add(Integer.MAX_VALUE);
                    } else if (2147483 < n) {
                        slicePoints.add(n);
                    } else {
                        slicePoints.add(n * 1000);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return slicePoints;
    }

    public final void init(int bitrate) {
        JsonObject config = null;
        try {
            // Reads the remote JSON entry; on any failure config stays null and the defaults set
            // below remain in effect.
            config = ContextUtilKt.modularContext(this.context).getManager(IConfigManager.class)
                    .getOrRegister(JsonElement.class,
                            "OnlinePlayerLimitStrategy",
                            new NoParser<>()).getAsJsonObject();

        } catch (Throwable e) {
            Logger.INSTANCE.e("OnlinePlayer.Limit", "[init] WTF!! failed to get config string from RemoteConfig!", e);
        }

        this.bitRate = SongQualityUtil.getBitrateForSwitch(bitrate);

        // Resets per-track progress so that slice scanning and growth-only cap reporting start
        // over.
        sliceIndex = 0;
        lastLimitSize = 0;
        seekTable = null;
        seekable = false;
        peakStartTime = "2200";
        peakEndTime = "2300";
        isHighQuality = false;
        speedRatio = 1.2f;

        nextSliceAheadTimes = new ArrayList<>(Arrays.asList(19000, 19000, 19000));

        // The defaults give slice points at 20, 40, 80, 160 and 320 seconds.
        slicePoints = parseSlicePoints("20,40,80,160,320");
        // 0x03 allows network types 1030 and 1023 only.
        limitCondition = 0x03;

        // With the default base and fraction, level 0 waits 20 s, level 1 about 32 s and level 4
        // about 137 s.
        reopenDelayBaseMs = 20 * 1000;
        reopenDelayFraction = 1.618f;
        reopenMaxLevel = 4;

        bitrateCalcRatio = 1.3f;
        fixedOffset = 100 * 1024;

        peakTimeFormat.setTimeZone(Calendar.getInstance().getTimeZone());

        // 解析远程配置，失败时使用默认配置
        if (config == null) {
            Logger.INSTANCE.i("OnlinePlayer.Limit", "[init] config is null. using default config.");
        } else {
            try {
                // Every value is read before any field is assigned, so a throw while reading
                // leaves all defaults in place.
                String startTime = GsonHelper.getOrDefault(config, "busystartime61", "2200");
                String endTime = GsonHelper.getOrDefault(config, "busyendtime61", "2300");
                String slices = GsonHelper.getOrDefault(config, "slice61", "20, 40, 80, 160, 320");
                String nextSliceAhead = GsonHelper.getOrDefault(config, "next_slice_ahead61", "19_19_19");
                int condition = GsonHelper.getOrDefault(config, "netopen61", 3);
                double ratio = GsonHelper.getOrDefault(config, "speed_ratio", 1.2);
                // The config gives seconds; the base is stored in milliseconds and is taken
                // without a range check.
                int delayBaseMs = GsonHelper.getOrDefault(config, "reopendelaybase", 20) * 1000;
                double delayFraction = GsonHelper.getOrDefault(config, "reopendelayfraction", 1.618);
                int maxLevel = GsonHelper.getOrDefault(config, "reopenmaxlevel", 4);
                double calcRatio = GsonHelper.getOrDefault(config, "bitrate_calc_ratio", 1.3);
                ArrayList<Integer> parsedSlicePoints = parseSlicePoints(slices);

                // Having a config at all turns limiting on; the level check below can still
                // suppress it.
                limitEnabled = true;
                // Negative masks are ignored, but 0 is accepted and disallows every network type.
                if (condition >= 0) {
                    limitCondition = condition;
                }
                peakStartTime = startTime;
                peakEndTime = endTime;

                if (!TextUtils.isEmpty(nextSliceAhead)) {
                    String[] aheadTimes = nextSliceAhead.split("_");
                    // Fills at most the three existing entries in order, so "15_25" sets the first
                    // two to 15000 and 25000 and leaves the third at 19000.
                    for (int i = 0; i < aheadTimes.length && i <= nextSliceAheadTimes.size() - 1; i++) {
                        try {
                            int aheadTime = Integer.parseInt(aheadTimes[i]) * 1000;
                            if (aheadTime > 0) {
                                nextSliceAheadTimes.set(i, aheadTime);
                            } else {
                                Logger.INSTANCE.e("OnlinePlayer.Limit", "negative next slice ahead time: " + aheadTimes[i]);
                            }
                        } catch (Throwable e) {
                            Logger.INSTANCE.e("OnlinePlayer.Limit", "failed to parse next slice ahead time: " + aheadTimes[i]);
                        }
                    }
                }

                // Replaced even when the result is empty, in which case computeLimitSize returns
                // -1 and limiting is lifted.
                slicePoints = parsedSlicePoints;
                if (ratio > 0) {
                    speedRatio = ratio;
                }
                reopenDelayBaseMs = delayBaseMs;
                if (delayFraction > 0) {
                    reopenDelayFraction = delayFraction;
                }
                if (maxLevel > 0) {
                    reopenMaxLevel = maxLevel;
                }
                if (calcRatio > 1.0) {
                    bitrateCalcRatio = calcRatio;
                }
            } catch (Throwable e) {
                Logger.INSTANCE.i("OnlinePlayer.Limit",
                        "[updateConfig] failed to parse json. using default config. json is : " + config, e);
            }
        }

        // 检查是否在高峰期，以及码率和是否需要开启
        try {
            inPeakTime = isInPeakTime(peakStartTime, peakEndTime);

            // Compares against the normalized bitrate for quality code 5; a track above it is high
            // quality and is never capped.
            boolean isHighQuality = this.bitRate > SongQualityUtil.getBitrateForSwitch(5);
            Logger.INSTANCE.i(
                    "OnlinePlayer.Limit",
                    "[isHighQuality] bitRate = " + bitRate +
                            ", isHighQuality = " + isHighQuality);
            this.isHighQuality = isHighQuality;

        } catch (Exception xe) {
            Logger.INSTANCE.e("OnlinePlayer.Limit", "[init] failed to set limit settings.");
            inPeakTime = false;
            isHighQuality = false;
        }

        // 然后打印出来
        try {
            Logger.INSTANCE.i("OnlinePlayer.Limit",
            "limit settings:\n" +
                    "CHEAT_ENABLE_PEAK_LIMIT_ALWAYS:false\n" +
                    "CHEAT_PEAK_LIMIT_USE_HARD_CODED_CONFIG:false\n" +
                    "CHEAT_PEAK_DISABLE_SECOND_BUFFER_PROTECTION:false\n" +

                    "mLimitDownloadLengthEnabled:" + limitEnabled + "\n" +
                    "mLimitCondition:" + limitCondition + "\n" +
                    "mPeakStartTime:" + peakStartTime + "\n" +
                    "mPeakEndTime:" + peakEndTime + "\n" +
                    "mIsInPeakNow:" + inPeakTime + "\n" +
                    "mIsHighQuality:" + isHighQuality + "\n" +

                    "mSpeedRatio:" + speedRatio + "\n" +
                    "mBitrateCalcRatio:" + bitrateCalcRatio + "\n" +

                    "mNextSliceAheadTime:" + TextUtils.join("_", nextSliceAheadTimes) + "\n" +
                    "mSlicePoints:" + TextUtils.join(",", slicePoints) + "\n" +

                    "reopenDelayBaseMs:" + reopenDelayBaseMs + "\n" +
                    "reopenDelayFraction:" + reopenDelayFraction + "\n" +
                    "reopenMaxLevel:" + reopenMaxLevel + "\n");
        } catch (Exception ge) {
            Logger.INSTANCE.e("OnlinePlayer.Limit", "[logLimitSettings] failed to log.", ge);
        }

        // 判断当前状态
        try {
            // A missing timestamp defaults to now, so a stored non-zero level then suppresses for
            // its full delay.
            long updateTime = sp.getLong("KEY_ONLINE_PLAYER_LIMIT_LEVEL_UPDATE_TIME", System.currentTimeMillis());
            int level = getCurrentLimitLevel();
            // The last argument is returned only if the computed delay is negative.
            long reopenDelay = calculateReopenDelay(level, reopenMaxLevel, reopenDelayBaseMs);

            Logger.INSTANCE.i(
                    "OnlinePlayer.Limit",
                    String.format("[initLimitState] levelUpdateTime: %d, level: %d, reopenDelay: %d",
                            updateTime,
                            level,
                            reopenDelay));

            // Level 0 means no recent stall, so limiting starts enabled.
            if (level == 0) {
                Logger.INSTANCE.i("OnlinePlayer.Limit", "[initLimitState] level is 0, enable limit.");
                limitEnabled = true;
                limitSuppressed = false;
                buffering = false;

            } else if (System.currentTimeMillis() < (updateTime + reopenDelay)) {
                // The last level change is more recent than its delay allows, so suppression
                // continues.
                Logger.INSTANCE.i("OnlinePlayer.Limit", "[initLimitState] still in limit suppressing time. disable limit.");
                limitSuppressed = true;
                limitEnabled = false;

            } else {
                Logger.INSTANCE.i("OnlinePlayer.Limit", "[initLimitState] re-enable limit now");
                // The delay has passed; enableLimit clears the stored level back to 0.
                enableLimit();
            }
        } catch (Exception e1) {
            Logger.INSTANCE.e("OnlinePlayer.Limit", "[initLimitState] failed.", e1);
        }
    }

    // 临时关闭限流，稍后重新开启
    public void pauseLimit() {
        // Acts only inside the busy window for non-high-quality tracks, whatever the network. Each
        // call raises the persisted level and restarts the reopen timer, e.g. level 1 becomes 2
        // with a delay of about 52 s at the defaults.
        Logger.INSTANCE.i("OnlinePlayer.Limit", "[pauseLimit] enter");
        try {
            if (isPeakLimitActive()) {
                Logger.INSTANCE.i("OnlinePlayer.Limit", "[pauseLimit] disable limit now. limit will be re-enabled later.");
                limitEnabled = false;
                limitSuppressed = true;
                buffering = true;
                increaseCurrentLimitLevel();
            } else {
                Logger.INSTANCE.i("OnlinePlayer.Limit", "[pauseLimit] limit is not enabled. do nothing.");
            }
        } catch (Exception e) {
            Logger.INSTANCE.e("OnlinePlayer.Limit", "[pauseLimit] failed.", e);
        }
    }

    /**
     * Returns null for no change, -1 to lift the cap, or a larger byte cap. Nothing happens until
     * downloadLen reaches preloadLen, and only while limiting is enabled and applies to the
     * current window, quality and network.
     */
    public final Long onTick(long downloadPos, int bitrate, boolean currentPreloadWait, long downloadLen, long preloadLen) {
        try {
            if (downloadLen < preloadLen ||
                    !isLimitEnabled() ||
                    !isLimitActive()) {
                return null;
            }

            long limitSize = computeLimitSize(downloadPos, bitrate, Integer.MAX_VALUE, currentPreloadWait);
            // Reports -1 only once; after that lastLimitSize equals -1 and any later positive cap
            // counts as growth.
            if (limitSize == -1 && this.lastLimitSize != limitSize) {
                this.lastLimitSize = limitSize;
                Logger.INSTANCE.i("OnlinePlayer.Limit", "[onTick] disable size limit.");
                return (long) -1;
            } else if (this.lastLimitSize < limitSize) {
                this.lastLimitSize = limitSize;
                Logger.INSTANCE.i("OnlinePlayer.Limit", "[onTick] limit download size to " + limitSize);
                return limitSize;
            } else {
                return null;
            }
        } catch (Exception e) {
            Logger.INSTANCE.e("OnlinePlayer.Limit", "[onTick] failed.", e);
            return null;
        }
    }

    /**
     * Without a usable seek-table offset, the size is estimated by treating the bitrate as
     * kilobits per second. For example, 20000 ms at 128 with a ratio of 1.3 gives 20000*128*0.1664
     * + 102400, about 528000 bytes.
     */
    public long calculateSize(int timeMs, int bitRate) {
        try {
            if (seekTable != null) {
                long bytePos = seekTable.getBytePositionOfTime(timeMs);
                if (bytePos > 0) {
                    return bytePos;
                }
            }
        } catch (Throwable e) {
            Logger.INSTANCE.e("OnlinePlayer.Limit", "[calculateSize] failed to seek via seekTable!", e);
        }

        return (long) ((long) timeMs * bitRate * (bitrateCalcRatio * 1024.0 / 8000.0)) + fixedOffset;
    }

    /**
     * Returns the first slice whose size reaches length, otherwise the last index, which is -1
     * when there are no slice points.
     */
    public int findSliceIndex(long length, int bitrate) {
        for (int i = 0; i < slicePoints.size(); i++) {
            long sizeAtThePoint = calculateSize(slicePoints.get(i), bitrate);
            if (sizeAtThePoint >= length) {
                return i;
            }
        }
        return slicePoints.size() - 1;
    }

    private int getNextSliceAheadTime() {
        // Entry 0 is used for network type 1030, entry 1 for 1023 and entry 2 for every other
        // type.
        switch (NetworkUtils.mNetworkObserver.getNetWorkType()) {
            case 1030: {
                return nextSliceAheadTimes.get(0);
            }
            case 1023: {
                return nextSliceAheadTimes.get(1);
            }
            default:
                return nextSliceAheadTimes.get(2);
        }
    }

    // 返回值的语义：= -1 表示没有切片点，否则为下一个切片点对应的大小，最大为 Integer.MAX_VALUE
    public long computeLimitSize(long downloadPos, int bitRate, long limitSize, boolean currentPreloadWait) {
        // While preloading waits, the cap is Integer.MAX_VALUE, which onTick reports as growth.
        if (currentPreloadWait) {
            return Integer.MAX_VALUE;
        }

        if (slicePoints == null) {
            return -1;
        }

        if (slicePoints.size() == 0) {
            return -1;
        }

        // A bitrate of 0 is estimated as 96.
        if (bitRate == 0) {
            bitRate = 96;
        }

        int aheadTime = getNextSliceAheadTime();
        boolean foundSliceBuffer = false;
        int bufferPos = 0;

        // downloadPos is compared with slice points in milliseconds. The first slice point more
        // than aheadTime past it is chosen: with slices at 20000 and 40000 and a lead of 19000, a
        // position of 0 picks 20000 and a position of 1500 picks 40000.
        for (int i = sliceIndex; i < slicePoints.size(); i++) {
            bufferPos = slicePoints.get(i);
            if (aheadTime + downloadPos < bufferPos) {
                foundSliceBuffer = true;
                sliceIndex = i;
                break;
            }
        }

        long bufferSize;
        // Past the last slice point, the cap becomes Integer.MAX_VALUE.
        if (!foundSliceBuffer) {
            bufferSize = Integer.MAX_VALUE;
        } else {
            bufferSize = calculateSize(bufferPos, bitRate);
        }

        return Math.min(bufferSize, Integer.MAX_VALUE);
    }

    public final boolean isLimitActive() {
        return isPeakLimitActive() && isNetworkAllowed();
    }

    public final boolean isLimitEnabled() {
        // limitSuppressed overrides limitEnabled, which is how pauseLimit turns limiting off
        // without clearing its configuration.
        return limitEnabled && !limitSuppressed;
    }

    private boolean isPeakLimitActive() {
        return inPeakTime && !isHighQuality;
    }

    public boolean isNetworkAllowed() {
        int netWorkType = NetworkUtils.mNetworkObserver.getNetWorkType();
        if (netWorkType != 1030) {
            NetworkManager networkManager = NetworkManager.INSTANCE;
        }
        // Each known network type maps to one bit of limitCondition; unknown types are never
        // limited.
        switch (netWorkType) {
            case 1030:
                return (limitCondition & 0x01) != 0;
            case 1023:
                return (limitCondition & 0x02) != 0;
            case 1022:
                return (limitCondition & 0x04) != 0;
            case 1021:
                return (limitCondition & 0x08) != 0;
            case 1020:
                return (limitCondition & 0x10) != 0;
            case 1010:
                return (limitCondition & 0x20) != 0;
            default:
                return false;
        }
    }

    private long calculateReopenDelay(int level, int maxLevel, long defaultDelay) {
        // Clamps the level to 0..maxLevel before raising the fraction to that power and rounding
        // to milliseconds.
        int validLevel = level < 0 ? 0 : level;
        if (validLevel > maxLevel) {
            validLevel = maxLevel;
        }

        double reopenDelay = reopenDelayBaseMs * Math.pow(reopenDelayFraction, validLevel);
        if (reopenDelay < 0) {
            return defaultDelay;
        } else {
            return Math.round(reopenDelay);
        }
    }

    private int getCurrentLimitLevel() {
        // Clamps the stored level to 0..reopenMaxLevel, so a value from an older configuration
        // still yields a valid delay.
        int level = sp.getInt("KEY_ONLINE_PLAYER_LIMIT_LEVEL", 0);
        if (level < 0) {
            level = 0;
        }
        if (level > reopenMaxLevel) {
            level = reopenMaxLevel;
        }
        return level;
    }

    // level = 0, 1, 2, 3, 4...
    private void setCurrentLimitLevel(int level) {
        // Persists the level and the time of the change, then replaces any pending reopen message
        // with one that fires after the new delay. The delay is also put into msg.obj, but the
        // handler does not read it.
        if (level < 0) {
            Logger.INSTANCE.e("OnlinePlayer.Limit", "[setCurrentLimitLevel] level can't be negative!");
            return; // Nothing will happen
        }

        Logger.INSTANCE.i("OnlinePlayer.Limit", "[setCurrentLimitLevel] level is set to " + level);
        sp
                .edit()
                .putInt("KEY_ONLINE_PLAYER_LIMIT_LEVEL", level)
                .putLong("KEY_ONLINE_PLAYER_LIMIT_LEVEL_UPDATE_TIME", System.currentTimeMillis())
                .apply();

        long reopenDelay = calculateReopenDelay(level, reopenMaxLevel, reopenDelayBaseMs);
        Logger.INSTANCE.i("OnlinePlayer.Limit", "[updateReopenTime] reopen delay is set to: " + reopenDelay);
        reopenHandler.removeMessages(0);
        Message msg = reopenHandler.obtainMessage(0);
        msg.obj = reopenDelay;
        reopenHandler.sendMessageDelayed(msg, reopenDelay);

        Logger.INSTANCE.i("OnlinePlayer.Limit", "[setCurrentLimitLevel] limit will be re-enableed in " + reopenDelay + "ms");
    }

    private void increaseCurrentLimitLevel() {
        int level = getCurrentLimitLevel();
        int nextLevel = level + 1;
        // At the maximum the level stays the same, but setCurrentLimitLevel still refreshes its
        // timestamp and restarts the timer.
        if (nextLevel > reopenMaxLevel) {
            Logger.INSTANCE.i("OnlinePlayer.Limit", "[increaseCurrentLimitLevel] reaching max limit level: " + reopenMaxLevel);
            setCurrentLimitLevel(level);
        } else {
            setCurrentLimitLevel(nextLevel);
        }
    }

    /**
     * Resets the stored level to 0 but leaves the timestamp, which is harmless because level 0
     * ignores the delay.
     */
    private void enableLimit() {
        Logger.INSTANCE.i("OnlinePlayer.Limit", "[enableLimit] set local level to: 0");
        sp
                .edit()
                .putInt("KEY_ONLINE_PLAYER_LIMIT_LEVEL", 0)
                .apply();

        Logger.INSTANCE.i("OnlinePlayer.Limit", "[enableLimit] setting limit enabled to true");
        limitEnabled = true;
        limitSuppressed = false;

        buffering = false;
    }

    /**
     * The weak reference keeps a pending delayed message from holding the strategy alive; if it
     * has been collected, the message is dropped.
     */
    static final class LimitReopenHandler extends Handler {
        private WeakReference<OnlinePlayerLimitStrategy> strategyRef;

        public LimitReopenHandler(OnlinePlayerLimitStrategy strategy) {
            super(Looper.getMainLooper());
            this.strategyRef = new WeakReference<>(strategy);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 0) {
                OnlinePlayerLimitStrategy strategy = this.strategyRef.get();
                if (strategy == null) {
                    Logger.INSTANCE.e("OnlinePlayer.Limit", "[handleMessage] strategy is null.");
                    return;
                }

                // A stall that outlasts the delay raises the level again and schedules a longer
                // wait; otherwise limiting is switched back on.
                if (strategy.buffering) {
                    Logger.INSTANCE.i("OnlinePlayer.Limit", "[LimitReopenHandler.handleMessage] still buffering. increase limit");
                    strategy.increaseCurrentLimitLevel();
                } else {
                    Logger.INSTANCE.i("OnlinePlayer.Limit", "[LimitReopenHandler.handleMessage] open limit");
                    strategy.enableLimit();
                }
            }
        }
    }
}
