package com.renmelio.personal.fastread.doudou.module.personal.oss;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted by OssService once a batch of files is uploaded: the object key type and one entry per
 * file (code 200 uploaded, 300 cancelled, 400 client error, 404 server error).
 */
public class UploadEvent {
    public String type;
    public List<UploadInfo> uploadInfos = new ArrayList<>();

    public static class UploadInfo {
        public int code;
        public String localPath;
        public String serverPath;
    }
}
