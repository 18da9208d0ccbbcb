/*
 * Mutable record for one picked image or video: the local path and type from selection, plus the
 * remote url, id, file name and full upload bean. Every field starts null and is set on its own.
 * Nothing here keeps id, url or fileName in step with fileBean, so whoever sets one must set the
 * others.
 */
package cc.alvavia.app.baselib.model.entity;

/**
 * 选择（及上传）后的图片、视频信息
 */
public class PhotoSelectEdInfo {

    private String path;
    private String type;
    private String url;
    private String id;
    private String fileName;
    private FileUploadResponseEntity.MessageBean fileBean;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public FileUploadResponseEntity.MessageBean getFileBean() {
        return fileBean;
    }

    public void setFileBean(FileUploadResponseEntity.MessageBean fileBean) {
        this.fileBean = fileBean;
    }
}
