/*
 * XStream fills both fields from a msg element by reflection; with no setters or constructor, that
 * mapping is their only source.
 */
package com.melmevex.op.i18n;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * <p>
 * 功能： 模块与其国际化资源包的对应关系（config/msgConfig.xml 中的一项）
 * </p>
 */
@XStreamAlias("msg")
public class MsgBean {
    /** 模块名 */
    private String name;

    /** 资源包基名 */
    private String resource;

    public String getName() {
        return name;
    }

    public String getResource() {
        return resource;
    }
}
