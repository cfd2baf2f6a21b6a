// Stand-in for the AppFree licence SDK's ErrorCode constants interface; LicenseChecker implements it and uses none
// of its members, so it holds none.
package com.selrefen.appfree.lvl.sdk;

public interface ErrorCode {
}
