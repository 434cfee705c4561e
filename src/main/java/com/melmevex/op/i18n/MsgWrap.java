/*
 * Maps module names to message bundles, using a single instance built when the class loads from
 * the XML list at config/msgConfig.xml. Each MsgBean's name maps to a Msg over its resource bundle
 * base name. getMsg resolves a key through the chosen module's Msg. A null or unknown module falls
 * back to whichever loaded module the map yields first.
 */
package com.melmevex.op.i18n;

import com.melmevex.op.util.xml.XStreamUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import mazz.i18n.Msg;

/**
 * <p>
 * 功能： 国际化包装类
 * </p>
 */
public final class MsgWrap {
    private static Logger logger = Logger.getLogger(MsgWrap.class.getName());
    static private MsgWrap wrap = new MsgWrap();

    private String file = "config/msgConfig.xml";

    private Map<String, Msg> msgMap = new HashMap<String, Msg>();

    private MsgWrap() {
        try {
            @SuppressWarnings("rawtypes")
            Class[] xmlClass = { MsgBean.class };
            // A load failure is only logged, which leaves the map empty or only partly filled.
            List<MsgBean> beanList = XStreamUtil.fromXML(List.class, file,
                                                         xmlClass);
            if (beanList == null || beanList.isEmpty()) {
                throw new Exception("There is no msgbean in msgConfig file.");
            }

            for (MsgBean bean : beanList) {
                msgMap.put(bean.getName(),
                        new Msg(new Msg.BundleBaseName(bean.getResource())));
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Could not initialize MsgWrap.", ex);
        }
    }

    private Msg getMsgByModule(String name) {
        if (name == null) {
            logger.log(Level.WARNING, "Model name is null.");
            // HashMap iteration order decides which module is used, so this fallback does not
            // follow the order of the config file.
            return msgMap.values().iterator().next();
        }

        Msg msg = msgMap.get(name);
        if (msg == null) {
            logger.log(Level.WARNING, "Model name is wrong.");
            return msgMap.values().iterator().next();
        } else {
            return msg;
        }
    }

    /**
     * 功能：得到元素的国际化字符串
     * 
     * @param moduleName
     *            模块名
     * @param key
     *            元素
     * @param args
     *            参数
     * @return 国际化字符串
     */
    static public String getMsg(String moduleName, String key, Object... args) {
        if (key == null) {
            return null;
        }

        String message = wrap.getMsgByModule(moduleName).getMsg(key, args);
        // Output beginning with '!' is logged as a warning, and the key itself is returned in its
        // place.
        if (message.length() > 0 && message.charAt(0) == '!') {
            logger.log(Level.WARNING, message);
            return key;
        } else {
            return message;
        }
    }
}
