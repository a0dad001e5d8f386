/*
 * Builds the multipart/form-data bodies for attachment and picture uploads. Both take the
 * extension from the file name and add the given body as the file part.
 */
package com.tencent.aisee.proguard;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

public class MultipartFactory {

    public static MultipartBody createFilePart(File file, RequestBody requestBody) {
        MultipartBody.Builder builder = new MultipartBody.Builder();

        String name = file.getName();
        // Takes the text after the last dot, so "log.2.txt" gives "txt". A name with no dot gives
        // the whole name, because lastIndexOf returns −1.
        String ext = name.substring(name.lastIndexOf(".") + 1, name.length());
        builder.addFormDataPart("fileType", ext);
        builder.addFormDataPart("needBind", "true");
        // 计算文件MD5
        String md5 = FileMd5Util.md5(file);
        // When no MD5 can be computed, the field is left out and the upload still goes ahead.
        if (md5 != null) {
            builder.addFormDataPart("fileMd5", md5);
        }
        builder.addFormDataPart("file", file.getName(), requestBody);
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    public static MultipartBody createPicturePart(File file, RequestBody requestBody) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf(".") + 1, name.length());
        builder.addFormDataPart("picFileType", ext);
        builder.addFormDataPart("picByteData", file.getName(), requestBody);
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }
}
