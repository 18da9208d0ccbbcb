/*
 * Empty subclass of the push library's common service that adds no behavior of its own.
 */
package cc.alvavia.app.baselib.jPush;

import cn.jpush.android.service.JCommonService;

public class XService extends JCommonService {
}
