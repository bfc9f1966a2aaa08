/*
 * Sends a profile update through ProfileService.update_user after flattening the picture and tag
 * lists into comma-separated strings, and reports the outcome to IUpdateUser.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.api.ApiHelper;
import com.jallavo.boboapi.pojo.JsonRetEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.services.user.ProfileService;

import fatalsignal.util.StringUtils;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class UpdateUserPresenter extends PresenterBase {

    private IUpdateUser mIUpdateUser;

    public UpdateUserPresenter(IUpdateUser iUpdateUser) {
        mIUpdateUser = iUpdateUser;

    }

    public void updateUser(String portrait, String name, String birthday, Iterable<String> pics,
                           String hometown, String cur_city, String proffesion, Iterable<String> tags, String signature) {
        // Stays null when pics is null, so a missing list is sent as null while an empty list
        // becomes an empty string.
        String pictures = null;
        StringBuilder picBuilder = new StringBuilder();
        if (pics != null) {
            for (String pic : pics) {
                picBuilder.append(pic).append(',');
            }
            // Drops the trailing comma: for pics ["p1", "p2"] the builder holds "p1,p2," and
            // becomes "p1,p2". The length check stops an empty list from failing on
            // deleteCharAt(-1).
            if (picBuilder.length() > 0) {
                picBuilder.deleteCharAt(picBuilder.length() - 1);
            }
            pictures = picBuilder.toString();
        }

        String nick_tag=null;
        StringBuilder tagBuilder=new StringBuilder();
        if (tags!=null) {
            for (String tag:tags){
                // Unlike pictures, tags for which StringUtils.isEmpty is true are skipped. So
                // ["a", "", "b"] gives "a,b", and a list of only empty tags gives "".
                if(!StringUtils.isEmpty(tag)) {
                    tagBuilder.append(tag).append(',');
                }
            }
            if (tagBuilder.length()>0){
                tagBuilder.deleteCharAt(tagBuilder.length()-1);
            }
            nick_tag=tagBuilder.toString();
        }

        addToCycle(ApiHelper.getInstance()
                .create(ProfileService.class)
                .update_user(portrait, name, birthday, pictures, hometown, cur_city, proffesion,nick_tag,signature)
                .compose(ApiHelper.<JsonRetEntity<String>>doIoObserveMain())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<JsonRetEntity<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIUpdateUser.onUpdateUserFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(JsonRetEntity<String> data) {
                        mIUpdateUser.onUpdateUserSuccess(data.getData());
                    }
                }));
    }

    public interface IUpdateUser {
        void onUpdateUserSuccess(String data);

        void onUpdateUserFailed(ResponseResult responseResult);
    }
}
