/*
 * Shows a two-column grid of users filtered by sex and loads it page by page through
 * ImgPlazaPresenter, which reports back through the ISearchList callbacks onListSuccess and
 * onListFailed. The filter in sexType is worked out again from local storage before every fresh
 * load, both when the view is created and when a HomeEventBus of type 1 or 3 arrives. Scrolling to
 * the end asks for the next page unless the footer already shows Loading or TheEnd. Each result
 * sets the footer state and the empty view. EventBus registration and the bound views last from
 * onCreateView to onDestroyView.
 */
package com.jallavo.bobo.ui.fragement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.NewtalentAdapter;
import com.jallavo.bobo.presenter.ImgPlazaPresenter;
import com.jallavo.bobo.ui.view.EmptyView;
import com.jallavo.bobo.ui.view.LoadingFooter;
import com.jallavo.bobo.ui.view.ScrollableHelper;
import com.jallavo.bobo.util.RecyclerViewStateUtils;
import com.jallavo.boboapi.apiInterface.ISearchList;
import com.jallavo.boboapi.pojo.HomeEventBus;
import com.jallavo.boboapi.pojo.Page;
import com.jallavo.boboapi.pojo.UserEntity;
import com.jallavo.boboapi.utils.LocalStorage;
import com.jallavo.boboapi.utils.UserUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewtalentListFragment extends ScrollAbleFragment implements  ScrollableHelper.ScrollableContainer,EmptyView.CallBack,ISearchList {

    @Bind(R.id.empty_fragment_imgplaza)
    EmptyView mEmptyFragmentImgplaza;
    @Bind(R.id.recycler_fragment_imgplaza)
    RecyclerView mRecyclerFragmentImgplaza;
    View mContentView;
    private NewtalentAdapter mNewtalentAdapter;
    ArrayList<UserEntity> userEntities;
    private ImgPlazaPresenter mImgPlazaPresenter;

    /**
     * Filter passed to every list request: 0 for all users, 1 for male only, 2 for female only, as
     * set by getType.
     */
    int sexType;

    public static NewtalentListFragment newInstance() {
        NewtalentListFragment fragment = new NewtalentListFragment();
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNewtalentAdapter = new NewtalentAdapter();
        mImgPlazaPresenter = new ImgPlazaPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.abn_bobo_glamour_list_fragment, container, false);
        // Binding must come before setupView, which uses both bound views; this registration pairs
        // with the unregister in onDestroyView.
        ButterKnife.bind(this, mContentView);
        EventBus.getDefault().register(this);
        setupView(savedInstanceState);
        // sexType has to be current before the first request below.
        getType();
        // Fresh loads pass true here and in onHomeBack; only the next-page listener passes false.
        mImgPlazaPresenter.list(true, sexType, 2);
        return mContentView;
    }

    private void getType() {
        // A stored value equal to the show_only_female string gives sexType 2, while an empty or
        // unmatched value falls through to the user's own sex.
        String type = LocalStorage.getInstance().getString("KEY_CurrentHomeCondition", "");
        if (getString(R.string.abn_bobo__show_all).equals(type)) {
            sexType = 0;
        } else if (getString(R.string.abn_bobo__show_only_male).equals(type)) {
            sexType = 1;
        } else if (getString(R.string.abn_bobo__show_only_female).equals(type)) {
            sexType = 2;
        } else {
            // no filter chosen: show the opposite sex of the current user
            if (UserUtil.getSavedUserInfoNotNull().sex == UserEntity.SEX_MALE) {
                sexType = 2;
            } else {
                sexType = 1;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    private void setupView(Bundle savedInstanceState) {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerFragmentImgplaza.setLayoutManager(layoutManager);
        // The adapter is wrapped so that the footer set through RecyclerViewStateUtils has a place
        // in the list.
        mRecyclerFragmentImgplaza.setAdapter(new HeaderAndFooterRecyclerViewAdapter(mNewtalentAdapter));
        this.userEntities = new ArrayList<>();
        mRecyclerFragmentImgplaza.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean getSupportsChangeAnimations() {
                return false;
            }
        });

        mEmptyFragmentImgplaza.attatchWithView(mRecyclerFragmentImgplaza, this);
        mRecyclerFragmentImgplaza.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerFragmentImgplaza);
                // Skips the request while a page is already loading or after a short page marked
                // TheEnd, so repeated scroll events send only one request at a time.
                if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                    return;
                }
                // The footer stays at Loading until onListSuccess or onListFailed sets a new
                // state.
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerFragmentImgplaza, mRecyclerFragmentImgplaza.getAdapter().getItemCount() <= 0,
                        LoadingFooter.State.Loading, null);
                mImgPlazaPresenter.list(false, sexType, 2);
            }
        });
        mRecyclerFragmentImgplaza.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image requests pause while a fling settles and resume once scrolling is idle or
                // dragged, with Glide's memory category set to LOW.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Glide.with(getActivity()).pauseRequests();
                } else {
                    Glide.with(getActivity()).resumeRequests();
                    Glide.get(getActivity()).setMemoryCategory(MemoryCategory.LOW);
                }

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and onListFailed and onListSuccess test for that, so a
        // presenter result that arrives after the view is gone is dropped.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRetryClick(EmptyView.LoadingState state) {

    }

    @Override
    public boolean needHideContentView() {
        return false;
    }

    @Override
    public void onListStart() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeBack(HomeEventBus eventBus) {
        // Types 1 and 3 both reload from the start with a freshly read filter; any other type is
        // ignored, including the 200 that onListSuccess posts.
        switch (eventBus.getIntType()) {
            case 1:
                getType();
                mImgPlazaPresenter.list(true, sexType, 2);
                break;
            case 3:
                getType();
                mImgPlazaPresenter.list(true, sexType, 2);
                break;
        }
    }

    @Override
    public void onListFailed(Throwable e) {
        if (mEmptyFragmentImgplaza == null) {
            return;
        }
        mEmptyFragmentImgplaza.loadingComplete();
        mEmptyFragmentImgplaza.emptyData();
        // The footer shows NetWorkError and carries the exception's message.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerFragmentImgplaza, mNewtalentAdapter.getItemCount() <= 1,
                LoadingFooter.State.NetWorkError, null, e.getMessage());
    }

    @Override
    public void onListSuccess(ArrayList<UserEntity> userEntities, Page page) {
        if (mEmptyFragmentImgplaza == null) {
            return;
        }
        boolean requestOver = false;
        // A page of fewer than 15 users counts as the last one: with 12 results requestOver is
        // true, so the footer becomes TheEnd and the scroll listener stops asking for more.
        if (userEntities.size() < 15) {
            requestOver = true;
        }
        // Read before the update so that an append can notify only the new range: with 15 items
        // shown and 15 received, the call is notifyItemRangeInserted(15, 15).
        int oldCount = mNewtalentAdapter.getItemCount();

        // A toPage of 0 or below replaces the list; any higher page is appended.
        if (page.toPage <= 0) {
            mNewtalentAdapter.getUserEntities().clear();
            mNewtalentAdapter.getUserEntities().addAll(userEntities);
            mNewtalentAdapter.notifyDataSetChanged();
        } else {
            mNewtalentAdapter.getUserEntities().addAll(userEntities);
            mNewtalentAdapter.notifyItemRangeInserted(oldCount, mNewtalentAdapter.getItemCount() - oldCount);
        }

        if (mNewtalentAdapter.getItemCount() <= 0) {
            mEmptyFragmentImgplaza.emptyData();
        } else {
            mEmptyFragmentImgplaza.loadingComplete();
        }
        // Posted after every successful load, whether the first page or a later one.
        EventBus.getDefault().post(new HomeEventBus(200));

        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerFragmentImgplaza,
                mRecyclerFragmentImgplaza.getAdapter().getItemCount() <= 1, requestOver ? LoadingFooter.State.TheEnd : LoadingFooter.State.Normal, null);
    }


    @Override
    public View getScrollableView() {
        // Exposes the recycler as this container's scrollable view.
        return mRecyclerFragmentImgplaza;
    }


}
