package com.selrefen.appfree.lvl.sdk;

/**
 * Interface used as a constant holder; fields are implicitly public static final, so implementers
 * see them unqualified.
 */
public interface CommonInfo {

    public boolean debug = false;

    public String BIN_VER = "1.3.2";
    public String DOC_VER = "1.2.2";

    public String NID = "A002004";						// olleh 애플리 마켓에 등록된 application의 nid
    public String PID = "81012D7B";						// olleh Document의 product 번호

    public String APPFREE_PKG_NAME = "com.selrefen.appfree";// olleh 애플리마켓 pkg name
}
