/*
 * Displays html content passed in the Intent, then a row for each attachment, then an optional
 * original-link entry. All of it comes from Intent extras that the notice and announcement list
 * screens write under the same keys; nothing is fetched here. Tapping an attachment opens the PDF
 * viewer at the download prefix plus the file's path. Tapping the original link opens the web view
 * under the same title.
 */
package cc.alvavia.app.saas.notices.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.baselib.ui.activity.PDFAndPicViewActivity;
import cc.alvavia.app.baselib.ui.activity.WebViewActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.notices.model.entity.FileInfoEntity;

import com.blankj.utilcode.util.StringUtils;

import java.util.List;

/**
 * 图文内容 + 附件 + 原文链接
 */
public class WebWithFilesActivity extends BaseActivity<BasePresenter> {
    /**
     * 附件下载地址前缀（fileId 为文件路径）
     */
    public static final String FILE_URL = "https://files.example/saas/files/";

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_web_with_files;
    }

    @Override
    protected void initViewAndEvent() {
        setTitleText(getIntent().getStringExtra("INTENT_WEB_TITLE"));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        String content = getIntent().getStringExtra("INTENT_WEB_CONTENT");
        WebView webView = findViewById(R.id.webView);
        // A null content extra loads an empty page instead of failing.
        webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);

        // Reads back the list the sender stored as a Serializable; it is null when the sender put
        // none.
        List<FileInfoEntity> files = (List<FileInfoEntity>) getIntent().getSerializableExtra("INTENT_WEB_FILES");
        LinearLayout llFiles = findViewById(R.id.llFiles);
        // Hides the whole attachment block for null or empty lists.
        llFiles.setVisibility(files == null || files.isEmpty() ? View.GONE : View.VISIBLE);
        if (files != null) {
            for (FileInfoEntity file : files) {
                // Inflated against llFiles without attaching, so it gets that parent's layout
                // params; addView attaches it afterwards.
                TextView tvFile = (TextView) getLayoutInflater().inflate(R.layout.item_web_file, llFiles, false);
                tvFile.setText(file.getFileName());
                tvFile.setOnClickListener(v -> {
                    Intent intent = new Intent(this, PDFAndPicViewActivity.class);
                    // fileId is a relative path such as laws/xxx.pdf, appended to FILE_URL to form
                    // the full address.
                    intent.putExtra("pdfUrl", FILE_URL + file.getFileId());
                    startActivity(intent);
                });
                llFiles.addView(tvFile);
            }
        }

        String original = getIntent().getStringExtra("INTENT_WEB_ORIGINAL");
        TextView tvOriginal = findViewById(R.id.tvOriginal);
        // Hidden for null or empty originals; the listener is set anyway but cannot be tapped
        // while the view is gone.
        tvOriginal.setVisibility(StringUtils.isEmpty(original) ? View.GONE : View.VISIBLE);
        tvOriginal.setOnClickListener(v -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("INTENT_WEB_URL", original);
            intent.putExtra("INTENT_WEB_TITLE", getIntent().getStringExtra("INTENT_WEB_TITLE"));
            startActivity(intent);
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
