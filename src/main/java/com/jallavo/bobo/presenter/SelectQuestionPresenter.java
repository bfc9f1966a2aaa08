/*
 * Loads the question list from the app config and reports it to the ISelectQuestion given at
 * construction. ConfigUtil.getOrRequireConfig supplies ConfigEntity values, and the subscription
 * goes to PresenterBase through addToCycle.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.pojo.ConfigEntity;
import com.jallavo.boboapi.pojo.QuestionEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.utils.ConfigUtil;

import java.util.List;

import rx.Subscriber;

public class SelectQuestionPresenter extends PresenterBase {

    private ISelectQuestion mISelectQuestion;

    public interface ISelectQuestion {
        void onQuestionLoaded(List<QuestionEntity> questionEntities);

        void onQuestionLoadFailed(ResponseResult th);
    }

    public SelectQuestionPresenter(ISelectQuestion iSelectQuestion) {
        mISelectQuestion = iSelectQuestion;
    }

    public void loadQuestion(){
        // No transformer or debounce is applied, so the listener runs on whatever thread the
        // config stream emits on, once for each emitted ConfigEntity.
        addToCycle(ConfigUtil.getInstance().getOrRequireConfig()
                .subscribe(new Subscriber<ConfigEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mISelectQuestion.onQuestionLoadFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(ConfigEntity configEntity) {
                        // Only questionList is forwarded, and it is passed as is, even if null.
                        mISelectQuestion.onQuestionLoaded(configEntity.questionList);
                    }
                }));
    }
}
