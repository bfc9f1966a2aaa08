/*
 * Shows a two-column grid of user entries fetched page by page through ImgPlazaPresenter, which
 * reports back through the ISearchList callbacks onListStart, onListSuccess and onListFailed.
 * onCreateView binds the views, registers with EventBus, configures the grid and asks for the
 * first page using sexType, which getType reads from LocalStorage. Scrolling to the end asks for
 * more through the same presenter, guarded by the loading footer's state. A HomeEventBus of type 0
 * or 3 rereads the filter and reloads from the start. onListSuccess replaces or appends rows
 * depending on page.toPage, updates the EmptyView and footer, and posts a HomeEventBus of type
 * 200.
 */
package com.jallavo.bobo.ui.fragement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallavo.bobo.R;
import com.jallavo.bobo.adapter.GlamourAdapter;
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

import fatalsignal.util.Log;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页魅力用户列表
 */
public class GlamourListFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer, EmptyView.CallBack, ISearchList {

    /**
     * ButterKnife fills this in onCreateView and unbind sets it back to null in onDestroyView,
     * which is why the list callbacks test mEmptyFragmentImgplaza for null.
     */
    @Bind(R.id.recycler_fragment_imgplaza)
    RecyclerView mRecyclerFragmentImgplaza;
    @Bind(R.id.empty_fragment_imgplaza)
    EmptyView mEmptyFragmentImgplaza;

    private GlamourAdapter mGlamourAdapter;
    private ImgPlazaPresenter mImgPlazaPresenter;
    View mContentView;

    public static GlamourListFragment newInstance() {
        GlamourListFragment glamourListFragment = new GlamourListFragment();
        return glamourListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and presenter are made once per fragment instance, so they and the loaded
        // rows outlive a destroyed and recreated view.
        mGlamourAdapter = new GlamourAdapter();
        mImgPlazaPresenter = new ImgPlazaPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.abn_bobo_glamour_list_fragment, container, false);
        // Binding must come before setupView, which uses both bound views.
        ButterKnife.bind(this, mContentView);
        // Registered with each view, as it is unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        setupView(savedInstanceState);
        // getType must run before the request so sexType holds the current filter; the true
        // argument is used for the initial and refresh loads, while paging passes false.
        getType();
        mImgPlazaPresenter.list(true,sexType,1);
        return mContentView;
    }

    /**
     * 用户切换显示模式不刷新 返回才刷新
     */
    int sexType;
    /**
     * Maps the stored home filter to sexType: show-all gives 0, male-only 1 and female-only 2.
     * With no matching value it picks the opposite of the saved user's sex, so a SEX_MALE user
     * gets 2 and anyone else 1. It runs only on creation and on home events, so changing the
     * setting alone leaves sexType as it was.
     */
    private void getType(){
        String type = LocalStorage.getInstance().getString("KEY_CurrentHomeCondition", "");
        if (getString(R.string.abn_bobo__show_all).equals(type)){
            sexType=0;
        }else if (getString(R.string.abn_bobo__show_only_male).equals(type)){
            sexType=1;
        }else if(getString(R.string.abn_bobo__show_only_female).equals(type)){
            sexType=2;
        }else{
            if (UserUtil.getSavedUserInfoNotNull().sex==UserEntity.SEX_MALE){
                sexType=2;
            }else{
                sexType=1;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupView(Bundle savedInstanceState) {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerFragmentImgplaza.setLayoutManager(layoutManager);
        // The adapter is wrapped in HeaderAndFooterRecyclerViewAdapter so the loading footer can
        // sit below the rows.
        mRecyclerFragmentImgplaza.setAdapter(new HeaderAndFooterRecyclerViewAdapter(mGlamourAdapter));
        // With change animations off, notifyItemChanged redraws a row in place instead of
        // cross-fading it.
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
                // Skips the request while a page is already loading or after the last page has
                // arrived, so repeated scroll callbacks at the bottom send no duplicate requests.
                if (state == LoadingFooter.State.Loading ||
                        state == LoadingFooter.State.TheEnd) {
                    return;
                } else {
                    // The footer is set to Loading before the request, and the boolean argument is
                    // true only when the wrapped adapter has no items.
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerFragmentImgplaza,
                            mRecyclerFragmentImgplaza.getAdapter().getItemCount() <= 0 ? true : false
                            , LoadingFooter.State.Loading
                            , null
                    );
                    mImgPlazaPresenter.list(false,sexType,1);
                }

            }
        });
        mRecyclerFragmentImgplaza.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Release/Resume glide resources relative to scroll.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    com.bumptech.glide.Glide.with(getActivity()).pauseRequests();
                } else {
                    com.bumptech.glide.Glide.with(getActivity()).resumeRequests();
                    Glide.get(getActivity()).setMemoryCategory(MemoryCategory.LOW);
                }
            }
        });
    }

    @Override
    public void onRetryClick(EmptyView.LoadingState state) {
    }

    @Override
    public boolean needHideContentView() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // This pairs with the registration in onCreateView, so events stop once the views are
        // unbound.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeBack(HomeEventBus homeEventBus) {
        // Types 0 and 3 both reload from the start with a freshly read filter. Other types are
        // ignored, including the 200 this fragment posts itself, so its own post does not set off
        // another load.
        switch (homeEventBus.getIntType()){
            case 0:
                getType();
                mImgPlazaPresenter.list(true,sexType,1);
                break;
            case 3:
                getType();
                mImgPlazaPresenter.list(true,sexType,1);
                break;
        }
    }


    @Override
    public void onListStart() {
    }

    @Override
    public void onListSuccess(ArrayList<UserEntity> userEntities, Page page) {
        // A page shorter than 15 rows counts as the last one: 12 rows set the footer to TheEnd,
        // while 15 rows leave it Normal so scrolling can fetch again.
        boolean isFinished = false;
        if (userEntities.size() < 15) {
            isFinished = true;
        }
        // cur is the row count before adding and serves as the insert position: with 30 rows and
        // 15 new, this calls notifyItemRangeInserted(30, 15).
        int cur = mGlamourAdapter.getItemCount();
        Log.e("=====mGlamourAdapter.getItemCount()="+mGlamourAdapter.getItemCount());

        // A toPage of zero or less replaces all rows and redraws the whole list; any other value
        // appends the new rows.
        if (page.toPage <= 0) {
            //加载第一页的时候
            mGlamourAdapter.getUserEntities().clear();
            mGlamourAdapter.getUserEntities().addAll(userEntities);
            mGlamourAdapter.notifyDataSetChanged();
        } else {
            mGlamourAdapter.getUserEntities().addAll(userEntities);
            mGlamourAdapter.notifyItemRangeInserted(cur, mGlamourAdapter.getItemCount() - cur);
        }

        // After onDestroyView the bound views are null, so the data is still kept and the 200
        // event still posted, but view updates are skipped.
        if (mEmptyFragmentImgplaza == null) {
            EventBus.getDefault().post(new HomeEventBus(200));
            return;
        }

        if (mGlamourAdapter.getItemCount() <= 0) {
            mEmptyFragmentImgplaza.emptyData();
        } else {
            mEmptyFragmentImgplaza.loadingComplete();
        }
        EventBus.getDefault().post(new HomeEventBus(200));
        // The footer becomes TheEnd or Normal according to the page-size check above; the boolean
        // is computed from the wrapping adapter's count.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerFragmentImgplaza,
                mRecyclerFragmentImgplaza.getAdapter().getItemCount() <= 1
                , isFinished ? LoadingFooter.State.TheEnd : LoadingFooter.State.Normal
                , null
        );


    }


    @Override
    public void onListFailed(Throwable e) {
        // Returns early when the views are unbound; otherwise it shows the empty state and puts
        // the footer into NetWorkError with the exception's message.
        if (mEmptyFragmentImgplaza == null) {
            return;
        }
        mEmptyFragmentImgplaza.loadingComplete();
        mEmptyFragmentImgplaza.emptyData();
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerFragmentImgplaza,
                mGlamourAdapter.getItemCount() <= 1
                , LoadingFooter.State.NetWorkError
                , null
                , e.getMessage()
        );

    }

    @Override
    public View getScrollableView() {
        // Supplies the grid as the view ScrollableHelper treats as this fragment's scrollable
        // content.
        return mRecyclerFragmentImgplaza;
    }
}
