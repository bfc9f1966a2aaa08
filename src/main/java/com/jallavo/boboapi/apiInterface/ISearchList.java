/*
 * Declares three callbacks for loading a user list: one at start, one on success with the
 * UserEntity list and the Page that goes with it, and one on failure with the Throwable.
 */
package com.jallavo.boboapi.apiInterface;

import com.jallavo.boboapi.pojo.Page;
import com.jallavo.boboapi.pojo.UserEntity;

import java.util.ArrayList;

public interface ISearchList {

    public void onListStart();

    public void onListSuccess(ArrayList<UserEntity> users, Page page);

    public void onListFailed(Throwable e);
}
