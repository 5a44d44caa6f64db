/* Stand-in for the Bmob push SDK: the action of a push message broadcast. */
package cn.bmob.push;

public class PushConstants {
    public static final String ACTION_MESSAGE = "cn.bmob.push.action.MESSAGE";
}
