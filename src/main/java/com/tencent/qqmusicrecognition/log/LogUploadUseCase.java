/*
 * execute wraps upload in a Single on the io scheduler. upload first builds the whole archive in
 * memory with zip, then posts it and reads the answer with read. A non-zero code or an HTTP error
 * becomes an IOException, which reaches the subscriber as an error. Request carries the folder,
 * description and day count, and Response carries the id.
 */
package com.tencent.qqmusicrecognition.log;

import android.content.Context;
import android.net.Uri;

import com.media.cyclone.Cyclone;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.blackkey.common.frameworks.usecase.RequestValue;
import com.tencent.blackkey.common.frameworks.usecase.ResponseValue;
import com.tencent.blackkey.common.frameworks.usecase.SingleUseCase;
import com.tencent.blackkey.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Uploads the app's logs for the staff to read: the day folders the log writer keeps in the log
 * folder (yyyy-MM-dd), today's and the days before it, zipped into one file and posted to the log
 * server with the upload's type and description. The server answers the upload's id; a refused
 * upload ends in an error.
 */
public final class LogUploadUseCase extends SingleUseCase<LogUploadUseCase.Request, LogUploadUseCase.Response> {
    private static final String TAG = "LogUploadUseCase";
    /**
     * This is 86,400,000 ms, the step that zip moves back for each day folder.
     */
    private static final long DAY_MS = TimeUnit.DAYS.toMillis(1);

    private final String type;

    /**
     * [type] goes into every upload's query as its type parameter.
     */
    public LogUploadUseCase(String type) {
        this.type = type;
    }

    @Override
    protected Single<Response> execute(final Request request) {
        // fromCallable does nothing until subscribed and runs a new upload on each subscription.
        // An IOException from upload reaches the subscriber as an error.
        return Single.fromCallable(() -> upload(request)).subscribeOn(Schedulers.io());
    }

    private Response upload(Request request) throws IOException {
        // The archive is complete in memory before the connection opens, so the whole body is
        // ready to be written in one go.
        byte[] zip = zip(request.logDir, request.days);
        // The Uri builder percent-encodes type and description, so spaces or & in the user's text
        // don't break the query.
        Uri url = Uri.parse(Cyclone.config.server + "/log/upload").buildUpon()
                .appendQueryParameter("type", type).appendQueryParameter("desc", request.description).build();
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/zip");
            // Closing the output stream ends the request body before the response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(zip);
            }
            int status = connection.getResponseCode();
            // HttpURLConnection throws from getInputStream when the status is 400 or more, so the
            // server's error body is read from the error stream instead.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            JsonObject answer = JsonParser.parseString(read(in)).getAsJsonObject();
            // Without a code field the HTTP status is used. For example, a 200 answer that lacks
            // code gives 200, which is not 0, so the upload counts as refused.
            int code = answer.has("code") ? answer.get("code").getAsInt() : status;
            // Success needs both conditions. Status 200 with code 0 passes, while status 500 with
            // code 0, or status 200 with code 7, throws.
            if (status >= 400 || code != 0) {
                throw new IOException("log upload refused: " + code + " " + (answer.has("msg") ? answer.get("msg").getAsString() : ""));
            }
            Logger.Companion.i(TAG, "[upload] " + zip.length + " bytes, id=" + answer.get("id").getAsString());
            return new Response(answer.get("id").getAsString());
        } finally {
            // This runs both on success and on every throw above, releasing the connection.
            connection.disconnect();
        }
    }

    /** The day folders of the last days (today first) that exist, zipped with their files. */
    private static byte[] zip(File logDir, int days) throws IOException {
        // Locale.US keeps the digits ASCII whatever the device language, and the device's time
        // zone decides which day a moment falls on.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The zip stream must be closed, which writes its central directory, before toByteArray
        // below. Reading the bytes inside the try would give an incomplete archive.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < days; i++) {
                // i counts back whole days from now. With days 3, i = 0, 1, 2 gives the folders
                // for today, yesterday and the day before.
                String day = dateFormat.format(new Date(System.currentTimeMillis() - i * DAY_MS));
                // listFiles gives null when that day's folder is missing or is not a folder, and
                // that day is skipped.
                File[] files = new File(logDir, day).listFiles();
                if (files == null) {
                    continue;
                }
                for (File file : files) {
                    // Subfolders of a day folder are skipped, not descended into.
                    if (!file.isFile()) {
                        continue;
                    }
                    // The day prefix keeps files of the same name from different days apart in the
                    // archive.
                    zip.putNextEntry(new ZipEntry(day + "/" + file.getName()));
                    try (InputStream in = new FileInputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at the end and never 0 for a non-empty buffer, so the
                        // loop copies the whole file.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            zip.write(buffer, 0, n);
                        }
                    }
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Reads the stream to its end and decodes the bytes as UTF-8, for the JSON parser in upload.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** What to upload: the log folder, the user's description of the upload and how many days back. */
    public static final class Request implements RequestValue {
        public final Context context;
        public final File logDir;
        public final String description;
        /**
         * This is the number of day folders, today included. 1 means today only, and 0 or less
         * adds no folder.
         */
        public final int days;

        public Request(Context context, File logDir, String description, int days) {
            this.context = context;
            this.logDir = logDir;
            this.description = description;
            this.days = days;
        }
    }

    /** The server's id of the upload. */
    public static final class Response implements ResponseValue {
        /**
         * It is taken from the answer's id field, the same value that upload logs.
         */
        public final String id;

        public Response(String id) {
            this.id = id;
        }
    }
}
