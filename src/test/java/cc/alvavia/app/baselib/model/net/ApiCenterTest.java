/*
 * Checks what ApiCenter's service client adds to every request, reading back the last recorded
 * call to the login path.
 */
package cc.alvavia.app.baselib.model.net;

import static org.junit.Assert.*;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.model.servers.BaseService;
import cc.alvavia.app.saas.AppTestBase;

import com.blankj.utilcode.util.EncryptUtils;

import org.junit.Test;

import standin.Call;

public class ApiCenterTest extends AppTestBase {

    @Test
    public void everyRequestCarriesMobileFlagTicketIdAndReferer() {
        BaseApp.getInstance().setToken("tk1");
        assertTrue(ApiCenter.getInstance().getService(BaseService.class)
                .login("13800000001", EncryptUtils.encryptMD5ToString("123456"), null, null)
                .blockingFirst().isSuccess());
        // Call.LAST is looked up by request path and gives the most recent call seen there.
        Call seen = Call.LAST.get("/saas/enterprises/customLoginUser/loginForLoginName");
        assertEquals("1", seen.param("mobileFlag"));
        assertEquals("tk1", seen.param("ticketId"));
        assertEquals("tk1", seen.headers.getFirst("ticketId"));
        // The Referer holds the full request url and query, including the added mobileFlag and
        // ticketId; the password is matched as word characters because it is an MD5 hex string.
        assertTrue(seen.headers.getFirst("Referer").matches("https://service.example/saas/enterprises/"
                + "customLoginUser/loginForLoginName\\?loginName=13800000001&password=\\w+&mobileFlag=1&ticketId=tk1"));
    }

    @Test
    public void aDownloadClientIsNotHandedOutForRequests() {
        BaseApp.getInstance().setToken("tk2");
        // Getting a download service first must not change the client that getService returns, so
        // the later login still carries the current token tk2.
        ApiCenter.getInstance().getDownloadService(BaseService.class, null);
        ApiCenter.getInstance().getService(BaseService.class)
                .login("13800000001", EncryptUtils.encryptMD5ToString("123456"), null, null).blockingFirst();
        assertEquals("tk2", Call.LAST.get("/saas/enterprises/customLoginUser/loginForLoginName").param("ticketId"));
    }
}
