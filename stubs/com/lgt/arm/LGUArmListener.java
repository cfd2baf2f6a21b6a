// Stand-in for LG U+ ARM's listener (com.lgt.arm.LGUArmListener): told when the licence check
// (LGUArmManager.ARM_Plugin_ExecuteARM) has a result.
package com.lgt.arm;

public interface LGUArmListener {
	void onArmResult();
}
