package com.tencent.qqmusicrecognition.bussiness.scanmv.feedback;

import android.graphics.Bitmap;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import kotlin.Metadata;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * 用来缓存截取的图片、特征和时间戳，并保存到文件
 */
@Metadata(mv = {1, 4, 1}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0010\u0002\n\u0002\b\u0007\n\u0002\u0010\b\n\u0002\b\b\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u0005J\u000e\u0010\u000f\u001a\u00020\r2\u0006\u0010\u0010\u001a\u00020\bJ\u000e\u0010\u0011\u001a\u00020\r2\u0006\u0010\u0012\u001a\u00020\u000bJ\u0006\u0010\u0013\u001a\u00020\rJ \u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u00152\u0006\u0010\u0017\u001a\u00020\u00152\u0006\u0010\u0018\u001a\u00020\u0015H\u0002J\u0006\u0010\u0019\u001a\u00020\rJ\u0006\u0010\u001a\u001a\u00020\rJ\u000e\u0010\u001b\u001a\u00020\r2\u0006\u0010\u001c\u001a\u00020\bR\u001e\u0010\u0003\u001a\u0012\u0012\u0004\u0012\u00020\u00050\u0004j\b\u0012\u0004\u0012\u00020\u0005`\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\u0007\u001a\u0012\u0012\u0004\u0012\u00020\b0\u0004j\b\u0012\u0004\u0012\u00020\b`\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\n\u001a\u0012\u0012\u0004\u0012\u00020\u000b0\u0004j\b\u0012\u0004\u0012\u00020\u000b`\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001d", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/scanmv/feedback/FeedbackCache;", "", "()V", "captureBitmap", "Ljava/util/ArrayList;", "Landroid/graphics/Bitmap;", "Lkotlin/collections/ArrayList;", "featureList", "", "recognizeResult", "timeStampList", "", "addCaptureBitmap", "", "bitmap", "addFeature", "feature", "addTimeStamp", "timeStamp", "clearFiles", "min", "", "a", "b", "c", "reset", "saveToFile", "setResult", "result", "app_release"})
public final class FeedbackCache {
    public static final FeedbackCache INSTANCE;
    private static ArrayList<Bitmap> captureBitmaps = null;
    private static ArrayList<String> featureList = null;
    private static String recognizeResult = null;
    private static ArrayList<Long> timeStampList = null;

    private FeedbackCache() {
    }

    static {
        FeedbackCache feedbackCache = new FeedbackCache();
        INSTANCE = feedbackCache;
        captureBitmaps = new ArrayList<>();
        featureList = new ArrayList<>();
        timeStampList = new ArrayList<>();
        recognizeResult = "no_result";
    }

    public static void reset() {
        Logger.Companion.d("FeedbackCache", "reset");
        captureBitmaps.clear();
        featureList.clear();
        timeStampList.clear();
        recognizeResult = "no_result";
    }

    public static void addCaptureBitmap(Bitmap bitmap) {
        captureBitmaps.add(bitmap.copy(bitmap.getConfig(), true));
    }

    public static void addFeature(String feature) {
        featureList.add(feature);
    }

    public static void addTimeStamp(long timeStamp) {
        timeStampList.add(Long.valueOf(timeStamp));
    }

    public static void setResult(String result) {
        recognizeResult = result;
    }

    public final void saveToFile() {
        int index;
        int count;
        int min = Math.min(captureBitmaps.size(), Math.min(featureList.size(), timeStampList.size()));
        Logger.Companion.d("FeedbackCache", "saveToFile file size: " + ((min * 2) + 1));
        File directory = MusicContext.Companion.get().getFilesDir();
        File outDirFile = new File(directory.getAbsolutePath() + "/preview");
        try {
            if (outDirFile.exists()) {
                String[] files = outDirFile.list();
                for (index = 0; index < files.length; index++) {
                    new File(outDirFile, files[index]).delete();
                }
                outDirFile.delete();
            }
            outDirFile.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        count = min;
        File directory2 = MusicContext.Companion.get().getFilesDir();
        String recognizeResultFilePath = directory2.getAbsolutePath() + "/preview" + File.separator + "recognize_result.txt";
        try (PrintWriter writer = new PrintWriter(recognizeResultFilePath)) {
            writer.println(recognizeResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntIterator iterator = new IntRange(0, count - 1).iterator();
        while (iterator.hasNext()) {
            int i = iterator.nextInt();
            File directory3 = MusicContext.Companion.get().getFilesDir();
            String srcPicturePath = directory3.getAbsolutePath() + "/preview" + File.separator + timeStampList.get(i) + "_picture_src.jpg";
            File directory4 = MusicContext.Companion.get().getFilesDir();
            String cutPicturePath = directory4.getAbsolutePath() + "/preview" + File.separator + timeStampList.get(i) + "_picture_cut.jpg";
            File directory5 = MusicContext.Companion.get().getFilesDir();
            String featureFilePath = directory5.getAbsolutePath() + "/preview" + File.separator + timeStampList.get(i) + "_feature_.txt";
            try (BufferedOutputStream buf = new BufferedOutputStream(new FileOutputStream(srcPicturePath))) {
                captureBitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 80, buf);
                buf.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try (PrintWriter writer = new PrintWriter(featureFilePath)) {
                writer.println(featureList.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.Companion.d("FeedbackCache", "dir files " + outDirFile.listFiles().length);
    }

    public static void clearFiles() {
        Logger.Companion.d("FeedbackCache", "clearFiles ");
        File directory = MusicContext.Companion.get().getFilesDir();
        File outDirFile = new File(directory.getAbsolutePath() + "/preview");
        try {
            if (outDirFile.exists()) {
                // A directory can only be deleted once it is empty
                File[] files = outDirFile.listFiles();
                if (files != null) {
                    for (File child : files) {
                        child.delete();
                    }
                }
                outDirFile.delete();
            }
        } catch (Exception e) {
        }
    }
}
