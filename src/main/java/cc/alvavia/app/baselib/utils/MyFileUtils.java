/*
 * Static helpers that shorten file names, post one file as a multipart form, load images into an
 * ImageView with Picasso, and pick an app folder. checkFileName URL-encodes names that hold CJK
 * characters and replaces names of 128 characters or more with a random id from getId. uoloadFile
 * writes one multipart part by hand over HttpURLConnection. It returns the response body only when
 * the reply is HTTP 200 and its JSON errorCode is "0", and an empty string otherwise. loadImage
 * chooses among a local file, a server file id and a plain URL. Every Picasso load uses the
 * BaseApp instance as context and can resize to 100 by 100.
 */
package cc.alvavia.app.baselib.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.model.entity.PhotoSelectEdInfo;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.squareup.picasso.Picasso;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MyFileUtils {
    /**
     * 文件名 >= 128 时编码或替换
     *
     * @param fileName
     * @return
     */
    public static String checkFileName(String fileName) {
        // Null or empty input returns an empty string, so callers get "" rather than null.
        if (StringUtils.isEmpty(fileName)) {
            return "";
        }
        String newFileName = fileName;

        // 如果有中文 先转 url 编码
        if (isContainChinese(newFileName)) {
            // Encoding happens only when at least one character lies in U+4E00 to U+9FA5. Each
            // such character grows into several percent escapes, which can push the name past the
            // 128 limit checked next.
            newFileName = EncodeUtils.urlEncode(newFileName);
        }

        // 如果还是无法 截取“.” 后面的字符 拼接 uuid
        if (newFileName.length() >= 128) {
            // Names of 128 characters or more become a 32-character hex id plus the text after the
            // last "." of the original name. For example, a long name ending in ".png" becomes 32
            // hex characters + ".png", which is 36 characters. A name with no "." gets the id alone.
            newFileName = getId() + (fileName.contains(".") ? "." + fileName.substring(fileName.lastIndexOf(".") + 1) : "");
        }
        // Names still under 128 characters are returned as they are, URL-encoded if they held CJK
        // characters.
        return newFileName;
    }

    /**
     * 判断是否为中文字符
     *
     * @param str
     * @return
     */
    private static boolean isContainChinese(String str) {
        // The pattern is compiled on every call, and find succeeds on the first matching character
        // anywhere in the string.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    public static String getId() {
        // A random UUID string is 36 characters with four hyphens, so removing them leaves 32 hex
        // characters.
        return UUID.randomUUID().toString().replace("-","");
    }

    /**
     * 上传文件
     *
     * @param spath
     * @param sourcePath
     * @return
     */
    public static String uoloadFile(String spath, String sourcePath) {
        InputStream is = null;
        InputStream resIs = null;
        // The boundary is new for each request. The same value must appear in the Content-Type
        // header, the part opener and the closing delimiter.
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型
        // An empty source path shows a toast and returns "" before any network work.
        if(StringUtils.isEmpty(sourcePath)) {
            ToastUtils.showShort("文件不存在");
            return "";
        }

        File file = new File(sourcePath);
        HttpURLConnection conn = null;
        try {
            // 请求普通表单数据

            URL url = new URL(spath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            // This call replaces the 30000 set above, so reads and connects both wait up to 200000
            // ms.
            conn.setReadTimeout(200000);//设置从主机读取数据超时

            conn.setConnectTimeout(200000);//设置连接主机超时
            conn.setDoInput(true); // 允许输入流
            conn.setDoOutput(true); // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Charset", "utf-8");
            // The body below opens the part with "--" + BOUNDARY and ends it with "--" + BOUNDARY
            // + "--", matching this header.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            // Getting the output stream starts the request, so all headers must be set before this
            // line.
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            StringBuffer sb = new StringBuffer();
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            /**
             * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
             * filename是文件的名字，包含后缀名的 比如:abc.png
             */

            sb.append("Content-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"" + LINE_END);
            sb.append("Content-Type: application/octet-stream; charset="
                    + "utf-8" + LINE_END);
            sb.append(LINE_END);
            // The part headers are turned into bytes with the platform default charset through
            // getBytes().
            dos.write(sb.toString().getBytes());
            is = new FileInputStream(file);
            // The file is copied 200 bytes at a time. len is the count actually read, so the last
            // short chunk is written without stale bytes.
            byte[] bytes = new byte[200];
            int len = 0;
            while ((len = is.read(bytes)) != -1) {
                dos.write(bytes, 0, len);
            }
            // A CRLF must end the file data before the closing boundary line.
            dos.write(LINE_END.getBytes());
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
                    .getBytes();
            dos.write(end_data);
            dos.flush();
            // Closing the body stream finishes the request before the response code is read.
            dos.close();
            /**
             * 获取响应码 200=成功 当响应成功，获取响应的流
             */

            int res = conn.getResponseCode();

            // Any status other than 200, including other 2xx codes, yields an empty string.
            if (res == HttpURLConnection.HTTP_OK) {
                resIs = conn.getInputStream();
                StringBuffer responseBuffer = new StringBuffer();
                int ch;
                // The reply is read one character at a time as UTF-8 into a buffer until end of
                // stream.
                InputStreamReader reader = new InputStreamReader(resIs, "UTF-8");
                while ((ch = reader.read()) != -1) {
                    responseBuffer.append((char) ch);
                }
                String result = responseBuffer.toString();
                // 判断是否为json
                if (!StringUtils.isEmpty(result)) {
                    // A body that is not JSON, or one without an errorCode key, throws
                    // JSONException, and the catch below turns it into "".
                    JSONObject jsonObject = new JSONObject(result);
                    if ("0".equals(jsonObject.getString("errorCode"))) {
                        Log.e("---result---", result);
                        Log.e("---result---", result);
                    } else {
                        // An errorCode other than "0" blanks the result, so callers see this the
                        // same way as a network failure.
                        result = "";
                    }
                }

                return result;
            } else {
                return "";
            }
        } catch (Exception e) {
            // Any failure, such as a missing file, a bad URL or an I/O error, ends in an empty
            // string.
            e.printStackTrace();
            return "";
        } finally {
            if (null != is) {
                try {
                    is.close();
                    resIs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                // disconnect runs on every path once the connection exists, releasing it.
                conn.disconnect();
            }
        }
    }

    /**
     * Sources are tried in this order. A non-empty path with an existing file loads from disk, and
     * a path whose file is missing falls back to the id. With no path, a "video" item loads its
     * url and any other item with an id loads by id. With neither, a non-empty url is used;
     * otherwise nothing is loaded.
     */
    public static void loadImage(PhotoSelectEdInfo imgInfo, ImageView iv, boolean isResize) {
        // Concatenating with "" makes the emptiness check and the File work on the string form of
        // whatever getPath returns.
        if(imgInfo.getPath() != null && !StringUtils.isEmpty("" + imgInfo.getPath())) {
            File file = new File("" + imgInfo.getPath());
            if (FileUtils.isFileExists(file)) {
                picassoLoadFile(file, iv, isResize);
            } else {
                picassoLoadByFileId(imgInfo.getId(), iv, isResize);
            }

        } else if(!StringUtils.isEmpty(imgInfo.getId())) {
            // id详情
            if("video".equals(imgInfo.getType())) {
                picassoLoadByPath(imgInfo.getUrl(), iv, isResize);
            } else {
                picassoLoadByFileId(imgInfo.getId(), iv, isResize);
            }
        } else if(!StringUtils.isEmpty(imgInfo.getUrl())) {
            picassoLoadByPath(imgInfo.getUrl(), iv, isResize);
        }
    }

    /**
     * With isResize, Picasso decodes to 100 by 100 pixels; without it, the full image is loaded.
     */
    private static void picassoLoadFile(File file, ImageView iv, boolean isResize) {
        if(isResize) {
            Picasso.with(BaseApp.getInstance()).load(file).resize(100, 100).into(iv);
        } else {
            Picasso.with(BaseApp.getInstance()).load(file).into(iv);
        }
    }

    private static void picassoLoadByPath(String filePath, ImageView iv, boolean isResize) {
        if(isResize) {
            Picasso.with(BaseApp.getInstance()).load(filePath).resize(100, 100).into(iv);
        } else {
            Picasso.with(BaseApp.getInstance()).load(filePath).into(iv);
        }
    }


    /**
     * This two-argument form always resizes.
     */
    public static void loadImage(PhotoSelectEdInfo imgInfo, ImageView iv) {
        loadImage(imgInfo, iv, true);
    }

    public static void picassoLoadByFileId(String fileid, ImageView iv, boolean isResize) {
        // The download address carries the file id and the token from BaseApp as query parameters,
        // with mobileFlag fixed at 1.
        String imgURL = String.format("%supload/systemFile/download?fileId=%s&ticketId=%s&mobileFlag=1",
                "https://files.example/saas/",
                fileid, BaseApp.getInstance().getToken());
        if(isResize) {
            Picasso.with(BaseApp.getInstance()).load(imgURL).resize(100, 100).into(iv);
        } else {
            Picasso.with(BaseApp.getInstance()).load(imgURL).into(iv);
        }
    }

    /**
     * Uses a folder on external storage when it is mounted, and otherwise one under the app's
     * internal files directory. The returned path always ends in a slash.
     */
    public static String getAppFolder(Context context) {
        String cacheFilePath = "";
        //如果SD卡存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheFilePath = Environment.getExternalStorageDirectory() + "/AlvaViaEntService/";
        } else {
            cacheFilePath = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/AlvaViaEntService/";
        }

        File dirFile = new File(cacheFilePath);
        if (!dirFile.exists()) {
            // mkdir creates only the final folder level, so the parent directory must already
            // exist.
            dirFile.mkdir();
        }

        return cacheFilePath;
    }
}
