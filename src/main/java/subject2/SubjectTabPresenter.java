/*
 * Runs two network requests for a subject tab screen on a ThreadPool worker and hands each result
 * to the SubjectTabView on the UI thread through ToastUtils.runOnUiThread. loadSubjectTabs fetches
 * the tab list and passes its items, or null on failure, to showTabs. recommendTopic sends a
 * recommend request and passes a message text and a success flag to showRecommendResult.
 */
package subject2;

import android.text.TextUtils;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;
import cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel;
import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationData;
import cn.callalin.android.saturn.owners.model.SubjectTabListData;
import cn.callalin.android.saturn.owners.model.response.SubjectTabListResponse;

import api.SubjectTabListRequest;

import java.util.List;

import errorreport.ErrorReporter;

import requests.RecommendTopicRequest;

import views.SubjectTabView;

import util.ToastUtils;

public class SubjectTabPresenter {
    public SubjectTabView view;

    public SubjectTabPresenter(SubjectTabView view) {
        this.view = view;
    }

    public void loadSubjectTabs() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final JsonRequestBuilder<SubjectTabListResponse> builder = new SubjectTabListRequest();
                try {
                    // The request executes on this worker thread; only the view updates are posted
                    // to the UI thread.
                    SubjectTabListResponse response2 = builder.build().execute();
                    SubjectTabListData listData = response2.getData();
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A response without data gives null, the same value the failure path
                            // passes, so showTabs must accept null.
                            List tabs = (listData != null) ? listData.getItemList() : null;
                            view.showTabs(tabs);
                        }
                    });
                } catch (RequestException e) {
                    // Request failures are reported under this class name and then shown as an
                    // empty result.
                    ErrorReporter.report("SubjectTabPresenter", e);
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showTabs(null);
                        }
                    });
                }
            }
        });
    }

    public void recommendTopic(String topicId, long posId,String source , PageLocationData pageLocation) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                JsonRequestBuilder<BaseErrorModel> request = new RecommendTopicRequest(topicId, posId, source, pageLocation);
                boolean isSuccess = false;
                String showText = new String();
                try {
                    BaseErrorModel baseErrorModel = request.build().execute();
                    // Success needs a non-null model that reports success; anything else leaves
                    // isSuccess false.
                    if (baseErrorModel != null && baseErrorModel.isSuccess()) {
                        isSuccess = true;
                        showText = "推荐到主题成功";
                    }
                } catch (RequestException e) {
                    // The request error's own message, when it is not empty, replaces the default
                    // failure text.
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        showText = e.getMessage();
                    }
                }catch (Exception e) {

                }
                // Empty text covers three cases: an unsuccessful model, an error without a
                // message, and any other exception. All three show the generic failure message.
                if (TextUtils.isEmpty(showText)) {
                    showText = "推荐到主题失败";
                }
                // Copied to final locals because the UI runnable can only capture effectively
                // final variables, and isSuccess and showText are reassigned above.
                final boolean isSuccessResult = isSuccess;
                final String showTextResult = showText;
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.showRecommendResult(showTextResult, isSuccessResult);
                    }
                });

            }
        });

    }
}
