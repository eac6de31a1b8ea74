// 极光推送(JPush)的替身：推送服务不在此重建。设置别名和标签的结果回调。
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** responseCode 为 0 表示成功 */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
