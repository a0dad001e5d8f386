/*
 * Shows a log file as text with device details above it, loading the log from its end in blocks of
 * up to 200 lines and adding earlier blocks when the user scrolls to the top. initViews reads the
 * intent extras and wires the scroll and send controls. initData resolves the file, unzipping an
 * archive first, and starts the first AsyncTextLoadTask. Each task calls tail on a background
 * thread, starting at lastAvailableIndex, which tail moves back to just before the oldest line it
 * read, or to -1 once the start of the file is reached. The first result is appended and scrolled
 * to the bottom; later ones are put in front of the text already shown.
 */
package com.tencent.aisee.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.tencent.aisee.AiSee;
import com.tencent.aisee.R;
import com.tencent.aisee.callback.OnScrollChangedListenerSimple;
import com.tencent.aisee.global.AppConfig;
import com.tencent.aisee.proguard.HardwareInfo;
import com.tencent.aisee.proguard.LogDirectory;
import com.tencent.aisee.proguard.NetworkUtils;
import com.tencent.aisee.proguard.ZipUtils2;
import com.tencent.aisee.views.BorderScrollView;
import com.tencent.mobilebase.log.MobileBaseLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ViewLogActivity extends BaseAbstractActivity {
    private static final String TAG = ViewLogActivity.class.getSimpleName();
    /**
     * The file actually shown; initData may replace the intent's path with the first unzipped
     * entry or its renamed copy.
     */
    private File logFile;
    private TextView tvExtraInfo;
    private TextView tvShowLogDetail;
    private BufferedReader reader = null;

    private String logFilePath;
    private String fid;
    /**
     * Byte offset the next backward read starts from: 0 means read from the end of the file, -1
     * means the start has been reached and further loads return an empty string.
     */
    private long lastAvailableIndex;
    /**
     * Stays 0 until the first block has been shown and scrolled; onPostExecute uses 0 to tell the
     * first load, which appends, from later ones, which prepend.
     */
    private long initAvailableIndex;
    private BorderScrollView contentScroll;
    private TextView tvSendLog;
    /**
     * Set under the class lock by onScrollTop and cleared by onPostExecute, so only one
     * earlier-block load runs at a time.
     */
    public boolean isLoading; // 正在加载更早的日志

    @Override
    public void setTitle() {
        setTitle(getString(R.string.view_log));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvExtraInfo = (TextView) findViewById(R.id.tv_extra_info);
        tvShowLogDetail = (TextView) findViewById(R.id.tv_log_detail);
        tvShowLogDetail.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Either extra may be absent; fid only matters for naming an unzipped log.
        logFilePath = getIntent().getStringExtra("LogFilePath");
        fid = getIntent().getStringExtra("fid");

        // Keys missing from this map are appended as the text null by StringBuffer.
        Map<String, String> hardwareInfo = HardwareInfo.getHardwareInfo(this);
        StringBuffer extraInfo = new StringBuffer();
        extraInfo.append("手机品牌：").append(android.os.Build.BRAND).append("\n")
                .append("手机型号：").append(android.os.Build.MODEL.replace("[\\s*\t\n\r]", "")).append("\n")
                .append("系统版本：").append(android.os.Build.VERSION.RELEASE).append("\n")
                .append("App版本：").append(AppConfig.getInstance().getChannel()).append("\n")
                .append("网络类型：").append(NetworkUtils.getNetworkTypeName(this)).append("\n")
                .append("内存占用：").append(hardwareInfo.get("hardware_ram_avail")).append("/").append(hardwareInfo.get("hardware_ram_total")).append("\n")
                .append("磁盘占用：").append(hardwareInfo.get("hardware_rom_avail")).append("/").append(hardwareInfo.get("hardware_rom_total"));

        tvExtraInfo.setText(extraInfo.toString());

        contentScroll = (BorderScrollView) findViewById(R.id.sc_log_detail);
        // Reaching the top loads the previous block; the check-and-set under the lock keeps
        // repeated top events from starting parallel tasks that would read from the same
        // lastAvailableIndex.
        contentScroll.setOnScrollChangedListener(new OnScrollChangedListenerSimple() {
            @Override
            public void onScrollTop() {
                super.onScrollTop();
                synchronized (ViewLogActivity.class) {
                    if (!isLoading) {
                        isLoading = true;
                        new AsyncTextLoadTask(logFile).execute();
                    }
                }
            }
        });

        tvSendLog = (TextView) findViewById(R.id.tv_send_log);
        tvSendLog.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        try {
            logFile = new File(logFilePath);
            // Names ending in .log are read as they are; anything else is treated as a zip archive
            // and extracted into the log directory.
            if (logFile.getName().endsWith(".log")) {
                new AsyncTextLoadTask(logFile).execute();
            } else {
                List<String> unZipLogs = ZipUtils2.unzip(logFilePath, LogDirectory.getLogDirectory(this));
                // An archive with no entries leaves a placeholder message and starts no load task.
                if (unZipLogs.size() <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvShowLogDetail.append("暂无日志..");
                        }
                    });
                    return;
                }
                // Only the first extracted file is shown.
                logFile = new File(unZipLogs.get(0));


                File newLogFile = new File(LogDirectory.getLogDirectory(this) + File.separator + fid + ".log");
                // The extracted file is renamed to the fid name only when fid is non-empty; if the
                // rename fails, the extracted name is kept and still loaded.
                if (!TextUtils.isEmpty(fid) && logFile.renameTo(newLogFile)) {
                    logFile = newLogFile;
                }
                new AsyncTextLoadTask(logFile).execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
            MobileBaseLogger.errorTagged(TAG, "view log error:" + e.getMessage());
            // Any failure while resolving or unzipping replaces the view text with a parse-failure
            // message.
            tvShowLogDetail.setText("解析log失败");
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.com_tencent_aisee_view_log;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Tail file. 从指定位置向前读取若干行
     *
     * @param file    {@link File}                      : the input logFile. 需要读取的文件
     * @param offset  long   : the file offset to read backwards from, 0 for the end of the file. 指针开始位置
     * @param num     int                       : the amount of lines to read. 需要读的行数
     * @param charset {@link Charset}                    : the character logFile charset to use in reading the logFile (for instance, US-ASCII, ISO-8859-1, Windows-1252, UTF-8)
     * @param isCount false  : put the lines back into file order; true : keep them in reading order (last line first)
     * @return an ArrayList&lt;String&gt; with the lines, without line terminators; empty if the logFile can't be read
     */
    private ArrayList<String> tail(File file, long offset, int num,
                                   Charset charset, boolean isCount) {
        RandomAccessFile fileRead = null;
        ArrayList<String> tailerList = new ArrayList<String>();
        try {
            fileRead = new RandomAccessFile(file, "r");

            // set the initial offset to the end of the logFile
            long fileLength = fileRead.length();

            // Because lastAvailableIndex starts at 0, the first load always begins at the last
            // byte of the file.
            if (offset == 0) {
                offset = fileLength - 1;
            }

            fileRead.seek(offset);//去到指定的指针位置

            // Each pass steps back over one line. Example with the 6-byte file "ab\ncd\n": offset
            // becomes 5, then 4 to skip the final newline; the scan finds '\n' at 2, "cd" is read
            // from 3, and lastAvailableIndex becomes 1. The next pass scans back to 0, reads "ab"
            // and sets lastAvailableIndex to -1, after which offset is 0 and the loop stops.
            for (int i = 0; i < num && offset > 0; i++) {

                // Skips the newline that ends the last line so the scan below does not stop on it
                // at once.
                if (offset == fileLength - 1) {
                    //重新设置指针位置
                    offset = offset - 1;
                    fileRead.seek(offset);
                }

                //判断指针位置处有没有换行符（每行最后有一个换行符，也可能是\r\n），有跳出循环，没有向前移
                int c;
                while ((c = fileRead.read()) != '\n' && offset > 0) {
                    offset = offset - 1;
                    fileRead.seek(offset);
                }
                // At the start of the file the first line begins at offset 0 itself.
                if (c != '\n') {
                    fileRead.seek(offset);
                }

                long preOffset = fileRead.getFilePointer();//指向该行第一个字符处（不一定是第一个字节）

                // readLine gives one char per byte, so the bytes are taken back as ISO-8859-1 before
                // decoding them with the file's charset.
                tailerList.add(new String(fileRead.readLine()
                        .getBytes(StandardCharsets.ISO_8859_1), charset));

                // Stepping back two bytes skips this line's preceding '\n' and lands on the last
                // byte of the previous line; a line starting at 0 or 1 has no earlier line, so -1
                // is stored.
                if (preOffset > 1) {
                    //为了读取下一行做准备
                    fileRead.seek(preOffset - 2);//返回前两个字节
                    lastAvailableIndex = preOffset - 2;
                } else {
                    lastAvailableIndex = -1;
                }
            }

            if (!isCount) {
                Collections.reverse(tailerList);
            }

        } catch (FileNotFoundException e) {
            // A missing or unreadable file yields whatever lines were collected before the
            // failure, possibly none.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileRead != null) {
                    fileRead.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return tailerList;
    }

    /**
     * Runs tail off the main thread and merges the text into tvShowLogDetail on the main thread;
     * it reads and moves the activity's offset fields instead of keeping its own position.
     */
    public class AsyncTextLoadTask extends AsyncTask<Object, String, String> {

        private File file;

        public AsyncTextLoadTask(File file) {
            this.file = file;
        }

        @Override
        protected String doInBackground(Object... args) {
            StringBuilder builder = new StringBuilder();
            // Returns nothing once the start of the file has been reached, so later scroll-top
            // events add no text.
            if (file == null || lastAvailableIndex < 0) {
                return "";
            }
            ArrayList<String> result = tail(file, lastAvailableIndex, 200,
                    Charset.forName("UTF-8"), false);
            if (result != null) {
                // Joins the lines with '\n', so each block ends with a newline and a prepended
                // block keeps line boundaries.
                for (int i = 0; i < result.size(); i++) {
                    builder.append(result.get(i));
                    builder.append("\n");
                }
            } else {
                return "";
            }
            return builder.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The first load appends; later loads put the older block before the current text,
            // rebuilding the whole string each time.
            if (initAvailableIndex == 0) {
                tvShowLogDetail.append(result);
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(result).append(tvShowLogDetail.getText());
                tvShowLogDetail.setText(stringBuffer.toString());
            }

            synchronized (ViewLogActivity.class) {
                isLoading = false;
            }

            // Scrolling to the bottom and recording initAvailableIndex are posted 100 ms later on
            // the main thread, after the appended text has been handed to the view.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (initAvailableIndex == 0) {
                        initAvailableIndex = lastAvailableIndex;
                        contentScroll.fullScroll(View.FOCUS_DOWN);
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Sending is delegated to the listener registered on AiSee; with none set, the click does
        // nothing.
        if (v.getId() == R.id.tv_send_log) {
            if (AiSee.getInstance().getSendLogActionListener() != null) {
                AiSee.getInstance().getSendLogActionListener().onSendLogAction(this);
            }
        }
    }
}
