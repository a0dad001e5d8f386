/*
 * Extracts a numeric result code from a finished request's response. Requests without sendHeaders
 * yield 0, and command 400 takes the code from the already parsed module response. All other
 * requests sniff the raw bytes as XML or JSON, then read the first matching field from a fixed,
 * ordered list of paths or keys. Whenever no code can be found or parsing throws, 1000008 is
 * returned.
 */
package com.tencent.qqmusicplayerprocess.network.sign;

import com.media.cyclone.CycloneLog;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.util.parser.JsonReader;
import com.tencent.qqmusiccommon.util.parser.Reader;
import com.tencent.qqmusiccommon.util.parser.XmlReader;

public final class ResultCodeParser {
    /**
     * Order matters in both arrays: results are checked by index, so earlier entries win when
     * several fields are present.
     */
    private static final String[] JSON_RESULT_KEYS;
    private static final String[] XML_RESULT_PATHS;

    public static final int parseResultCode(Request request, CommonResponse response) {
        if (!request.requestInfo.sendHeaders) {
            return 0;
        }
        int code;
        if (request.requestInfo.cmd == 400) {
            ModuleResp moduleResp = response.moduleResp;
            // A missing module response falls back to the same 1000008 used for unparseable data.
            return moduleResp != null ? moduleResp.code : 1000008;
        }
        code = 1000008;
        if (response.responseData == null) {
            return 1000008;
        }
        Reader reader;
        int xmlFlag;
        int patternCount = 0;
        try {
            byte[] data = response.responseData;
            int index = 0;
            xmlFlag = 0;
            // XML when '<' shows up within the first three bytes, preceded only by spaces
            while (index < data.length && index < 3) {
                // For example, " <a>" is read as XML, since the '<' appears at index 1. "{..." is
                // read as JSON because the scan stops at the first byte that is neither. "   <" is
                // also JSON because the scan gives up after three bytes.
                if (data[index] == (byte) 60) {
                    xmlFlag = 1;
                    break;
                }
                if (data[index] == (byte) 32) {
                    index++;
                } else {
                    break;
                }
            }
            if (xmlFlag != 0) {
                reader = new XmlReader();
            } else {
                reader = new JsonReader();
            }
            if (xmlFlag != 0) {
                patternCount = XML_RESULT_PATHS.length;
                reader.addPatterns(XML_RESULT_PATHS);
            } else {
                patternCount = JSON_RESULT_KEYS.length;
                reader.addPatterns(JSON_RESULT_KEYS);
            }
            reader.parseBytes(data);
            // Patterns are checked in the order they were added, so the first non-null result
            // wins; a non-numeric match makes parseInt throw, and the catch below turns that into
            // 1000008.
            for (int i = 0; i < patternCount; i++) {
                String result = reader.getResult(i);
                if (result != null) {
                    return Integer.parseInt(result);
                }
            }
            return code;
        } catch (Exception e) {
            CycloneLog.DEFAULT.error("RespCodeParser", "[parseResultCode] ", e);
        }
        return code;
    }

    static {
        String[] patterns = new String[7];
        patterns[0] = "root.meta.ret";
        patterns[1] = "root.meta.code";
        patterns[2] = "root.code";
        patterns[3] = "root.result";
        patterns[4] = "root.body.meta.ret";
        patterns[5] = "root.ret";
        patterns[6] = "root.cmdItem.ret";
        XML_RESULT_PATHS = patterns;
        patterns = new String[3];
        patterns[0] = "code";
        patterns[1] = "ret";
        patterns[2] = "msg";
        JSON_RESULT_KEYS = patterns;
    }
}
