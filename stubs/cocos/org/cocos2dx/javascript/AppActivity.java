/* Stand-in for a Cocos game's AppActivity, the activity the game itself would give. */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
}
