/*
 * Builds the list of tags a user can still add. loadAllTags takes the config from ConfigUtil and
 * joins its common tags with the tags for the sex given at construction. It drops the ones already
 * selected and gives the rest to the ITagsEdit view. The subscription is kept in PresenterBase's
 * set, so onDestoryView stops delivery.
 */
package com.jallavo.bobo.presenter;

import com.jallavo.boboapi.pojo.ConfigEntity;
import com.jallavo.boboapi.pojo.ResponseResult;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.ConfigUtil;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * Offers the config's tags for the user's sex that are not selected yet.
 */
public class TagsEditPresenter extends PresenterBase {

    private ITagsEdit mITagsEdit;
    private int mSex;

    public TagsEditPresenter(ITagsEdit iTagsEdit, int sex) {
        mITagsEdit = iTagsEdit;
        mSex = sex;
    }

    public interface ITagsEdit {
        void onLoadAllTagsSuccess(ArrayList<String> tags);

        void onLoadAllTagsFailed(ResponseResult result);
    }

    public void loadAllTags(final ArrayList<String> selectedTags) {
        addToCycle(ConfigUtil.getInstance().getOrRequireConfig()
                .subscribe(new Subscriber<ConfigEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mITagsEdit.onLoadAllTagsFailed(ResponseResult.fromThrowable(e));
                    }

                    @Override
                    public void onNext(ConfigEntity configEntity) {
                        ArrayList<String> tags = new ArrayList<>();
                        // A missing tag list, or a missing part of it, adds nothing, so the result
                        // can be empty.
                        if (configEntity.tagList != null) {
                            if (configEntity.tagList.common != null) {
                                tags.addAll(configEntity.tagList.common);
                            }
                            // Only SEX_MALE picks the male list; any other sex value gets the
                            // female list.
                            ArrayList<String> sexTags = mSex == UserEntity.SEX_MALE
                                    ? configEntity.tagList.male : configEntity.tagList.female;
                            if (sexTags != null) {
                                tags.addAll(sexTags);
                            }
                        }
                        if (selectedTags != null) {
                            // removeAll drops every copy of a selected tag; e.g. common [a, b],
                            // male [c] and selected [b] give [a, c].
                            tags.removeAll(selectedTags);
                        }
                        mITagsEdit.onLoadAllTagsSuccess(tags);
                    }
                }));
    }
}
