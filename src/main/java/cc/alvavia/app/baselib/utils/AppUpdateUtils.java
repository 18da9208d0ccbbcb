/*
 * Resolves where downloaded update files live and reads the update descriptor XML into a map.
 * getCacheDirectory tries external storage first and falls back to internal storage, creating the
 * directory if it is missing. getDownAppFile builds a file inside the "down" subdirectory it
 * returns. parseXml turns the root's top-level elements into string entries keyed by element name.
 * A failed directory creation is only logged, so callers still receive the File and must not
 * assume it exists.
 */
package cc.alvavia.app.baselib.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppUpdateUtils {
    /**
     * 获取缓存目录，优先使用SD卡上的目录
     * <p>无SD卡或SD卡不可用时，会使用内置储存器的存储目录</p>
     *
     * @param context 上下文，用于获取目录
     * @param subDirectoryName 子目录名
     * @return 缓存目录
     */
    public static File getCacheDirectory(Context context, String subDirectoryName) {
        // 优先利用外置储存器获取缓存目录
        File file = getExternalCacheDirectory(context, subDirectoryName);

        // 如果外置储存器获取不到，则使用内置储存器
        if (file == null) {
            // Reached only when external storage is not mounted, because that is the only branch
            // in which the external lookup returns null.
            file = getInternalCacheDirectory(context, subDirectoryName);
        }

        // 如果手机异常，返回null
        if (file == null) {
            LogUtils.e("getCacheDirectory", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    LogUtils.e("getCacheDirectory", "getCacheDirectory fail ,the reason is make directory fail !");
                }
            }
        }

        return file;
    }

    /**
     * 利用SD卡获取存储目录，缓存目录来源于{@link Context#getExternalCacheDir()}
     *
     * @param context 上下文，用于获取目录
     * @param subDirectoryName 子目录名
     * @return SD卡上的缓存目录，SD卡不可用时返回null
     */
    public static File getExternalCacheDirectory(Context context, String subDirectoryName) {
        File file = null;
        String sdCardState = Environment.getExternalStorageState();
        // Any state other than MEDIA_MOUNTED, including a read-only mount, skips external storage
        // and returns null.
        if (Environment.MEDIA_MOUNTED.equals(sdCardState)) {
            if (TextUtils.isEmpty(subDirectoryName)) {
                file = context.getExternalCacheDir();
            } else {
                // With a subdirectory the app's external files directory is used rather than the
                // cache, e.g. "down" gives getExternalFilesDir("down").
                file = context.getExternalFilesDir(subDirectoryName);
            }
            // 再次判断，getExternalCacheDir可能返回null
            if (file == null) {
                // "Android/data/" + getPackageName() + "/cache/" + subDirectoryName 目录，用于缓存其他类型文件
                file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache/" + subDirectoryName);
            }

            // 再次判断，如果SD卡各种异常，返回null
            if (file == null) {
                LogUtils.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard unknown exception !");
            } else {
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        LogUtils.e("getExternalDirectory", "getExternalDirectory fail ,the reason is make directory fail !");
                    }
                }
            }
        } else {
            LogUtils.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }
        return file;
    }

    /**
     * 内置存储器获取存储目录，缓存目录来源于{@link Context#getCacheDir()}
     * <p>使用内置储存器的文件，当App进行卸载用户操作时内置储存器文件都会被删除</p>
     *
     * @param context 上下文，用于获取内置目录
     * @param subDirectoryName 子目录名
     * @return 内置储存器上的缓存目录
     */
    public static File getInternalCacheDirectory(Context context, String subDirectoryName) {
        File file;
        // 如果路径为空，则获取cache根目录，否则获取files下的指定目录
        if (TextUtils.isEmpty(subDirectoryName)) {
            // TextUtils.isEmpty treats null the same as an empty name, so both select the cache
            // directory itself.
            file = context.getCacheDir();
        } else {
            file = new File(context.getFilesDir(), subDirectoryName);
        }
        if (!file.exists()) {
            if (!file.mkdirs()) {
                LogUtils.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
            }
        }
        return file;
    }

    /**
     * 下载保存的路径
     */
    public static File getDownAppFile(Context context, String name) {
        // Always asks for the "down" subdirectory, so on mounted external storage this resolves
        // through getExternalFilesDir("down") and otherwise to files/down in internal storage. The
        // directory is created here, but the named file is not; e.g. name "app.apk" yields app.apk
        // inside that directory.
        String downloadDir = getCacheDirectory(context, "down").toString();
        return new File(downloadDir, name);
    }

    /**
     * Parses the whole stream into a DOM before reading anything; parser and I/O errors propagate
     * to the caller as exceptions.
     */
    public static HashMap<String, String> parseXml(InputStream inputStream) throws Exception {
        HashMap<String, String> map = new HashMap<String, String>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // 不解析DOCTYPE及外部实体
        factory.setExpandEntityReferences(false);
        try {
            // The feature is set inside try because parsers that do not recognise it throw
            // ParserConfigurationException; that is swallowed and parsing continues with only
            // entity expansion turned off.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(inputStream);
        Element root = document.getDocumentElement();
        // Only the root's direct children are scanned, so nested elements are ignored, and
        // whitespace text nodes between elements are skipped by the ELEMENT_NODE test.
        NodeList nodeList = root.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element subElement = (Element) node;
                // Each recognised element must contain a child node: for an empty element
                // getFirstChild() returns null, so getNodeValue() throws.
                if ("versionCode".equals(subElement.getNodeName())) {
                    String versionCode = subElement.getFirstChild().getNodeValue();
                    // A repeated element overwrites the earlier value, so the last one in document
                    // order wins.
                    map.put("versionCode", versionCode);
                }
                if ("version".equals(subElement.getNodeName())) {
                    String version = subElement.getFirstChild().getNodeValue();
                    map.put("version", version);
                } else if ("name".equals(subElement.getNodeName())) {
                    String name = subElement.getFirstChild().getNodeValue();
                    map.put("name", name);
                } else if ("apkName".equals(subElement.getNodeName())) {
                    String apkName = subElement.getFirstChild().getNodeValue();
                    map.put("apkName", apkName);
                } else if ("url".equals(subElement.getNodeName())) {
                    String url = subElement.getFirstChild().getNodeValue();
                    map.put("url", url);
                }else if ("updateMessage".equals(subElement.getNodeName())) {
                    String updateMessage = subElement.getFirstChild().getNodeValue();
                    map.put("updateMessage", updateMessage);
                }
            }
        }
        // Unrecognised elements are dropped; a root holding only versionCode 12 and url elements
        // gives a map with exactly those two keys.
        return map;
    }
}
