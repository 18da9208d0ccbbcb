/*
 * Follows the laws list from the home page's "more" link through paging, search and the PDF viewer
 * a row opens. Row counts are checked against the "laws" array of db(), a failed page-2 load is
 * retried, and search results are matched against titles counted locally. Opening a row downloads
 * its main attachment, counted with downloads(fileId). The PDF library renders nothing here, so
 * the viewer's private decodingAsyncTask is read by reflection to find the file it was handed. The
 * print and share intents must point at that same file.
 */
package cc.alvavia.app.saas.module.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.baselib.ui.activity.PDFAndPicViewActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.module.shared.model.entity.LawsEntity;
import cc.alvavia.app.saas.module.shared.ui.activity.LawsActivity;
import cc.alvavia.app.saas.module.shared.ui.adapter.LawsAdapter;

import com.blankj.utilcode.util.FileIOUtils;
import com.google.gson.JsonElement;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** The laws list from the home page's "more", and the PDF it opens. */
public class LawsTest extends SharedTestBase {

    @Test
    public void searchPagesAndOpensThePdf() {
        main().findViewById(R.id.tvLawsMore).performClick();
        LawsActivity laws = next(LawsActivity.class);
        RecyclerView list = laws.findViewById(R.id.recyclerView);
        // Full size of the laws data, reached once page 2 has loaded.
        int total = db().getAsJsonArray("laws").size();
        waitFor(() -> rows(list).size() == 10);
        String resources = "/saas/system/resource/listByDynamicParam", error = laws.getString(R.string.net_error_500_502_404);
        StandInServer.Api answer = failing(resources);
        layout(list);   // the last row comes into view: page 2 fails
        waitFor(() -> error.equals(toast()));
        StandInServer.route(resources, answer);
        retryLoadMore(list);   // the same page again
        waitFor(() -> rows(list).size() == total);
        pull(list);   // back to page 1
        waitFor(() -> rows(list).size() == 10);
        assertEquals("法律法规", ((TextView) laws.findViewById(R.id.tvTitle)).getText().toString());

        EditText search = laws.findViewById(R.id.etSearch);
        search.setText("危险废物");
        // Fires the search through the editor action, as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Expected rows are the titles containing the query. For example, if 3 titles contain it,
        // the list settles at 3 rows.
        int hits = 0;
        for (JsonElement e : db().getAsJsonArray("laws")) {
            if (e.getAsJsonObject().get("title").getAsString().contains("危险废物")) hits++;
        }
        // Copied into an effectively final variable because the lambda cannot capture hits, which
        // is reassigned.
        int expected = hits;
        waitFor(() -> rows(list).size() == expected);
        LawsEntity first = rows(list).get(0);
        assertTrue(first.getTitle().contains("危险废物"));

        String fileId = first.getAttachMain().get(0).getFileId();
        int before = downloads(fileId);   // the JVM's other tests may have opened it too
        tapRow(list, 0);
        PDFAndPicViewActivity viewer = next(PDFAndPicViewActivity.class);
        waitFor(() -> downloads(fileId) == before + 1 && viewer.findViewById(R.id.txtProgress).getVisibility() == View.GONE);
        View pdf = viewer.findViewById(R.id.pdfview);
        assertEquals(View.VISIBLE, pdf.getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.photoview).getVisibility());
        // pdfium renders nothing here: the view has been handed the downloaded PDF
        waitFor(() -> ReflectionHelpers.getField(pdf, "decodingAsyncTask") != null);
        assertTrue(new String(FileIOUtils.readFile2BytesByStream(shown(pdf))).startsWith("%PDF"));

        // Kept to tell the refreshed load from the first: a different task object means the PDF
        // was handed over again.
        Object firstLoad = ReflectionHelpers.getField(pdf, "decodingAsyncTask");
        viewer.findViewById(R.id.btnRefresh).performClick();   // downloads and shows it again
        waitFor(() -> downloads(fileId) == before + 2 && ReflectionHelpers.getField(pdf, "decodingAsyncTask") != firstLoad);

        while (started() != null) ;   // screens started meanwhile (the home page's permission request)
        viewer.findViewById(R.id.btnPrint).performClick();
        // The print tap starts a view intent of type application/pdf for the file the PDF view was
        // given.
        Intent print = started();
        assertEquals(Intent.ACTION_VIEW, print.getAction());
        assertEquals("application/pdf", print.getType());
        File file = new File(print.getData().getPath());
        assertEquals(shown(pdf), file);
        idle();
        viewer.findViewById(R.id.btnPrint).performClick();   // a repeat within the interval
        // The repeated tap starts nothing.
        assertNull(started());
        // One second later, a tap goes through again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        idle();
        viewer.findViewById(R.id.btnPrint).performClick();
        assertEquals(Intent.ACTION_VIEW, started().getAction());

        idle();
        viewer.findViewById(R.id.btnShare).performClick();
        // Share sends the same file as a stream extra.
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Follows decodingAsyncTask, then its docSource, then that source's file field. It depends on
     * these private field names in the PDF view's library.
     */
    private static File shown(View pdf) {
        Object task = ReflectionHelpers.getField(pdf, "decodingAsyncTask");
        return ReflectionHelpers.getField(ReflectionHelpers.getField(task, "docSource"), "file");
    }

    private static List<LawsEntity> rows(RecyclerView list) {
        return ((LawsAdapter) list.getAdapter()).getData();
    }
}
