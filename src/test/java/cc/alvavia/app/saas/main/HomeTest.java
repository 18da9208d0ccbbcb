package cc.alvavia.app.saas.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.ui.activity.PDFAndPicViewActivity;
import cc.alvavia.app.baselib.ui.activity.WebViewActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.ui.activity.MainActivity;
import cc.alvavia.app.saas.main.ui.adapter.MenuAdapter;
import cc.alvavia.app.saas.module.shared.ui.activity.LawsActivity;
import cc.alvavia.app.saas.module.shared.ui.activity.WasteClassActivity;
import cc.alvavia.app.saas.notices.ui.activity.WebWithFilesActivity;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home page, from login. */
public class HomeTest extends HomeTestBase {

    @Test
    public void menuTapsFollowTheirUrl() {
        MainActivity main = main("13800000001");
        // The first three menus only show a toast: a product not opened, a menu with no app
        // address, and parameters without androidUrl; none of them starts a screen.
        tapMenu(main, "危废申报");
        assertEquals("产品未开通，请在WEB端发起试用申请！", toast());
        tapMenu(main, "电子联单");
        assertEquals("请配置应用地址", toast());
        tapMenu(main, "台账管理");   // JSON without androidUrl
        assertEquals("请配置应用地址（menuParams）", toast());
        assertNull(started());
        tapMenu(main, "环保课堂");
        // An http URL opens the built-in web view with that URL as the INTENT_WEB_URL extra.
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.example/saas/h5/class.html", web.getStringExtra("INTENT_WEB_URL"));
        // Query parameters of the menu URL become string extras of the started intent, alongside
        // the menu's app code.
        tapMenu(main, "废物类别");   // class?type=2&mode=list
        Intent waste = started();
        assertEquals(WasteClassActivity.class.getName(), waste.getComponent().getClassName());
        assertEquals("2", waste.getStringExtra("type"));
        assertEquals("list", waste.getStringExtra("mode"));
        assertEquals("CUS_WASTE_CLASS_APP", waste.getStringExtra("INTENT_APP_CODE"));
        // Here the target comes from the androidUrl inside the menu's JSON parameters, and the
        // laws screen is told it was opened from a menu.
        tapMenu(main, "排污许可");   // JSON androidUrl
        Intent laws = started();
        assertEquals(LawsActivity.class.getName(), laws.getComponent().getClassName());
        assertEquals("menu", laws.getStringExtra("from"));
    }

    @Test
    public void recycledMenuRowShowsItsOwnIcon() {
        // The first org1 menu gets a remote icon URL for this test only; finally puts its local
        // icon name back, because db() data is shared by later tests.
        JsonObject first = db().getAsJsonObject("homeMenus").getAsJsonArray("org1").get(0).getAsJsonObject();
        first.addProperty("productMenuIcon", "https://files.example/saas/files/menu.png");
        try {
            RecyclerView rc = main("13800000001").findViewById(R.id.rc);
            MenuAdapter menus = (MenuAdapter) rc.getAdapter();
            // Finds the first row whose icon is a remote URL.
            int remote = 0;
            while (!menus.getData().get(remote).getProductMenuIcon().startsWith("http")) remote++;
            BaseViewHolder row = menus.createViewHolder(rc, 0);
            // Binding the remote row and then a local-icon row into the same holder works like a
            // reused row; the ImageView must end up showing the second row's local drawable.
            menus.bindViewHolder(row, remote);
            menus.bindViewHolder(row, remote == 0 ? 1 : 0);
            ImageView icon = row.getView(R.id.ivIco);
            // getCreatedFromResId tells which resource the drawable was built from.
            assertEquals(R.drawable.ic_home_menu, shadowOf(icon.getDrawable()).getCreatedFromResId());
        } finally {
            first.addProperty("productMenuIcon", "ic_home_menu");
        }
    }

    @Test
    public void noticeOpensContentAndIsMarkedRead() {
        MainActivity main = main("13800000001");
        ViewFlipper vf = main.findViewById(R.id.vf);
        waitFor(() -> vf.getChildCount() == 2);   // the draft notice is not shown
        assertEquals("关于开展2024年度危废规范化管理检查的通知", ((TextView) vf.getChildAt(0)).getText().toString());
        // Tapping a notice opens its HTML content and also marks it read for user u1 on the
        // server.
        vf.getChildAt(0).performClick();
        WebWithFilesActivity page = next(WebWithFilesActivity.class);
        assertEquals("<p>请各企业于月底前完成自查。</p>", page.getIntent().getStringExtra("INTENT_WEB_CONTENT"));
        // This is polled because the read mark reaches the server after the page opens.
        waitFor(() -> db().getAsJsonObject("noticeReads").has("u1")
                && db().getAsJsonObject("noticeReads").getAsJsonArray("u1").toString().contains("n1"));
    }

    @Test
    public void bannerOpensLinkOrContentWithFiles() {
        MainActivity main = main("13800000001");
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.bannerInformation)).getChildCount() == 2);
        ViewGroup banner = main.findViewById(R.id.bannerInformation);
        // The first banner item carries a link and opens in the web view; the second carries
        // content with attachments.
        banner.getChildAt(0).performClick();
        WebViewActivity link = next(WebViewActivity.class);
        assertEquals("https://app.example/saas/h5/news1.html", shadowOf((android.webkit.WebView) link.findViewById(R.id.webView)).getLastLoadedUrl());
        banner.getChildAt(1).performClick();
        WebWithFilesActivity page = next(WebWithFilesActivity.class);
        ViewGroup files = page.findViewById(R.id.llFiles);
        // The attachment row shows the file's name, and tapping it starts a viewer with a pdfUrl.
        assertEquals("标准全文.pdf", ((TextView) files.getChildAt(1)).getText().toString());
        files.getChildAt(1).performClick();
        assertTrue(started().getStringExtra("pdfUrl").endsWith(".pdf"));
        // tvOriginal opens the item's source page in the web view.
        page.findViewById(R.id.tvOriginal).performClick();
        assertEquals("https://app.example/saas/h5/standard.html", started().getStringExtra("INTENT_WEB_URL"));
    }

    @Test
    public void lawsOpenPdfOrSayNotCollectedAndMoreOpensList() {
        MainActivity main = main("13800000001");
        RecyclerView rcLaws = main.findViewById(R.id.rcLaws);
        waitFor(() -> rcLaws.getAdapter().getItemCount() == 2);
        // The first law has a main attachment and opens as a PDF with its fileId. The second has
        // none, so only a dialog appears and no screen starts.
        tapRow(rcLaws, 0);
        Intent pdf = started();
        assertEquals(PDFAndPicViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("pdfUrl").contains("fileId=" + db().getAsJsonArray("laws").get(0)
                .getAsJsonObject().getAsJsonArray("attachMain").get(0).getAsJsonObject().get("fileId").getAsString()));
        tapRow(rcLaws, 1);
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(started());
        // The more link opens the full laws list.
        main.findViewById(R.id.tvLawsMore).performClick();
        idle();
        assertEquals(LawsActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void todoTotalsCountOpenAndOverdue() {
        int open = 0, overdue = 0;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (db().has("todos")) {
            for (JsonElement e : db().getAsJsonArray("todos")) {
                JsonObject t = e.getAsJsonObject();
                if ("u1".equals(t.get("toUserId").getAsString()) && "org1".equals(t.get("orgId").getAsString())
                        && "0".equals(t.get("status").getAsString())) {
                    open++;
                    if (t.get("deadline").getAsString().compareTo(now) < 0) overdue++;
                }
            }
        }
        MainActivity main = main("13800000001");
        String todo = String.valueOf(open), late = String.valueOf(overdue);
        // Both counters are polled together, since they arrive from the network on the main
        // looper.
        waitFor(() -> todo.equals(((TextView) main.findViewById(R.id.tvTodoCount)).getText().toString())
                && late.equals(((TextView) main.findViewById(R.id.tvTodoOverdueCount)).getText().toString()));
    }

    @Test
    public void weatherOfStoredCityThenOfLocatedCity() {
        // A stored city and code are used first, so the weather loads for them without any
        // location fix.
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.SP_CITY_NAME", "北京市");
        SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.SP_CITY_CODE", "110105");
        MainActivity main = main("13800000001");
        TextView weather = main.findViewById(R.id.tvWeather);
        waitFor(() -> "北京市 晴 25℃".equals(weather.getText().toString()));

        // Granting the permission and feeding a GPS fix whose extras hold the city and adCode lets
        // the next lookup report that city.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.03);
        fix.setLongitude(118.78);
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("city", "南京市");
        extras.putString("adCode", "320115");
        fix.setExtras(extras);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        main.initViewAndEvent();   // the new home page locates again
        waitFor(() -> "南京市 多云 18℃".equals(((TextView) main.findViewById(R.id.tvWeather)).getText().toString()));
        // The located city's code replaces the stored one in SPUtils.
        assertEquals("320115", SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.SP_CITY_CODE"));
    }

    @Test
    public void enterpriseSwitchShowsNewNameAndUsesNewToken() {
        // This user belongs to two enterprises, so the popup lists two entries.
        MainActivity main = main("13800000002");
        String oldToken = BaseApp.getInstance().getToken();
        main.findViewById(R.id.llEntName).performClick();
        idle();
        ViewGroup ents = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.llEnts);
        assertEquals(2, ents.getChildCount());
        // Picks whichever entry is not marked as selected, that is, not the current enterprise.
        int other = ents.getChildAt(0).isSelected() ? 1 : 0;
        String name = ((TextView) ents.getChildAt(other)).getText().toString();
        ents.getChildAt(other).performClick();
        waitFor(() -> name.equals(((TextView) main.findViewById(R.id.tvEntName)).getText().toString()));
        // Switching enterprise gives a new token.
        assertTrue(!oldToken.equals(BaseApp.getInstance().getToken()));
        // the rebuilt home page loads the new enterprise's menus with the new token
        int count = db().getAsJsonObject("homeMenus").getAsJsonArray(other == 0 ? "org2" : "org3").size();
        // count is the size of org2's menus for entry 0 or org3's for entry 1 in the server data,
        // and the rebuilt page must show that many.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rc)).getAdapter().getItemCount() == count);
    }
}
