/*
 * Opens PDFAndPicViewActivity on files saved through StandInServer.saveFile and checks which of
 * its two views is shown. open() builds the download URL handed over in the pdfUrl extra, carrying
 * the file id, the login token and the extension. Pictures must land in the photo view with a
 * drawable, while any other extension leaves the PDF view showing.
 */
package cc.alvavia.app.saas.module.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.ui.activity.PDFAndPicViewActivity;
import cc.alvavia.app.saas.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The downloaded file's extension picks the view. */
public class FileViewerTest extends SharedTestBase {

    @Test
    public void picturesOpenInThePhotoView() throws Exception {
        login("13800000001", "123456");
        // A lowercase jpg and an uppercase PNG ending must both reach the photo view.
        for (String name : new String[]{"label.jpg", "sign.PNG"}) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Writes a real 4×4 image so the photo view gets a decodable drawable. The format
            // follows the name's ending.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), name.endsWith("jpg") ? "jpg" : "png", out);
            // Taking the substring from the first dot gives ".jpg" or ".PNG" as the extension.
            PDFAndPicViewActivity viewer = open(StandInServer.saveFile(name, out.toByteArray()), name.substring(name.indexOf('.')));
            waitFor(() -> viewer.findViewById(R.id.photoview).getVisibility() == View.VISIBLE);
            assertNotNull(((ImageView) viewer.findViewById(R.id.photoview)).getDrawable());
            assertEquals(View.GONE, viewer.findViewById(R.id.pdfview).getVisibility());
        }
    }

    @Test
    public void otherTypesChangeNoView() {
        login("13800000001", "123456");
        String fileId = StandInServer.saveFile("form.doc", new byte[]{1, 2, 3});
        PDFAndPicViewActivity viewer = open(fileId, ".doc");
        // Waits for the single download, then runs pending work so any view switch after it has
        // happened before the checks.
        waitFor(() -> downloads(fileId) == 1);
        idle();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.pdfview).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.photoview).getVisibility());
    }

    private static PDFAndPicViewActivity open(String fileId, String ext) {
        String url = "https://api.example/saas/upload/systemFile/download?fileId=" + fileId + "&ticketId="
                + BaseApp.getInstance().getToken() + "&mobileFlag=1&ext=" + ext;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFAndPicViewActivity.class).putExtra("pdfUrl", url);
        return Robolectric.buildActivity(PDFAndPicViewActivity.class, intent).setup().get();
    }
}
