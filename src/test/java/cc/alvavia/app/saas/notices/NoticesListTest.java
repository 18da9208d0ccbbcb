package cc.alvavia.app.saas.notices;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.baselib.ui.activity.WebViewActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.module.shared.SharedTestBase;
import cc.alvavia.app.saas.notices.ui.activity.AdvertingListActivity;
import cc.alvavia.app.saas.notices.ui.activity.NoticesListActivity;
import cc.alvavia.app.saas.notices.ui.activity.WebWithFilesActivity;

import org.junit.Test;

/** J17: the notices and adverts lists from the home page's menus. */
public class NoticesListTest extends SharedTestBase {

    @Test
    public void noticeOpensItsContentAndIsMarkedRead() {
        tapMenu(main(), "通知公告");
        NoticesListActivity page = next(NoticesListActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);   // org1's published notices, newest first
        layout(list);
        assertEquals("系统升级维护公告", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        tapRow(list, 1);
        WebWithFilesActivity content = next(WebWithFilesActivity.class);
        assertEquals("系统升级维护公告", content.getIntent().getStringExtra("INTENT_WEB_TITLE"));
        waitFor(() -> db().getAsJsonObject("noticeReads").getAsJsonArray("u1").toString().contains("\"n2\""));
    }

    @Test
    public void advertsOpenTheirLinkOrContent() {
        tapMenu(main(), "行业资讯");
        AdvertingListActivity page = next(AdvertingListActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        tapRow(list, 0);   // a jump link
        Intent web = opened();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.example/saas/h5/news1.html", web.getStringExtra("INTENT_WEB_URL"));
        tapRow(list, 1);   // content with files and the original link
        Intent content = opened();
        assertEquals(WebWithFilesActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("https://app.example/saas/h5/standard.html", content.getStringExtra("INTENT_WEB_ORIGINAL"));
        assertEquals(1, ((java.util.List<?>) content.getSerializableExtra("INTENT_WEB_FILES")).size());
    }
}
