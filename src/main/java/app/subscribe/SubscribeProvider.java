/*
 * Provider contract extending BaseProvider, whose single method loads subscribe models and may
 * throw any exception.
 */
package app.subscribe;

import core.BaseProvider;

import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.List;

public interface SubscribeProvider extends BaseProvider {

    List<SubscribeModel> loadSubscribes() throws Exception;
}
