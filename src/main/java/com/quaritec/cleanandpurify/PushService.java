/*
 * Empty subclass of JPush's JCommonService; all its behavior comes from the library class.
 */
package com.quaritec.cleanandpurify;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
