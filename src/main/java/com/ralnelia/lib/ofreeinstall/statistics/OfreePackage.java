/*
 * Holds one package name and launch-activity pair from an environment entry; a missing "package"
 * or "class" key throws.
 */
package com.ralnelia.lib.ofreeinstall.statistics;

import org.json.JSONObject;

public class OfreePackage {
    public final String mPackageName;
    public final String mClassMame;
    
    public OfreePackage(JSONObject obj) throws Exception{
        mPackageName = obj.getString("package");
        mClassMame = obj.getString("class");
    }
    
}
