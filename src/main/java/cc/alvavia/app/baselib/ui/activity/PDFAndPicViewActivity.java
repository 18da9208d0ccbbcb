/*
 * Shows a remote file named by the "pdfUrl" intent extra. On start and on refresh, downloadFile
 * builds a new local file name and has FileDisplayPresenter download the URL with the app token
 * added. The presenter reports progress, success and errors through the FileDisplayView callbacks,
 * and most of these post their view work through myHander. On success pdfPath is stored and the
 * file is shown in the PhotoView for png or jpg, or in the PDFView for pdf. Print and share act
 * only once pdfPath is set.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.presenter.FileDisplayPresenter;
import cc.alvavia.app.baselib.mvp.view.FileDisplayView;
import cc.alvavia.app.baselib.utils.AntiShakeUtils;
import cc.alvavia.app.baselib.utils.MyFileUtils;
import cc.alvavia.app.baselib.utils.PrintUtils;
import cc.alvavia.app.saas.R;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

/**
 * 查看pdf附件
 */
public class PDFAndPicViewActivity extends BaseActivity<FileDisplayPresenter> implements FileDisplayView {
    @BindView(R.id.pdfview)
    PDFView pdfView;
    @BindView(R.id.txtProgress)
    TextView txtProgress;
    @BindView(R.id.btnRefresh)
    FloatingActionButton btnRefresh;
    @BindView(R.id.photoview)
    PhotoView photoview;


    private String pdfUrl;
    /**
     * Created with the activity, so runnables posted to it run on the thread that built the
     * activity, whichever thread the presenter calls back on.
     */
    private Handler myHander = new Handler();
    /**
     * Set only in onDownloadSuccess; while it is null, print and share do nothing.
     */
    private String pdfPath;

    @Override
    protected int getContentViewLayoutId() {
        return cc.alvavia.app.baselib.R.layout.activity_pdfview;
    }

    @Override
    protected void initViewAndEvent() {
        pdfUrl = getIntent().getStringExtra("pdfUrl");
        // needRefresh true always takes the download branch.
        downloadFile(true);
    }

    @Override
    protected void initData() {

    }


    @OnClick(R.id.btnRefresh)
    public void refresh() {
        // A refresh does nothing when the activity was started without a URL extra.
        if (!TextUtils.isEmpty(pdfUrl)) {
            downloadFile(true);
        }
    }

    @OnClick(R.id.btnPrint)
    public void print(View view) {
        // Returns when AntiShakeUtils.isInvalidClick reports a repeated click on this view.
        if (AntiShakeUtils.isInvalidClick(view))
            return;
        if (!TextUtils.isEmpty(pdfPath))
            toPrintApp(pdfPath);
    }

    @OnClick(R.id.btnShare)
    public void share(View view) {
        // Same repeat-click guard as print.
        if (AntiShakeUtils.isInvalidClick(view))
            return;
        if (!TextUtils.isEmpty(pdfPath))
            toShare(pdfPath);
    }


    private void downloadFile(boolean needRefresh) {
        //pdf不存在或者需要刷新的情况进行下载。
        File folder = new File(MyFileUtils.getAppFolder(getApplicationContext()) + "fileView");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The millisecond time makes the name new on each call; for a URL ending in ".pdf" the
        // result is fileView/<millis>.pdf.
        String timeStamp = System.currentTimeMillis() + "";
        // 原文件后缀名
        String subfix = FileUtils.getFileExtension(pdfUrl);
        String fileName = folder + "/" + timeStamp + "." + subfix;
        File file = new File(fileName);
        // Because the name is new on each call, this branch runs only if a file with that same
        // timestamp is already present.
        if (file.exists() && !needRefresh) {
            txtProgress.setVisibility(View.GONE);
            showFile(file, FileUtils.getFileExtension(fileName));
        } else {
            Log.e("pdf", pdfUrl);
            mvpPresenter.downloadFile(pdfUrl + "?ticketId=" + BaseApp.getInstance().getToken(), fileName);
        }
    }

    /**
     * 显示文件内容
     */
    private void showFile(File file, String subfix) {
        if (file == null)
            return;
        if (subfix == null)
            return;
        // Lowercasing lets "PDF" or "JPG" match; any other extension, for example "jpeg", matches
        // no case and nothing is shown.
        switch (subfix.toLowerCase()) {
            case "png":
            case "jpg":
                // 加载图片
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                photoview.setImageBitmap(bitmap);
                photoview.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
                break;
            case "pdf":
                //把下载的文件读取出来
                pdfView.fromFile(file).enableSwipe(true)//是否允许用户手动滑动换页
                        .swipeHorizontal(false)//手动滑动的方向是否是水平，false 垂直
                        .enableDoubletap(true)//是否支持双击缩放
                        .defaultPage(0)//默认打开的页面（页码从0开始）
                        .spacing(0)
                        .load();
                // The visibility is swapped so only one viewer is on screen.
                photoview.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    protected FileDisplayPresenter createPresenter() {
        return new FileDisplayPresenter();
    }

    @Override
    public void showProgress(int progress) {
        //更新进度条
        myHander.post(() -> {
            txtProgress.setVisibility(View.VISIBLE);
            // A progress of 42 is shown as "42%".
            txtProgress.setText(progress + "%");
        });
    }

    @Override
    public void dismissProgress() {
        //消失进度条
        myHander.post(() -> txtProgress.setVisibility(View.GONE));
    }

    @Override
    public void onDownloadSuccess(String fileName) {
        // Stored before posting, so print and share can use the path even before the file is
        // displayed.
        this.pdfPath = fileName;
        myHander.post(() -> {
            // Any exception thrown while building or showing the file becomes a toast instead of
            // reaching the handler.
            try {
                File file = new File(fileName);
                showFile(file, FileUtils.getFileExtension(fileName));
            } catch (Exception e) {
                ToastUtils.showShort("下载文件出错");
            }
        });

    }

    @Override
    public void onDownloadError(String error) {
        // Unlike the other callbacks, the toast is shown directly without myHander.
        ToastUtils.showShort(error);
    }


    /**
     * 通过外部软件打印
     */
    public void toPrintApp(String fileUrl) {
        if (StringUtils.isEmpty(fileUrl)) {
            ToastUtils.showLong("文件无法打印");
            return;
        }
        Intent printIntent = new Intent(Intent.ACTION_VIEW);
        // The first installed printing app found is preferred, then the second; if neither is
        // installed, no package is set and any app handling the intent can open it.
        if (PrintUtils.isSend2PrinterInstalled(BaseApp.getInstance())) {
            printIntent.setPackage("com.dynamixsoftware.printershare");
        } else if (PrintUtils.isSendPrinterInstalled(BaseApp.getInstance())) {
            printIntent.setPackage("com.dynamixsoftware.printershare.amazon");
        }

        printIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(fileUrl);
        // A missing file returns with no message, unlike an empty path, which shows a toast.
        if (!file.exists()) return;
        /**指定文件类型**/
        printIntent.setDataAndType(Uri.fromFile(file), "application/pdf");
        startActivity(printIntent);
    }

    /**
     * 分享
     */
    private void toShare(String fileUrl) {
        File file = new File(fileUrl);
        if (!file.exists()) {
            ToastUtils.showShort("要分享文件不存在");
            return;
        }
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // The wildcard type leaves the choice of target open to any app that accepts a shared
        // stream.
        intent.setType("*/*");
        startActivity(intent);
    }
}
