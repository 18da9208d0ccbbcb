/*
 * Maps file extensions to MIME types and MIME types to numeric file types, with both tables filled
 * once in the static block through add. Callers go from a path to getMimeTypeForFile, then to
 * getFileTypeForMimeType, then to isVideoFileType. Audio, video and image codes sit in separate
 * numeric bands, and only the video band's bounds are kept as constants.
 */
package cc.alvavia.app.baselib.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 按文件扩展名判断媒体类型（MIME 类型与文件类型编号）
 */
public class MediaFile {

    public static final int FILE_TYPE_UNKNOWN = 0;
    // 音频
    public static final int FILE_TYPE_MP3 = 1;
    public static final int FILE_TYPE_M4A = 2;
    public static final int FILE_TYPE_WAV = 3;
    public static final int FILE_TYPE_AMR = 4;
    public static final int FILE_TYPE_AAC = 8;
    // 视频
    private static final int FIRST_VIDEO_FILE_TYPE = 21;
    public static final int FILE_TYPE_MP4 = 21;
    public static final int FILE_TYPE_M4V = 22;
    public static final int FILE_TYPE_3GPP = 23;
    public static final int FILE_TYPE_MKV = 27;
    public static final int FILE_TYPE_AVI = 29;
    public static final int FILE_TYPE_WEBM = 30;
    private static final int LAST_VIDEO_FILE_TYPE = 30;
    // 图片
    public static final int FILE_TYPE_JPEG = 31;
    public static final int FILE_TYPE_GIF = 32;
    public static final int FILE_TYPE_PNG = 33;
    public static final int FILE_TYPE_BMP = 34;
    public static final int FILE_TYPE_WEBP = 36;

    private static final Map<String, String> MIME_BY_EXTENSION = new HashMap<>();
    private static final Map<String, Integer> FILE_TYPE_BY_MIME = new HashMap<>();

    /**
     * Each extension gets its own MIME type, but a MIME type keeps the file type from its first
     * registration, so "m4v" resolves to video/mp4 and then to FILE_TYPE_MP4, not FILE_TYPE_M4V.
     */
    private static void add(String extension, String mimeType, int fileType) {
        MIME_BY_EXTENSION.put(extension, mimeType);
        if (!FILE_TYPE_BY_MIME.containsKey(mimeType)) {
            FILE_TYPE_BY_MIME.put(mimeType, fileType);
        }
    }

    static {
        add("mp3", "audio/mpeg", FILE_TYPE_MP3);
        add("m4a", "audio/mp4", FILE_TYPE_M4A);
        add("wav", "audio/x-wav", FILE_TYPE_WAV);
        add("amr", "audio/amr", FILE_TYPE_AMR);
        add("aac", "audio/aac", FILE_TYPE_AAC);
        add("mp4", "video/mp4", FILE_TYPE_MP4);
        add("m4v", "video/mp4", FILE_TYPE_M4V);
        add("3gp", "video/3gpp", FILE_TYPE_3GPP);
        add("3gpp", "video/3gpp", FILE_TYPE_3GPP);
        add("mkv", "video/x-matroska", FILE_TYPE_MKV);
        add("avi", "video/avi", FILE_TYPE_AVI);
        add("webm", "video/webm", FILE_TYPE_WEBM);
        add("jpg", "image/jpeg", FILE_TYPE_JPEG);
        add("jpeg", "image/jpeg", FILE_TYPE_JPEG);
        add("gif", "image/gif", FILE_TYPE_GIF);
        add("png", "image/png", FILE_TYPE_PNG);
        add("bmp", "image/x-ms-bmp", FILE_TYPE_BMP);
        add("webp", "image/webp", FILE_TYPE_WEBP);
    }

    /**
     * 文件路径的 MIME 类型，扩展名未知时为 null
     */
    public static String getMimeTypeForFile(String path) {
        // Only the text after the last dot counts, lower-cased, so "clip.MP4" gives "video/mp4"; a
        // null path, a path with no dot or an unknown extension gives null.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MIME_BY_EXTENSION.get(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    public static int getFileTypeForMimeType(String mimeType) {
        // Null or unregistered MIME types map to FILE_TYPE_UNKNOWN.
        Integer fileType = mimeType == null ? null : FILE_TYPE_BY_MIME.get(mimeType);
        return fileType == null ? FILE_TYPE_UNKNOWN : fileType;
    }

    public static boolean isVideoFileType(int fileType) {
        // Both bounds are inclusive, so codes 21 through 30 count as video and 31 does not.
        return fileType >= FIRST_VIDEO_FILE_TYPE && fileType <= LAST_VIDEO_FILE_TYPE;
    }
}
