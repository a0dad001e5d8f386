package com.tencent.aisee.proguard;

import java.io.File;

public class MultipartFactory {

    public static g.v createFilePart(File file, g.aa requestBody) {
        g.v.a_2 builder = new g.v.a_2();

        String name = file.getName();
        // The extension is everything after the last dot: "a.tar.gz" gives "gz". A name with no
        // dot yields the whole name, since lastIndexOf returns -1.
        String ext = name.substring(name.lastIndexOf(".") + 1, name.length());
        builder.bh("fileType", ext);
        builder.bh("needBind", "true");
        // 计算文件MD5
        String md5 = FileMd5Util.md5(file);
        // The MD5 field is omitted when hashing returns null.
        if (md5 != null) {
            builder.bh("fileMd5", md5);
        }
        builder.a("file", file.getName(), requestBody);
        builder.a(g.v.gfl);
        return builder.azK();
    }

    public static g.v createPicturePart(File file, g.aa requestBody) {
        g.v.a_2 builder = new g.v.a_2();
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf(".") + 1, name.length());
        builder.bh("picFileType", ext);
        builder.a("picByteData", file.getName(), requestBody);
        builder.a(g.v.gfl);
        return builder.azK();
    }
}
